/*
 * Lays a Gallery of solid colour views under a thin white pointer view, which is added last so it
 * is drawn on top, centred over the strip. The Gallery's selection decides the colour. Each
 * selection, whether from scrolling or from setPointTo, arrives in onItemSelected, which maps the
 * position through ColorPalette.getColor and reports it if a listener is set. setGalleryItemSize
 * converts the sizes to pixels and installs a new adapter so the item views are built with them.
 */
package org.obvivex.lib.widget.colorgallery;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;

import org.obvivex.lib.color.ColorPalette;
import org.obvivex.lib.widget.color.OnColorChangedListener;

/**
 * A strip of the palette's colours that scrolls under a pointer at its centre. The colour that
 * comes under the pointer is reported as a colour value, also when setPointTo moves it.
 */
public class ColorGalleryView extends FrameLayout implements AdapterView.OnItemSelectedListener {
	private Gallery gallery;
	private View pointer;
	private OnColorChangedListener listener;
	private int itemWidth, itemHeight;

	public ColorGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gallery = new Gallery(context);
		// Alpha 1 keeps the unselected items at full strength, so the strip shows the true
		// colours.
		gallery.setUnselectedAlpha(1f);
		gallery.setOnItemSelectedListener(this);
		addView(gallery, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		pointer = new View(context);
		pointer.setBackgroundColor(Color.WHITE);
		addView(pointer, new LayoutParams(dp(2), LayoutParams.MATCH_PARENT, Gravity.CENTER));
		// Defaults are items 10 by 40 dp with no spacing and the pointer shown.
		setGalleryItemSize(10, 40, 0, true);
	}

	private int dp(float dp) {
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Item width, height and spacing in dp, and whether the pointer shows. */
	public void setGalleryItemSize(int width, int height, int spacing, boolean showPointer) {
		itemWidth = dp(width);
		itemHeight = dp(height);
		gallery.setSpacing(dp(spacing));
		pointer.setVisibility(showPointer ? VISIBLE : GONE);
		// A fresh adapter makes the Gallery rebuild its item views with the new itemWidth and
		// itemHeight.
		gallery.setAdapter(new ColorsAdapter());
	}

	public void setPointTo(int index) {
		gallery.setSelection(index);
	}

	public void setListener(OnColorChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (listener != null) {
			// The position indexes the palette directly, from 0 to ColorPalette.count minus 1.
			listener.onColorChanged(ColorPalette.getColor(position));
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	private class ColorsAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return ColorPalette.count;
		}

		@Override
		public Object getItem(int position) {
			return ColorPalette.getColor(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView != null ? convertView : new View(getContext());
			// Layout params are set again on a reused view so a size change reaches it too.
			view.setLayoutParams(new Gallery.LayoutParams(itemWidth, itemHeight));
			view.setBackgroundColor(ColorPalette.getColor(position));
			return view;
		}
	}
}
