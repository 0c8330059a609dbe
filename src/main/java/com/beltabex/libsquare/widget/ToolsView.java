/*
 * Inflates the tools layout into itself and binds six items so that each click sends that item's
 * fixed integer id to the listener, when one is set. The listener is read at click time, so it can
 * be set after construction.
 */
package com.beltabex.libsquare.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.beltabex.libsquare.ResourceIds;

public class ToolsView extends LinearLayout {

	public OnToolsClickedListener listener;

	public interface OnToolsClickedListener {
		public void onToolClicked(int toolId);
	}

	public void setOnToolsClickedListener(OnToolsClickedListener listener) {
		this.listener = listener;
	}

	private View mirrorHItem;
	private View mirrorVItem;
	private View zoomItem;
	private View narrowItem;
	private View rotateItem;
	private View originalItem;

	public ToolsView(Context context) {
		super(context);
		initViews(context);
	}

	public ToolsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(ResourceIds.layout.square_view_tools,
				this, true);
		originalItem = findViewById(ResourceIds.id.item_orignial);
		bindClick(originalItem, 7);
		zoomItem = findViewById(ResourceIds.id.item_zoom);
		bindClick(zoomItem, 1);
		narrowItem = findViewById(ResourceIds.id.item_narrow);
		bindClick(narrowItem, 2);
		rotateItem = findViewById(ResourceIds.id.item_right90);
		bindClick(rotateItem, 3);
		mirrorHItem = findViewById(ResourceIds.id.item_mirrorH);
		bindClick(mirrorHItem, 5);
		mirrorVItem = findViewById(ResourceIds.id.item_mirrorV);
		bindClick(mirrorVItem, 6);
	}

	/**
	 * The id is captured as a final parameter, so each item keeps its own value. For example, a
	 * click on the zoom item sends 1 and a click on the original item sends 7.
	 */
	private void bindClick(View itemView, final int toolId) {
		itemView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onToolClicked(toolId);
				}
			}
		});
	}

}
