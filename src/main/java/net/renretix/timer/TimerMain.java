/*
 * Hosts the timer screen as the main content and the timer list as a sliding menu behind it. The
 * list passes a chosen length to showFragmentItem, which hands it to the TimerFragment. The window
 * flags let this activity appear over the lock screen, as when ServiceTimer opens it at the end of
 * a countdown.
 */
package net.renretix.timer;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Window;
import android.view.WindowManager;

import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

import net.renretix.timerbh.R;

/**
 * 倒计时主界面
 */
public class TimerMain extends SlidingFragmentActivity {

    private Fragment contentFragment;
    
	private TimerListFragment menuFragment;

	public final void showFragmentItem(int seconds) {
		// Closes the menu before handing the chosen time to the content fragment.
		getSlidingMenu().b(true);
		// contentFragment is set in onCreate, so this check skips only calls made before then.
		if (contentFragment instanceof TimerFragment) {
			((TimerFragment)contentFragment).setLeftTime(seconds);
		}
	}
    
    public final void toggleMenu() {
    	getSlidingMenu().a(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//锁屏时显示
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    	//解除锁屏
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    	//点亮屏幕
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

    	// Requested before setContentView, which window features require.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFormat(PixelFormat.RGBA_8888);
        // set the Above View
        contentFragment = new TimerFragment();
        // The layout is set before the transaction, so the content_frame container exists when the
        // fragment is added.
        setContentView(R.layout.ac_main);
        getSupportFragmentManager()
        	.beginTransaction()
        	.add(R.id.content_frame, contentFragment)
        	.commit();

        // set the Behind View
        menuFragment = new TimerListFragment();
        setBehindContentView(this.getLayoutInflater().inflate(R.layout.menu_frame, null));
        getSupportFragmentManager()
        	.beginTransaction()
        	.add(R.id.menu_frame, menuFragment)
        	.commit();

        // customize the SlidingMenu
        SlidingMenu sm = getSlidingMenu();
        sm.a(1);
        sm.i();
        sm.c(R.drawable.menushadow);
        sm.h();
        sm.a(0.35f);
        sm.b(0);
    }
}
