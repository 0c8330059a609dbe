/*
 * Shows every frame from a BorderManager as a horizontal list of 50 by 50 thumbnails and tells one
 * registered listener which frame was tapped. initViews inflates the layout and hooks up the mask
 * and the function area. loadFrames then builds the adapter and makes this view the list's click
 * handler. A tap's position is looked up again in the manager, which works because the list holds
 * the manager's resources in index order. releaseFrames detaches and disposes the adapter and
 * drops the manager and the list.
 */
package com.beltabex.libsquare.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.beltabex.libsquare.ResourceIds;
import com.beltabex.libsquare.manager.BorderManager;

import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.resource.widget.WBHorizontalListView;
import org.obvivex.lib.resource.widget.WBResAdapter;

public class SquareFrameBarView extends RelativeLayout implements AdapterView.OnItemClickListener {

	private View maskView;
	private View pagerView;
	private View functionAreaView;
	private WBHorizontalListView frameListView;
	private BorderManager frameManager;
	private Context context;
	WBResAdapter frameAdapter;
	public static int selectedIndex = -1;

	final String logTag = "SquareFrameBarView";
	private OnSquareFrameChangedListener frameListener;

	public SquareFrameBarView(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(ResourceIds.layout.square_view_square_frame, this, true);
		frameManager = new BorderManager(getContext());
		frameListView = (WBHorizontalListView) findViewById(ResourceIds.id.horizontalListView22);
		pagerView = findViewById(ResourceIds.id.layout_pager);
		maskView = findViewById(ResourceIds.id.layout_mask);
		maskView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the mask hides the whole bar, but only once a listener is set.
				if (frameListener != null) {
					setVisibility(View.INVISIBLE);
				}
			}
		});
		functionAreaView = findViewById(ResourceIds.id.bg_function_area);
		// An empty click listener makes the function area clickable, so taps on it are consumed
		// instead of reaching the views behind it.
		functionAreaView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		loadFrames();
	}

	private void loadFrames() {
		int size = frameManager.getCount();
		WBRes[] frameRes = new WBRes[size];

		for (int i = 0; i < size; i++) {
			frameRes[i] = frameManager.getRes(i);
		}

		// A previous adapter is disposed before a new one replaces it.
		if (frameAdapter != null) {
			frameAdapter.dispose();
		}
		frameAdapter = null;

		frameListView.setVisibility(View.VISIBLE);
		frameAdapter = new WBResAdapter(getContext(), frameRes);
		frameAdapter.setImageSize(50, 50);
		frameListView.setAdapter(frameAdapter);
		frameListView.setOnItemClickListener(this);
	}

	public void releaseFrames() {

		if (frameManager != null) {
			frameManager = null;
		}
		if (frameListView != null) {
			// The list lets go of the adapter before that adapter is disposed.
			frameListView.setAdapter(null);
			frameListView = null;
		}
		if (frameAdapter != null) {
			frameAdapter.dispose();
		}
		frameAdapter = null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (frameListener != null) {
			WBRes r = frameManager.getRes(position);
			frameListener.onFrameSelected(r);
		}
	}
	
	public interface OnSquareFrameChangedListener {
		void onFrameSelected(WBRes res);
	}
	
	public void setOnSquareFrameChangedListener(OnSquareFrameChangedListener listener) {
		this.frameListener = listener;
	}

}
