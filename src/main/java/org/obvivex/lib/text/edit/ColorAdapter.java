/*
 * Adapter and click handler for the colour grid. Each position is a ColorPalette index, shown as a
 * 32 dp swatch, and the ring marks the index held by the TextFixedView's drawer. A click writes
 * both the colour and the index into that drawer, then refreshes the grid so the ring moves.
 */
package org.obvivex.lib.text.edit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import org.obvivex.lib.color.ColorPalette;

/**
 * The palette as a grid of swatches; the text's colour has a white ring. A click gives the text
 * that colour and its index.
 */
public class ColorAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	private Context context;
	private TextFixedView textView;

	public ColorAdapter(Context context, TextFixedView textView) {
		this.context = context;
		this.textView = textView;
	}

	public void updateSelection() {
		notifyDataSetChanged();
	}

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
		// Recycled views are reused but get new layout params and a new drawable each time, so no
		// ring lingers from an earlier position.
		View view = convertView != null ? convertView : new View(context);
		float density = context.getResources().getDisplayMetrics().density;
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (32 * density)));
		GradientDrawable swatch = new GradientDrawable();
		swatch.setColor(ColorPalette.getColor(position));
		// Matched by index rather than by colour, so two palette entries with the same colour are
		// never ringed together.
		if (textView.getTextDrawer() != null && textView.getTextDrawer().getTextColorIndex() == position) {
			swatch.setStroke((int) (3 * density), Color.WHITE);
		}
		view.setBackground(swatch);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Before setTextDrawer there is no drawer to change, so the click is ignored.
		if (textView.getTextDrawer() == null) {
			return;
		}
		// This setTextColor is the overridden one, which also updates the drawer's paint; the
		// index is stored separately on the next line.
		textView.setTextColor(ColorPalette.getColor(position));
		textView.getTextDrawer().setTextColorIndex(position);
		updateSelection();
	}
}
