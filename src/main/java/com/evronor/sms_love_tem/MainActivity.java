/*
 * Splash screen: it starts the ad SDK, prepares the local database and shakes the logo, then after
 * SPLASH_DURATION milliseconds replaces itself with CategoriesActivity with no transition
 * animation.
 */
package com.evronor.sms_love_tem;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.startapp.android.publish.StartAppSDK;
import com.evronor.sms_love_tem.db.DataBaseHelper;

import java.io.IOException;

public class MainActivity extends Activity {

	private final static int SPLASH_DURATION = 1000; // 1 second

	private Handler handler;
	private ImageView ivLogo;
	private Animation shake;
	private DataBaseHelper dbHelper;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_activity);

		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);

		ivLogo = (ImageView) findViewById(R.id.iv_logo);
		shake = AnimationUtils.loadAnimation(this, R.anim.shake_vertical);

		dbHelper = new DataBaseHelper(this);

		handler = new Handler();

		try {
			// A failure here is only logged, and the splash still moves on to the categories
			// screen.
			dbHelper.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}

		ivLogo.setAnimation(shake);

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {

				Intent i = new Intent(MainActivity.this, CategoriesActivity.class);
				// Finishing before starting the next activity keeps the splash out of the back
				// stack.
				finish();
				startActivity(i);
				// Zero for both resources turns off the enter and exit animations.
				overridePendingTransition(0,0);
			}
		}, SPLASH_DURATION);
	}

	@Override
	public void onBackPressed() {
		// Leaving during the splash must not open the home screen when the delay ends.
		handler.removeCallbacksAndMessages(null);
		super.onBackPressed();
	}

}
