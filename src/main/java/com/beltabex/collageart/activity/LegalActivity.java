/*
 * Shows a full-screen legal page with no title bar; both the top back button and the hardware back
 * key just finish the activity.
 */
package com.beltabex.collageart.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.photoart.squareart.collagemaker.R;

public class LegalActivity extends AsyncFallbackActivity {
	
	View				backButton;
	
	public void initBackButton() {
		backButton = findViewById(R.id.vTopBack_share);
		backButton.setOnClickListener(new LegalFinishListener());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, otherwise the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_legal);
		initBackButton();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	protected class LegalFinishListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			finish();
		}

	}

	/**
	 * Back finishes the activity; every key returns false, so all keys are reported as unhandled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	/**
	 * The base class's init hooks get no work here; all setup happens in onCreate.
	 */
	@Override
	protected void	initWithoutAsync() {
		
	}
	@Override
	protected void	initWithAsync() {
		 
	}

}
