/*
 * Base activity that turns pause into an onHide hook and resume into an onShow hook, both empty by
 * default; subclasses must supply initViews.
 */
package com.beltabex.libsquare.activity;

import android.view.ViewGroup;

import org.obvivex.lib.activity.BaseActivity;

public abstract class SquareBaseActivity extends BaseActivity {
	protected void onHide() {
	    }


	protected void onShow() {
		
	}

	abstract protected void initViews(ViewGroup rootView);

	@Override
	protected void onPause() {
		super.onPause();
		onHide();
	}

	@Override
	protected void onResume() {
		super.onResume();
		onShow();
	}

}
