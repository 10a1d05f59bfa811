package net.renretix.timer;

import android.view.ViewTreeObserver;

import net.renretix.timer.widget.ClockMask;

/**
 * On global Layout listener. After layout, get the suitable width, radius,
 * height, etc for some components, and lay out the clock and the ruler
 * 
 */
final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {

    /** depend class */
    final TimerFragment owner;

    /**
     * Initialize
     * 
     * @param timerFragment The specified TimerFragment
     */
    LayoutReadyListener(TimerFragment timerFragment) {
        this.owner = timerFragment;
    }

    /**
     * on layout
     */
    @Override
 public final void onGlobalLayout() {
        // The listener is removed first so this runs only once, on the first layout.
        this.owner.handle.getViewTreeObserver()
                .removeGlobalOnLayoutListener(this);
        
        this.owner.totalHeight = this.owner.rootView.getHeight();
        // get some proper `this.owner.maxY` to use
        float betad = ClockMask.inset;
        float alphad = this.owner.screenWidth / 2f - 20f - 30f;
        float gammad = this.owner.totalHeight * 0.62f;
        float deltad = 100f;
        // ad is built from the screen and water sizes with ClockMask.inset. In the else branch it
        // is used inside a square root.
        double ad = ((deltad - gammad) * (deltad - gammad)
                / (30f + alphad - 20f) + alphad - 20f - 30f) * 0.5 - betad;
        // When that test holds, maxY is gammad less 30 and betad, the two deltad terms cancelling.
        if (gammad - 30f - deltad < alphad - 20f) {
            this.owner.maxY = (int) (gammad - 30f - deltad + deltad - betad);
        } else {
            this.owner.maxY = (int) (Math.sqrt(ad * ad
                    - (ad - this.owner.screenWidth / 2f + betad + 20.0)
                            * (ad - this.owner.screenWidth / 2f + betad + 20.0)) + 100.0);
        }
        // The handle and wave sizes are read only now, because before layout they are 0.
        this.owner.handleMaxWidth = this.owner.handle.getWidth();
        this.owner.handleRadius = this.owner.handle.getHeight();
        this.owner.minWaveHeight = this.owner.waveImage.getHeight();
        TimerFragment.initCurve(this.owner);
        TimerFragment.initViews(this.owner);
    }
}
