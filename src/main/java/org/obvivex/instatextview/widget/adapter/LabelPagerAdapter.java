/*
 * Pages three grids of label texts, one per string array in PAGES, through a PagerAdapter. Each
 * grid is created once in the constructor and reused. onShow gives each grid an adapter that draws
 * every text in the colour and font that label() computes, plus a click listener that sends the
 * panel a fresh drawer built the same way. onHide removes the adapters again.
 */
package org.obvivex.instatextview.widget.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.photoart.squareart.collagemaker.R;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.instatextview.online.FontRepository;
import org.obvivex.instatextview.widget.LabelPanel;
import org.obvivex.lib.color.ColorPalette;
import org.obvivex.lib.text.TextDrawer;

/**
 * The label pages New Year, Love and Label, in that order: each a grid of ready-styled texts. A
 * pick goes to the panel's applyDrawer. The grids are filled while the panel shows.
 */
public class LabelPagerAdapter extends PagerAdapter {
	private static final int[] PAGES = {R.array.text_labels_new_year, R.array.text_labels_love, R.array.text_labels_label};

	private LabelPanel panel;
	private List<GridView> pages = new ArrayList<GridView>();

	public LabelPagerAdapter(LabelPanel panel) {
		this.panel = panel;
		for (int i = 0; i < PAGES.length; i++) {
			GridView grid = new GridView(panel.getContext());
			grid.setNumColumns(2);
			pages.add(grid);
		}
	}

	/** The label at a place of a page: its text with a colour and a font that differ per place. */
	private TextDrawer label(int page, int position) {
		String[] texts = panel.getResources().getStringArray(PAGES[page]);
		TextDrawer drawer = new TextDrawer(panel.getContext(), texts[position]);
		// Spreads colours over the places: with a palette of 20 colours, page 1, place 2 gives (11
		// + 14) % 20 = 5. The index is stored on the drawer along with the colour.
		int colorIndex = (page * 11 + position * 7) % ColorPalette.count;
		drawer.setTextColor(ColorPalette.getColor(colorIndex));
		drawer.setTextColorIndex(colorIndex);
		int fonts = FontRepository.getTfList().size();
		// The guard avoids a modulo by zero when no typefaces are registered; with the six fonts
		// of FontManager, page 2, place 5 gives 7 % 6 = 1.
		drawer.setTypefaceIndex(fonts > 0 ? (page + position) % fonts : 0);
		return drawer;
	}

	public void onShow() {
		for (int i = 0; i < pages.size(); i++) {
			final int page = i;
			GridView grid = pages.get(i);
			String[] texts = panel.getResources().getStringArray(PAGES[page]);
			// The layout id 0 is never inflated, because getView builds each cell itself.
			grid.setAdapter(new ArrayAdapter<String>(panel.getContext(), 0, texts) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					TextView view = convertView != null ? (TextView) convertView : new TextView(getContext());
					TextDrawer drawer = label(page, position);
					view.setText(drawer.getText());
					view.setTextColor(drawer.getTextColor());
					view.setTypeface(FontRepository.getTfList().isEmpty() ? null
							: FontRepository.getTfList().get(drawer.getTypefaceIndex()));
					view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
					view.setGravity(Gravity.CENTER);
					view.setMinHeight((int) (72 * panel.getResources().getDisplayMetrics().density));
					return view;
				}
			});
			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Rebuilds the drawer instead of reusing the cell's, so the pick gets its own
					// TextDrawer with the same colour and font as shown.
					panel.applyDrawer(label(page, position));
				}
			});
		}
	}

	public void onHide() {
		for (GridView grid : pages) {
			// Dropping the adapter empties the grid; onShow must run again before the page shows
			// texts.
			grid.setAdapter(null);
		}
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The same grid object is added each time and also returned as the key, which
		// isViewFromObject compares by identity.
		container.addView(pages.get(position));
		return pages.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
