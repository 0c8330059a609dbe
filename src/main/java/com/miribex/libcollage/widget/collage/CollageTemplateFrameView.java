/*
 * Horizontal list of frame borders that creates its own FrameBorderManager of the BASIC collage
 * type while it is being inflated, so no setup call is needed. A tap marks that row selected and
 * sends the border at that index to the TemplateFrameSelectorListener. release drops the manager
 * and the list view and disposes the adapter.
 */
package com.miribex.libcollage.widget.collage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.miribex.libcollage.R;
import com.miribex.libcollage.frame.res.FrameBorderManager;

import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.resource.widget.WBHorizontalListView;
import org.obvivex.lib.resource.widget.WBResAdapter;

public class CollageTemplateFrameView extends FrameLayout implements AdapterView.OnItemClickListener {

	private WBHorizontalListView listView;
	WBResAdapter adapter;
	private FrameBorderManager borderManager;
	private TemplateFrameSelectorListener listener;

	public CollageTemplateFrameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.collage_view_template_frame, this, true);
		listView = (WBHorizontalListView) findViewById(R.id.frameList);
		// Runs last in the constructor because it sets the adapter on listView, which is only
		// found in the line before.
		loadFrames();
	}

	private void loadFrames() {
		// The manager is created only when absent, so a repeated call reuses the existing one.
		if (borderManager == null)
			borderManager = new FrameBorderManager(getContext(),
					FrameBorderManager.CollageType.BASIC);

		int count = borderManager.getCount();
		// frames[i] is borderManager.getRes(i), so a list position is also the manager index that
		// onItemClick looks up.
		WBRes[] frames = new WBRes[count];
		for (int i = 0; i < count; i++) {
			frames[i] = borderManager.getRes(i);
		}

		// Any earlier adapter is disposed before it is replaced.
		if (adapter != null)
			adapter.dispose();
		adapter = null;

		adapter = new WBResAdapter(getContext(),
				frames);
		adapter.setItemSize(65, 55, 55);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	public void release() {
		if (borderManager != null)
			borderManager = null;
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

		// borderManager is null after release, and in that case the listener receives null.
		WBRes border = borderManager != null ? borderManager.getRes(position) : null;
		if (listener != null)
			listener.onSelected(border);
	}

	public interface TemplateFrameSelectorListener {
		public void onSelected(WBRes config);
	}

	public void setOnTemplateFrameSeletorListener(
			TemplateFrameSelectorListener listener) {
		this.listener = listener;
	}

}
