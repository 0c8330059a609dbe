/*
 * Shows one page of sticker icons in a five-column grid and reports a tapped sticker to a
 * listener. setGroupAndPage must be called before onCreateView, which passes groupId as the page
 * number and pageIndex as the category to StickerGridAdapter.loadPage.
 */
package com.beltabex.collageart.widget.sticker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.photoart.squareart.collagemaker.R;

import org.obvivex.lib.resource.WBRes;

public class StickerGridFragment extends Fragment
{
	private GridView gridView;
	private StickerGridAdapter adapter;
	private OnStickerPickListener listener;
	private int groupId;
	private int pageIndex;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.sticker_grid_fragment, container, false);
		gridView = (GridView)view.findViewById(R.id.gridView);
		adapter = new StickerGridAdapter();
		adapter.setup(getActivity());
		adapter.loadPage(groupId, pageIndex);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The listener receives the stored groupId, which under StickerPagerAdapter is
				// this fragment's page position, not the tapped item's position.
				WBRes sticker = (WBRes) adapter.getItem(position);
				if (listener != null)
					listener.onStickerPicked(sticker, groupId);
			}
		});

		gridView.setAdapter(adapter);
		gridView.setNumColumns(5);
		return view;
	}
	
	public void setOnPickListener(OnStickerPickListener listener) { this.listener = listener; }

	public interface OnStickerPickListener
	{
		void onStickerPicked(WBRes sticker, int groupId);
	}
	
	public void setGroupAndPage(int groupId, int pageIndex) {
		this.groupId = groupId;
		this.pageIndex = pageIndex;
	}
	
	/**
	 * Recycles the adapter's bitmaps and empties its list. It does nothing before onCreateView has
	 * run.
	 */
	public void release()
	{
		if (adapter != null)
		{
			adapter.recycleAll();
		}
	}
	
	@Override
	public void onDestroyView()
	{
		// Bitmaps are recycled before the superclass's onDestroyView() runs.
		release();
		super.onDestroyView();
	}
}
