/*
 * Horizontal bar of collage layout templates taken from a TemplateManager. setManager ignores
 * null. Otherwise it stores the manager and fills a WBResAdapter with all of its templates in
 * index order. A tap marks that row selected and reports the template, together with its icon
 * bitmap, to the TemplateChangedListener. release drops the manager and disposes the adapter.
 */
package com.miribex.libcollage.widget.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.miribex.libcollage.R;
import com.miribex.libcollage.res.manager.TemplateManager;

import org.obvivex.lib.collagelib.resource.TemplateRes;
import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.resource.widget.WBHorizontalListView;
import org.obvivex.lib.resource.widget.WBResAdapter;

public class CollageTemplateBarView extends FrameLayout implements AdapterView.OnItemClickListener {
	String tag = "CollageTemplateBarView";

	private WBHorizontalListView templateList;
	private TemplateManager manager;
	WBResAdapter adapter;
	/**
	 * Public, so it can be set directly as well as through setOnTemplateChangedListener.
	 */
	public TemplateChangedListener listener;

	public CollageTemplateBarView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.collage_view_collage_template, this, true);
		templateList = (WBHorizontalListView) findViewById(R.id.templateList);
	}

	private void loadTemplates() {

		// Builds one entry per manager index in order, so a list position is also a manager index
		// in onItemClick.
		int count = manager.getCount();
		WBRes[] configs = new WBRes[count];
		for (int i = 0; i < count; i++)
			configs[i] = manager.getRes(i);

		// Any earlier adapter is disposed before the new one is created and set.
		if (adapter != null)
			adapter.dispose();
		adapter = null;

		adapter = new WBResAdapter(getContext(), configs);
		adapter.setItemSize(60, 55, 55);

		templateList.setAdapter(adapter);
		templateList.setOnItemClickListener(this);
	}

	public void release() {
		if (manager != null)
			manager = null;
		if (templateList != null) {
			templateList.setAdapter(null);
			templateList = null;
		}

		if (adapter != null)
			adapter.dispose();
		adapter = null;
	}

	public interface TemplateChangedListener {
		public void onTemplateChanged(Bitmap iconBitmap, WBRes config);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		adapter.setSelectedPosition(position);
		
		// getRes returns a TemplateRes here without a cast, which gives access to the icon bitmap
		// sent along with the resource.
		TemplateRes config = manager.getRes(position);
		if (listener != null)
			listener.onTemplateChanged(config.getIconBitmap(), config);
	}

    /**
     * A null manager is ignored, so the current list stays as it is; any other manager replaces
     * the list at once.
     */
    public void setManager(TemplateManager manager) {
        if (manager == null)
            return;
        this.manager = manager;
        loadTemplates();
    }

	public void setOnTemplateChangedListener(TemplateChangedListener listener) {
	    this.listener = listener;
	}
}
