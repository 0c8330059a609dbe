/*
 * Shows a full-size panel of label choices: it inflates a layout holding a ViewPager with three
 * pages and three tab views, and keeps the selected tab in step with the current page whichever
 * side changes. The back button hides the panel, makes the TextStickerView surface visible again
 * and tells the InstaTextView that the label view closed. The pager adapter is given this panel,
 * and the setVisibility override tells it when the panel is shown or hidden. The three setters
 * must be called before the back button or applyDrawer can reach those views.
 */
package org.obvivex.instatextview.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import org.obvivex.instatextview.InstaTextResource;
import org.obvivex.instatextview.textview.InstaTextView;
import org.obvivex.lib.text.TextStickerView;
import org.obvivex.instatextview.widget.adapter.LabelPagerAdapter;
import org.obvivex.lib.text.TextDrawer;

public class LabelPanel extends FrameLayout {
	protected View labelView;
	private ViewPager viewPager;

	protected InstaTextView instaTextView;
	protected TextStickerView showTextStickerView;

	protected EditLabelView editLabelView;

	private LabelPagerAdapter pagerAdapter;

	private View newYearTab;
	private View loveTab;
	private View labelTab;

	/**
	 * Deselects all three tabs; every caller then selects exactly one, so a single tab stays
	 * highlighted.
	 */
	private void clearSelection() {
		newYearTab.setSelected(false);
		loveTab.setSelected(false);
		labelTab.setSelected(false);
	}

	public LabelPanel(Context context) {
		super(context);
		init();
	}

	public void init() {
		final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		labelView = inflater.inflate(InstaTextResource.Layout.text_list_label_view, null);

		viewPager = (ViewPager) labelView.findViewById(InstaTextResource.Id.label_view_pager);
		// The adapter is given this panel, so it can reach the views set through the setters.
		pagerAdapter = new LabelPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Runs on swipes and on setCurrentItem alike, so the highlight follows the page; a
				// position other than 0, 1 or 2 leaves no tab selected.
				clearSelection();
				switch (position) {
					case 0:
						newYearTab.setSelected(true);
						break;
					case 1:
						loveTab.setSelected(true);
						break;
					case 2:
						labelTab.setSelected(true);
						break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		labelView.findViewById(InstaTextResource.Id.button_back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Goes through the overridden setVisibility, so the adapter's onHide runs as
					// well.
					LabelPanel.this.setVisibility(View.INVISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					// Throws when no TextStickerView was set; the catch swallows it so the
					// InstaTextView is still notified below.
					showTextStickerView.setSurfaceVisibility(View.VISIBLE);
				} catch (Exception e) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("showTextStickerSurfaceView", "showTextStickerSurfaceView");
				}

				if (instaTextView != null) {
					instaTextView.onLabelViewClosed();
					instaTextView.refreshView();
				}

			}
		});

		newYearTab = labelView.findViewById(InstaTextResource.Id.btn_label_new_year);
		newYearTab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clearSelection();
				newYearTab.setSelected(true);
				// Moving the pager also fires onPageSelected, which repeats the same selection.
				if (viewPager != null)
					viewPager.setCurrentItem(0);
			}
		});
		loveTab = labelView.findViewById(InstaTextResource.Id.btn_label_love);
		loveTab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clearSelection();
				loveTab.setSelected(true);
				if (viewPager != null)
					viewPager.setCurrentItem(1);
			}
		});
		labelTab = labelView.findViewById(InstaTextResource.Id.btn_label_label);
		labelTab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clearSelection();
				labelTab.setSelected(true);
				if (viewPager != null)
					viewPager.setCurrentItem(2);
			}
		});

		// Matches the pager's starting page 0.
		newYearTab.setSelected(true);
		addView(labelView);
	}

	public void applyDrawer(TextDrawer textDrawer) {
		// Nothing happens without both an editor and a drawer; otherwise the panel hides first,
		// firing the adapter's onHide, then hands the drawer to the editor.
		if (editLabelView == null || textDrawer == null)
			return;

		this.setVisibility(View.INVISIBLE);
		editLabelView.editLabel(textDrawer);
	}

	public EditLabelView getEditLabelView() {
		return editLabelView;
	}

	public InstaTextView getInstaTextView() {
		return instaTextView;
	}

	public TextStickerView getShowTextStickerView() {
		return showTextStickerView;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Always reports the touch as handled, so it does not pass through to views behind the
		// panel.
		super.onTouchEvent(event);
		return true;
	}

	public void setEditLabelView(EditLabelView editLabelView) {
		this.editLabelView = editLabelView;
	}

	public void setInstaTextView(InstaTextView instaTextView) {
		this.instaTextView = instaTextView;
	}

	public void setShowTextStickerView(TextStickerView showTextStickerView) {
		this.showTextStickerView = showTextStickerView;
	}

	@Override
	public void setVisibility(int visibility) {
		// Only VISIBLE and INVISIBLE reach the adapter; GONE calls neither hook. The null check
		// covers any call made before init has created the adapter.
		super.setVisibility(visibility);
		if (pagerAdapter != null) {
			if (visibility == VISIBLE) {
				pagerAdapter.onShow();
			} else if (visibility == INVISIBLE) {
				pagerAdapter.onHide();
			}
		}
	}

}
