/*
 * Forwards taps on a filter list to a TemplateFilterSelectorListener. It resolves the tapped
 * position through a FilterDataManager and passes null when no manager is held. Unlike the image,
 * template and frame bars, it does not mark the tapped row as selected.
 */
package com.miribex.libcollage.widget.collage;

import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.beltabex.libsquare.manager.FilterDataManager;

import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.resource.widget.WBHorizontalListView;
import org.obvivex.lib.resource.widget.WBResAdapter;

public class CollageTemplateFilterView extends FrameLayout implements AdapterView.OnItemClickListener {

	private WBHorizontalListView listView;
	private FilterDataManager manager;
	WBResAdapter adapter;
	private TemplateFilterSelectorListener listener;

	protected CollageTemplateFilterView() {
		super(null);
	}

	/**
	 * Clears the manager, detaches the adapter from the list view and disposes it, checking each
	 * for null first.
	 */
	public void release() {
		if (manager != null)
			manager = null;
		if (listView != null) {
			listView.setAdapter(null);
			listView = null;
		}

		if (adapter != null)
			adapter.dispose();
		adapter = null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is used directly as the FilterDataManager index.
		WBRes config = manager != null ? manager.getRes(position) : null;

		if (listener != null)
			listener.onSelected(config);
	}

	public interface TemplateFilterSelectorListener {
		public void onSelected(WBRes config);
	}

	public void setOnTemplateFilterSeletorListener(
			TemplateFilterSelectorListener listener) {
		this.listener = listener;
	}
}
