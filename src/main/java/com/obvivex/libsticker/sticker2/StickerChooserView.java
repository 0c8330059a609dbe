/*
 * Builds a sticker picker from a layout: a horizontal strip of groups above a pager that shows one
 * group per page, with the strip selection and the pager page kept in step in both directions. A
 * group tap moves the pager, and a page change selects that group and scrolls the strip to it.
 * Sticker taps and taps on the root area go to the registered OnStickerChooseListener as a chosen
 * sticker or as a back request. release() passes cleanup on to both adapters.
 */
package com.obvivex.libsticker.sticker2;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.obvivex.libsticker.ResourceIds;
import com.obvivex.libsticker.sticker2.adapter.StickerGroupAdapter;
import com.obvivex.libsticker.sticker2.adapter.StickerPagerAdapter;

import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.resource.widget.WBHorizontalListView;
import org.obvivex.lib.util.ScreenInfoUtil;

public class StickerChooserView extends FrameLayout implements
		AdapterView.OnItemClickListener {

	private Context context;

	static public interface OnStickerChooseListener {

		public void onBackClick();

		public void onStickerChosen(WBRes sticker);

	}

	private StickerPagerAdapter pagerAdapter;
	private StickerGroupAdapter groupAdapter;

	private WBHorizontalListView groupListView;
	private ViewPager viewPager;
	private OnStickerChooseListener stickerListener;

	public StickerChooserView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		init(context);

	}
	
	
	public void release() {
		if(groupAdapter!=null)
		    groupAdapter.release();
		if(pagerAdapter!=null)
		    pagerAdapter.release();
	}

	/**
	 * The constructor calls this. Inflating with attachToRoot true adds the layout's views to this
	 * frame, so a second call would add a second copy.
	 */
	public void init(Context context) {
		LayoutInflater  layoutInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(ResourceIds.LayoutRes.view_tool_sticker, this,
				true);

		View view = findViewById(ResourceIds.IdRes.rl_root);

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (stickerListener != null) {
					stickerListener.onBackClick();
				}

			}
		});

		groupListView = (WBHorizontalListView) findViewById(ResourceIds.IdRes.sticker_group_list);
		groupAdapter = new StickerGroupAdapter(context);

		groupListView.setAdapter(groupAdapter);
		groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Sets the selection first and then moves the pager; when the page actually
				// changes, onPageSelected below sets the same selection again and scrolls the
				// strip.
				groupAdapter.setSelectedPosition(position);
				viewPager.setCurrentItem(position);

			}
		});

		viewPager = (ViewPager) findViewById(ResourceIds.IdRes.view_pager);
		// ViewPager raises a limit below 1 to 1, so one page on each side of the current one is
		// still kept.
		viewPager.setOffscreenPageLimit(0);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				groupAdapter.setSelectedPosition(position);

				// scroll so that the selected group item is centered on screen
				int px = position * ScreenInfoUtil.dip2px(StickerChooserView.this.context, 100.0F)
						+ (ScreenInfoUtil.dip2px(StickerChooserView.this.context, 100.0F)
						- ScreenInfoUtil.screenWidth(StickerChooserView.this.context)) / 2;
				// Worked example of px, where each group item is taken to be 100dp wide: at 300px
				// per item on a 1080px screen, position 4 gives 1200 + (300 - 1080) / 2 = 810.
				// Adding half the screen gives 810 + 540 = 1350, the middle of the item that spans
				// 1200 to 1500.
				groupListView.scrollTo(px);
			}
		});

		// Grid taps inside the pager's pages come back to onItemClick below.
		StickerPagerAdapter adapter = pagerAdapter = new StickerPagerAdapter(context);
		viewPager.setAdapter(adapter);
		adapter.setOnItemClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The tapped grid's tag must hold a StickerMode, or the cast throws ClassCastException;
		// the mode selects the manager that resolves the position.
		StickerModeManager.StickerMode mode = (StickerModeManager.StickerMode) parent.getTag();

		if (stickerListener != null) {
			stickerListener.onStickerChosen(StickerModeManager.getManager(
					context, mode).getSticker(position));
		}

	}

	public void setOnStickerChooseListener(OnStickerChooseListener l) {
		this.stickerListener = l;
	}

}
