/*
 * Shows a horizontal list of background images taken from a BgImageManager and reports taps to an
 * ImageBgSelectorListener. The list stays empty until setBgImageManager is called, which copies
 * every resource of the manager into a new WBResAdapter. A tap marks that row selected and passes
 * the matching resource to the listener, or null when no manager is held. The back control from
 * the inflated layout forwards its clicks to onBack.
 */
package com.miribex.libcollage.widget.collage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.miribex.libcollage.R;

import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.resource.manager.BgImageManager;
import org.obvivex.lib.resource.widget.WBHorizontalListView;
import org.obvivex.lib.resource.widget.WBResAdapter;

public class CollageImageBgView extends FrameLayout implements AdapterView.OnItemClickListener {

	private WBHorizontalListView listView;
	private BgImageManager bgImageManager;
	WBResAdapter adapter;
	private ImageBgSelectorListener listener;
	private View backView;

	public CollageImageBgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with attachToRoot set to true puts the layout's views under this FrameLayout,
		// so the findViewById calls below find them.
		inflater.inflate(R.layout.collage_view_template_imgbg, this, true);
		listView = (WBHorizontalListView) findViewById(R.id.imgbgList);
		backView=findViewById(R.id.ly_back);
		// Back clicks go to whatever listener was given through
		// setOnTemplateImageBgSeletorListener.
		backView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onBack();
			}
		});
	}

	/**
	 * Fills the array in manager index order, so list position i is the same resource as
	 * bgImageManager.getRes(i); onItemClick relies on this.
	 */
	private void loadImageBgs() {
		int count = bgImageManager.getCount();
        WBRes[] imageBgs = new WBRes[count];
		for (int i = 0; i < count; i++) {
			imageBgs[i] = bgImageManager.getRes(i);
		}

		// The previous adapter is disposed before a new one replaces it.
		if (adapter != null)
			adapter.dispose();
		adapter = null;
		listView.setVisibility(VISIBLE);
		adapter = new WBResAdapter(getContext(),
				imageBgs);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	/**
	 * Drops the manager, detaches the adapter from the list and disposes it; each step checks for
	 * null first.
	 */
	public void release() {
		if (bgImageManager != null)
			bgImageManager = null;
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
		adapter.setSelectedPosition(position);

		// The clicked position is used directly as the manager index, matching the order
		// loadImageBgs built the list in.
		WBRes border = bgImageManager != null ? bgImageManager.getRes(position) : null;
		if (listener != null)
			listener.onSelected(border);

	}

	public interface ImageBgSelectorListener {
		public void onBack();
		public void onSelected(WBRes config);
	}

	/**
	 * Stores the manager and rebuilds the list from it at once.
	 */
	public void setBgImageManager(BgImageManager bgImageManager) {
		this.bgImageManager = bgImageManager;
		loadImageBgs();
	}
	public void setOnTemplateImageBgSeletorListener(
			ImageBgSelectorListener listener) {
		this.listener = listener;
	}

}
