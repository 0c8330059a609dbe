/*
 * Hosts the background picker: a horizontal strip of background groups, a paged grid of
 * backgrounds for the chosen group, and back and more buttons. The constructor loads background
 * packs from MaterialPackRegistry, fills the strip from a BackgroundGroupList and shows category 0
 * in the pager. Tapping a group marks it selected and replaces the pager adapter with one for that
 * position. A background picked on any page reaches the BgSelectorListener through BgPickRelay.
 */
package com.beltabex.collageart.widget.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.photoart.squareart.collagemaker.R;

import org.obvivex.lib.onlinestore.activity.OnlineBgStoreActivity;
import org.obvivex.lib.onlinestore.manager.MaterialPackRegistry;
import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.resource.manager.WBManager;
import org.obvivex.lib.resource.widget.WBHorizontalListView;
import org.obvivex.lib.resource.widget.WBResAdapter;
import org.obvivex.viewpagerindicator.CirclePageIndicator;

public class BgSelectorView extends FrameLayout implements AdapterView.OnItemClickListener
{
	
	public interface BgSelectorListener
	{
		void onMoreClicked();

		void onBgSelected(WBRes bgRes, String type);

		void onBackClicked();
	}
	private WBHorizontalListView groupList;
	ViewPager viewPager;
	org.obvivex.viewpagerindicator.PageIndicator pageIndicator;
	View backButton;
	View moreButton;
	BackgroundGroupList bgAdapter;
	WBResAdapter groupAdapter;
	BackgroundPagerAdapter contentAdapter;

	private BgSelectorListener listener;


	public BgSelectorView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_selector_bg, this, true);
		viewPager = (ViewPager)findViewById(R.id.pager);
		pageIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
		
		// Loading comes first because the group list and the new-pack check below both read the
		// registry's background packs.
		MaterialPackRegistry.loadPacks(getContext(), OnlineBgStoreActivity.BACKGROUND);
		bgAdapter = new BackgroundGroupList(context, 0, MaterialPackRegistry.getPacks(OnlineBgStoreActivity.BACKGROUND));
		groupList = (WBHorizontalListView)findViewById(R.id.horizontalListView1);
		groupList.setOnItemClickListener(this);

		backButton = findViewById(R.id.vBack);
		backButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (listener != null)
					listener.onBackClicked();
			}
		});
		// The back and more actions are each wired to two views, a container and its image, so a
		// tap on either one reaches the same listener call.
		findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				if (listener != null)
					listener.onBackClicked();
			}
		});
		moreButton = findViewById(R.id.vMore);
		moreButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (listener != null)
					listener.onMoreClicked();
			}
		});
		findViewById(R.id.image_more).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				if (listener != null) {
					listener.onMoreClicked();
				}
			}
		});

		// image_new depends on hasNewPacks for the same key as the group list. INVISIBLE keeps its space
		// in the layout.
		if(MaterialPackRegistry.hasNewPacks(OnlineBgStoreActivity.BACKGROUND)){
			findViewById(R.id.image_new).setVisibility(VISIBLE);
		}else {
			findViewById(R.id.image_new).setVisibility(INVISIBLE);
		}


		setGroupAdapter(bgAdapter);
		setContentAdapter(0);
	}

	/**
	 * Throws ClassCastException unless the view's context is a FragmentActivity.
	 */
	private android.support.v4.app.FragmentActivity getMyContext() { return ((android.support.v4.app.FragmentActivity)getContext()); }

	/**
	 * The old adapter is detached from the relay and reloaded before it is dropped. The fresh
	 * BackgroundPagerAdapter is then bound, and the indicator is rebound, set to page 0 and
	 * refreshed, because the new category can have a different page count.
	 */
	private void setContentAdapter(int category)
	{
		if (contentAdapter != null)
		{
			contentAdapter.setListener(null);
			contentAdapter.reload();
			contentAdapter = null;
		}
		contentAdapter = new BackgroundPagerAdapter(
				getMyContext().getSupportFragmentManager(), getMyContext(), category);
		contentAdapter.setListener(new BgPickRelay());
		viewPager.setAdapter(contentAdapter);
		pageIndicator.setViewPager(viewPager);
		pageIndicator.setCurrentItem(0);
		pageIndicator.notifyDataSetChanged();
	}
	
	/**
	 * Forwards a pick from a grid page to the selector's listener with an empty type string; the
	 * group id is not passed on.
	 */
	public class BgPickRelay implements BgGridFragment.OnBgPickListener
	{
		@Override
		public void onBgPicked(WBRes bgRes, int groupId)
		{
			if (listener != null)
				listener.onBgSelected(bgRes, "");
		}
	}

	/**
	 * Copies each entry of the manager into an array for WBResAdapter, one icon per group. It runs
	 * only while groupAdapter is null, so a second call keeps the first strip until release clears
	 * it.
	 */
	private void setGroupAdapter(WBManager resList)
	{
		if (groupAdapter == null)
		{
			int size = resList.getCount();
			WBRes[] wbres = new WBRes[size];
			for (int i = 0; i < size; i++)
			{
				wbres[i] = resList.getRes(i);
			}
			groupAdapter = new WBResAdapter(getContext(), wbres);
			groupAdapter.setItemSize(40, 36, 36);
			groupList.setAdapter(groupAdapter);
			groupList.setOnItemClickListener(this);
		}
	}
	
	/**
	 * The registry's packs are cleared first, then the strip's adapter is disposed, and the pager
	 * adapter is detached and reloaded as in setContentAdapter.
	 */
	public void release()
	{
		MaterialPackRegistry.clearPacks();
		if(groupAdapter != null) {
			groupAdapter.dispose();
		}
		groupAdapter = null;
		bgAdapter = null;
		if (contentAdapter != null)
		{
			contentAdapter.setListener(null);
			contentAdapter.reload();
			contentAdapter = null;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		// The tapped position in the strip becomes the category for the new pager.
		WBResAdapter adapter = (WBResAdapter) groupList.getAdapter();
		adapter.setSelectedPosition(position);
		setContentAdapter(position);
	}
	
	public void setBgOnClickListener(BgSelectorListener listener)
	{
		this.listener = listener;
	}
}
