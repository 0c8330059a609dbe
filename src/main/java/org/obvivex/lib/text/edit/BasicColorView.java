/*
 * A panel that lets the user pick a text color from a swipeable gallery or a grid, keeping both in
 * step with a TextFixedView's drawer. setColorListener must run first: it stores the text view,
 * creates the grid adapter and wires the gallery callback, and updatePointer does nothing until
 * then. A gallery change that matches a palette color becomes the text color and stored index, and
 * the grid selection is refreshed.
 */
package org.obvivex.lib.text.edit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import org.obvivex.lib.color.ColorPalette;
import org.obvivex.lib.text.R;
import org.obvivex.lib.util.ScreenInfoUtil;
import org.obvivex.lib.widget.colorgallery.ColorGalleryView;
import org.obvivex.lib.widget.color.OnColorChangedListener;

public class BasicColorView extends FrameLayout {
	private Context context;
	private TextFixedView textView;
	private ColorGalleryView colorGallery;
	private GridView colorGrid;
	private ColorAdapter adapter;

	public BasicColorView(Context context) {
		super(context);
		initView(context);
	}

	public BasicColorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public BasicColorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = layoutInflater.inflate(R.layout.systext_basic_view_color, null);
		addView(contentView);

		colorGallery = (ColorGalleryView) contentView.findViewById(R.id.color_gallery_view);
		colorGallery.setFocusable(true);

		colorGrid = (GridView) contentView.findViewById(R.id.color_grid);
		colorGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// The item sizes are whole fifths of the gallery height in dp, so 102 dp gives 20 and 80
		// because of integer division.
		int gvHeight = ScreenInfoUtil.px2dip(context, context.getResources().getDimension(R.dimen.basic_color_gallery_h));
		colorGallery.setGalleryItemSize(gvHeight / 5, gvHeight / 5 * 4, 0, true);

		colorGallery.setPointTo(33);

	}

	/**
	 * Moves the gallery pointer and grid selection to the color index stored in the text drawer.
	 */
	public void updatePointer() {
		if (textView != null && textView.getTextDrawer() != null) {
			int id = textView.getTextDrawer().getTextColorIndex();
			// A negative index means no palette color is stored, so both selections are left as
			// they are.
			if (id >= 0) {
				adapter.updateSelection();
				colorGallery.setPointTo(id);
			}

		}
	}

	public void setColorListener(final TextFixedView textView) {
		this.textView = textView;
		adapter = new ColorAdapter(getContext(), textView);
		colorGrid.setAdapter(adapter);
		colorGrid.setOnItemClickListener(adapter);
		colorGallery.setListener(new OnColorChangedListener() {
			private boolean first = false;

			@Override
			public void onColorChanged(int colorValue) {
				// The first callback is skipped
				if (first) {
					// The color is applied only on an exact match with a palette entry, and the
					// first matching index wins.
					for (int i = 0; i < ColorPalette.count; i++) {
						int c = ColorPalette.getColor(i);
						if (colorValue == c) {
							if (textView != null && textView.getTextDrawer() != null) {
								textView.setTextColor(colorValue);
								textView.getTextDrawer().setTextColorIndex(i);
								if (adapter != null)
									adapter.updateSelection();
								break;
							}
						}
					}
				}
				if (!first)
					first = true;
			}
		});
	}

}
