/*
 * Chooses at most one help tip to show, based on five saved step flags, and marks that step done.
 * The result string from HelpStepsLoadTask holds one digit per step and is split into five flags.
 * The first step whose conditions hold (fragment state, mode and where the wave layout sits) gets
 * a tip through TimerFragment.showHelper. Its flag is then set in helpStepsDone, and the updated
 * five-digit string is written by a new SaveHelpStepsThread, keeping preference I/O off the
 * calling thread. Each call works from the previously saved string, so steps advance one per call.
 */
package net.renretix.timer;

import android.widget.RelativeLayout;

import net.renretix.timerbh.R;

/**
 * Shows the next help tip according to the saved help steps
 * 
 */
final class HelpStepHandler implements ResultCallback {

    final TimerFragment owner;
    
    HelpStepHandler(TimerFragment timerFragment) {
        this.owner = timerFragment;
    }

    @Override
    public final void onResult(Object res) {
        /** status of 5 steps */
        int stepOne = 0;
        int stepTwo = 0;
        int stepThree = 0;
        int stepFour = 0;
        int stepFive = 0;
        // res is null when the load task caught an exception; in that case nothing is parsed or
        // shown.
        String stepsInStr = (String) res;
        if (stepsInStr != null) {
            try {
                // Each character is parsed on its own. A shorter or non-numeric string throws part
                // way through: flags already parsed keep their values, the rest stay 0, and
                // helpStepsDone is not updated.
                stepOne = Integer.valueOf(stepsInStr.substring(0, 1));
                stepTwo = Integer.valueOf(stepsInStr.substring(1, 2));
                stepThree = Integer.valueOf(stepsInStr.substring(2, 3));
                stepFour = Integer.valueOf(stepsInStr.substring(3, 4));
                stepFive = Integer.valueOf(stepsInStr.substring(4, 5));
                this.owner.helpStepsDone = stepOne + stepTwo + stepThree
                        + stepFour;
            } catch (Exception ex) {
                // ignore
            }
            // Any failure while showing a tip skips the save that follows, so that step's flag
            // stays 0 and the step is tried again on a later call.
            try {
                // With all five steps done, nothing is left to show.
                if (this.owner.helpStepsDone < TimerFragment.HELP_STEPS) {
                    // Step one repeats while it is the only step done: "10000" in STATE_INIT shows
                    // it again, while "11000" skips it. Outside STATE_INIT, the later steps are
                    // tried instead.
                    if ((stepOne == 0 || (stepOne == 1
                            && (stepTwo + stepThree + stepFour) == 0))
                            && this.owner.state == TimerFragment.STATE_INIT) {
                        TimerFragment.showHelper(this.owner, this.owner.screenWidth,
                                this.owner.totalHeight,
                                this.owner.screenWidth / 2, this.owner.maxY,
                                true, false, false, this.owner
                                        .getActivity().getResources()
                                        .getString(R.string.g_helptip_step1));
                        // The in-memory count and the saved string both set this step's flag to 1
                        // and keep the other flags as loaded.
                        this.owner.helpStepsDone = 1 + stepTwo + stepThree
                                + stepFour + stepFive;
                        // "1" + stepTwo starts string concatenation, so the ints are appended as
                        // digits. For example, "1" with flags 0, 0, 1, 0 gives "10010".
                        new SaveHelpStepsThread(this.owner, "1" + stepTwo
                                + stepThree + stepFour + stepFive)
                                .start();

                    } else {
                        if (stepTwo == 0) {
                            this.owner.waveParams = (RelativeLayout.LayoutParams) this.owner.waveLayout
                                    .getLayoutParams();
                            // Step two needs mode 2 and the wave's top margin strictly inside a
                            // band padded by 10 px. With maxY 800, wave height 100 and
                            // handleRadius 200, the margin must lie between 61 and 739.
                            if (this.owner.mode == 2
                                    && this.owner.waveParams.topMargin < this.owner.maxY
                                            - this.owner.waveLayout.getHeight()
                                            / 2 - 10
                                    && this.owner.waveParams.topMargin > this.owner.handleRadius
                                            / 2
                                            - this.owner.waveLayout.getHeight()
                                            / 2 + 10) {
                                // step2
                                TimerFragment.showHelper(this.owner, this.owner.screenWidth,
                                        this.owner.totalHeight,
                                        this.owner.handle.getRight()
                                                - this.owner.touchPointLayout
                                                        .getWidth() / 2,
                                        this.owner.waveParams.topMargin
                                                + this.owner.waveLayout.getHeight(),
                                        true, true, false, this.owner
                                                .getActivity().getResources()
                                                .getString(
                                                        R.string.g_helptip_step2));
                                this.owner.helpStepsDone = stepOne + 1 + stepThree
                                        + stepFour + stepFive;
                                new SaveHelpStepsThread(this.owner, stepOne + "1"
                                        + stepThree + stepFour + stepFive).start();
                                // Returning here stops the step four and step five checks below
                                // from showing a second tip in this call.
                                return;
                            }
                        }
                        // Step three needs step two's flag to have been loaded as 1, so it appears
                        // on a later call than step two.
                        if (stepThree == 0 && stepTwo == 1
                                && this.owner.mode == 2) {
                            // step3
                            this.owner.waveParams = (RelativeLayout.LayoutParams) this.owner.waveLayout
                                    .getLayoutParams();
                            TimerFragment.showHelper(
                                    this.owner,
                                    this.owner.screenWidth,
                                    this.owner.totalHeight,
                                    this.owner.handle.getRight()
                                            - this.owner.touchPointLayout.getWidth() / 2,
                                    this.owner.waveParams.topMargin
                                            + this.owner.waveLayout.getHeight(),
                                    true, false, true, this.owner.getActivity()
                                            .getResources()
                                            .getString(R.string.g_helptip_step3));

                            this.owner.helpStepsDone = stepOne + stepTwo + 1
                                    + stepFour + stepFive;
                            // The leading "" makes + concatenate; without it, stepOne + stepTwo
                            // would be added together as ints before the string part.
                            new SaveHelpStepsThread(this.owner, "" + stepOne
                                    + stepTwo + "1" + stepFour + stepFive).start();
                        } else if (stepFour == 0
                                && this.owner.mode == 1) {
                            // step4
                            TimerFragment.showHelper(this.owner, this.owner.screenWidth,
                                    this.owner.totalHeight,
                                    this.owner.screenWidth / 2 + this.owner.screenWidth / 4,
                                    this.owner.handle.getHeight() / 2,
                                    false, true, false, this.owner.getActivity()
                                            .getResources()
                                            .getString(R.string.g_helptip_step4));
                            // Step four is reached only when step three's condition fails and the
                            // mode is 1. Its tip points at three quarters of the screen width,
                            // half the handle's height down.
                            this.owner.helpStepsDone = stepOne + stepTwo + stepThree
                                    + 1 + stepFive;
                            new SaveHelpStepsThread(this.owner, "" + stepOne
                                    + stepTwo + stepThree + "1" + stepFive).start();
                        } else if (stepFive == 0) {
                            this.owner.waveParams = (RelativeLayout.LayoutParams) this.owner.waveLayout
                                    .getLayoutParams();
                            // Step five shows only while the wave's top margin is above maxY minus
                            // half the wave height minus 10; otherwise its flag stays 0 and it is
                            // tried again later. Its tip points a quarter of the way in from the
                            // time text's right edge, at the text's vertical centre.
                            if (this.owner.waveParams.topMargin < this.owner.maxY
                                            - this.owner.waveLayout.getHeight()
                                            / 2 - 10) {
                                TimerFragment.showHelper(this.owner, this.owner.screenWidth,
                                        this.owner.totalHeight,
                                        this.owner.timeText.getRight()
                                                - this.owner.timeText.getWidth()
                                                / 4,
                                        this.owner.timeText.getTop()
                                                + this.owner.timeText.getHeight()
                                                / 2,
                                        false, true, false, this.owner
                                                .getActivity()
                                                .getResources()
                                                .getString(
                                                        R.string.g_helptip_step5));
                                this.owner.helpStepsDone = stepOne + stepTwo + stepThree
                                        + stepFour + 1;
                                new SaveHelpStepsThread(this.owner, "" + stepOne
                                        + stepTwo + stepThree + stepFour + "1").start();
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                // ignore
            }
        }
    }

}
