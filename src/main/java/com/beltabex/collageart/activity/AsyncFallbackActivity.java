/*
 * Base activity that runs one of two abstract setup paths: initWithAsync only when the
 * android.os.AsyncTask class loads and ImageQualitySettings.enabled is true, otherwise
 * initWithoutAsync.
 */
package com.beltabex.collageart.activity;

import com.beltabex.stylephotocollage.activity.ImageQualitySettings;

import org.obvivex.lib.activity.BaseActivity;

public abstract class AsyncFallbackActivity extends BaseActivity {

	protected void checkAsyncThenInit() {
		try {
            Class.forName("android.os.AsyncTask");
            if (ImageQualitySettings.enabled) {
            	initWithAsync();
            }
            else initWithoutAsync();
        } catch (Throwable t) {
        	// This catch is also reached if initWithAsync itself throws, so setup falls back to
        	// the other path after a partial async attempt.
        	initWithoutAsync();      	
        }
	}
	
	protected abstract void initWithAsync();
	protected abstract void initWithoutAsync();
	
	protected void onResumeHook() {}
	protected void onDestroyHook() {}
	
	@Override
	protected void onPause() {
		super.onPause();		
	}

	@Override
	protected void onResume() {
		super.onResume();		
	}	
}
