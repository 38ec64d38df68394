/*
 * Shows a portrait, title-less splash layout whose bottom section runs a loaded animation. After
 * about two seconds a background thread starts MainActivity and finishes this screen. Home and
 * Back presses skip the base key handler while it is visible.
 */
package com.garrorio.aa_sdbrowser;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_splash);

		Animation anim = AnimationUtils.loadAnimation(this, R.anim.splash_alpha);
		// reset rewinds the loaded animation so it plays from its start.
		anim.reset();

		LinearLayout linear = (LinearLayout) findViewById(R.id.layout_bottom);
		linear.clearAnimation();
		linear.startAnimation(anim);

		Window win = getWindow();// 得到 Window
		WindowManager.LayoutParams lp = win.getAttributes();// 得到LayoutParams
		lp.flags |= 0x80000000;
		win.setAttributes(lp);

		InitThread thread = new InitThread();
		thread.start();

	}

	class InitThread extends Thread {

		@Override
		public void run() {
			try {
				// An interrupted sleep is ignored, so the switch then just happens earlier.
				sleep(2000);
			} catch (Exception e) {

			}
			// startActivity and finish are called from this worker thread rather than the UI
			// thread.
			SplashActivity.this.startActivity(new Intent(SplashActivity.this, MainActivity.class));
			SplashActivity.this.finish();

			super.run();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_HOME == keyCode || KeyEvent.KEYCODE_BACK == keyCode) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
