/*
 * Inflates the top bar layout into itself and wires its share frame so that a click sends code 3
 * to the listener, when one is set. The listener can be set at any time because it is read on each
 * click.
 */
package com.beltabex.libsquare.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.beltabex.libsquare.ResourceIds;

public class TopBar extends LinearLayout {

	private OnTopBarListener listener;

	private FrameLayout shareLayout;

	public TopBar(Context context) {

		super(context);
		initViews(context);
	}

	public TopBar(Context context, AttributeSet attrs) {

		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(ResourceIds.layout.square_view_top_bar, this,
				true);

		// The cast needs the ly_share view to be a FrameLayout in the inflated layout.
		shareLayout = (FrameLayout) findViewById(ResourceIds.id.ly_share);
		shareLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onTopAction(3);
				}
			}
		});
	}

	public interface OnTopBarListener {
		public void onTopAction(int resouce);
	}

	public void setOnTopBarListener(OnTopBarListener listener) {
		this.listener = listener;
	}

}
