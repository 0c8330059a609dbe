/*
 * Shows one page of background icons in a five-column grid and reports a tapped item to a
 * listener. The owner must call setGroupAndPage before the view is created, because onCreateView
 * loads the page for those values into a BackgroundIconAdapter. The listener can be set at any
 * time, since it is read only when an item is clicked.
 */
package com.beltabex.collageart.widget.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.photoart.squareart.collagemaker.R;

import org.obvivex.lib.resource.WBRes;

public class BgGridFragment extends Fragment
{
	private GridView gridView;
	private BackgroundIconAdapter adapter;
	private OnBgPickListener listener;
	private int groupId;
	private int pageIndex;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.sticker_grid_fragment, container, false);
		gridView = (GridView)view.findViewById(R.id.gridView);
		adapter = new BackgroundIconAdapter();
		adapter.init(getActivity());
		adapter.loadPage(groupId, pageIndex);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The item is read from the adapter by grid position, but the listener gets the
				// group id stored for this fragment, not that position.
				WBRes bg = (WBRes)adapter.getItem(position);
				if (listener != null) 
					listener.onBgPicked(bg, groupId);
			}
		});
		gridView.setAdapter(adapter);
		gridView.setNumColumns(5);
		return view;
	}
	
	public void setOnPickListener(OnBgPickListener listener) 
	{ 
		this.listener = listener; 
	}
	
	public interface OnBgPickListener
	{
		void onBgPicked(WBRes bg, int groupId);
	}
	
	public void setGroupAndPage(int groupId, int pageIndex) 
	{
		this.groupId = groupId;
		this.pageIndex = pageIndex;
	}
	
	/**
	 * Does nothing until onCreateView has created the adapter.
	 */
	public void release()
	{
		if (adapter != null)
		{
			adapter.clear();
		}
	}

	@Override
	public void onDestroyView()
	{
		// The adapter is cleared before the superclass's onDestroyView() runs.
		release();
		super.onDestroyView();
	}
	
}
