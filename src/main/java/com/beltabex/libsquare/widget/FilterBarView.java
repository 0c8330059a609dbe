/*
 * Wraps a ViewSelectorFilter in an inflated panel. The bitmap passed in becomes the selector's
 * source image, its filters are loaded at once, and its resource changes are forwarded to a
 * FilterBarViewListener. A background view takes clicks so they stop at the panel. release frees
 * the selector and recycles the bitmap, so the caller must not draw that bitmap afterwards.
 */
package com.beltabex.libsquare.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.beltabex.libsquare.ResourceIds;

import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.resource.view.WBOnResourceChangedListener;

public class FilterBarView extends RelativeLayout {

	protected Bitmap bitmap;

	public FilterBarView(Context context, Bitmap bitmap) {
		super(context);

		// Stored before initView runs, because initView hands it to the selector.
		this.bitmap = bitmap;
		initView(context);
	}

	private View bgView;
	private ViewSelectorFilter selectorView;

	private void initView(final Context c) {
		LayoutInflater layoutInflater = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(ResourceIds.layout.square_view_size_filter, this,
				true);
		if (selectorView != null) {
			selectorView.release();
		}
		selectorView = null;
		selectorView = (ViewSelectorFilter) findViewById(ResourceIds.id.viewSelectorFilter);

		selectorView.setSrcBitmap(bitmap);
		selectorView.loadFilters();

		selectorView.setWBOnResourceChangedListener(new WBOnResourceChangedListener() {
			@Override
			public void onResourceChanged(WBRes res, String name, int pos, int count) {
				// The listener is read when the event fires, so it can be set after construction;
				// while it is null, changes are dropped.
				if (listener == null) {
					return;
				}
				listener.onResourceChanged(res, name, pos, count);
			}
		});
		bgView = findViewById(ResourceIds.id.bg);
		bgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Consumes clicks so they do not reach the views below
			}
		});
	}

	public void release() {
		if (selectorView != null)
			selectorView.release();
		selectorView = null;
		// Skips a bitmap that something else has already recycled.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		bitmap = null;
	}

	public interface FilterBarViewListener {
		public void onResourceChanged(WBRes res, String name, int pos, int sum);
	}

	public void setOnFilterBarViewListener(FilterBarViewListener l) {
		this.listener = l;
	}

	private FilterBarViewListener listener;
}
