/*
 * Shows the border frames from BorderResourceList in a horizontal list and reports the tapped one
 * through SquareFrameListener. init inflates the layout, builds the provider and then calls
 * loadFrames, which copies every resource into an array and binds it through a WBResAdapter.
 * onItemClick later reads the same provider by position, so list order and provider order must
 * match. release tears down the provider, list and adapter.
 */
package com.beltabex.collageart.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.beltabex.collageart.border.BorderResourceList;
import com.photoart.squareart.collagemaker.R;

import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.resource.widget.WBHorizontalListView;
import org.obvivex.lib.resource.widget.WBResAdapter;

public class SquareFrameBarView extends RelativeLayout implements AdapterView.OnItemClickListener {
	final String tag = "SquareFrameBarView";
	private Context context;
	private BorderResourceList resProvider;
	WBResAdapter frameAdapter;
	private View pagerLayout;
	private View functionArea;
	private View maskView;
	private WBHorizontalListView listView;

	public SquareFrameBarView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		LayoutInflater layoutInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.view_square_frame, this,
				true);

		resProvider = new BorderResourceList(getContext());

		listView = (WBHorizontalListView) findViewById(R.id.horizontalListView22);

		pagerLayout = findViewById(R.id.layout_pager);

		maskView = findViewById(R.id.layout_mask);
		// Tapping the mask hides the whole bar, but only once a listener has been set.
		maskView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					setVisibility(View.INVISIBLE);
				}
			}
		});

		functionArea = findViewById(R.id.bg_function_area);
		// An empty handler still makes the function area clickable, so it consumes taps instead of
		// passing them to views behind it.
		functionArea.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		loadFrames();
	}

	private void loadFrames() {
		int resCount = resProvider.getCount();

		WBRes[] resArray = new WBRes[resCount];
		for (int i = 0; i < resCount; i++) {
			WBRes res = resProvider.getRes(i);
			resArray[i] = res;
		}

		// Any previous adapter gets dispose() before it is replaced, the same call that release() makes.
		if (frameAdapter != null) {
			frameAdapter.dispose();
		}

		frameAdapter = null;
		listView.setVisibility(View.VISIBLE);
		frameAdapter = new WBResAdapter(getContext(), resArray);
		int dimen = 50;
		// Thumbnails are requested at a fixed size of 50 for both width and height.
		frameAdapter.setImageSize(dimen, dimen);
		listView.setAdapter(frameAdapter);
		listView.setOnItemClickListener(this);

	}

	/**
	 * Clears listView and resProvider, which loadFrames and onItemClick both dereference, so it
	 * belongs after the bar's last use.
	 */
	public void release() {
		if (resProvider != null) {
			resProvider = null;
		}

		if (listView != null) {
			listView.setAdapter(null);
			listView = null;
		}

		if (frameAdapter != null) {
			frameAdapter.dispose();
		}
		frameAdapter = null;
	}

	private SquareFrameListener listener;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (listener != null) {
			WBRes res = resProvider.getRes(position);
			listener.onFrameSelected(res);
		}
		
	}

	public void setOnSquareFrameChangedListener(SquareFrameListener listener) {
		this.listener = listener;
	}
	
	public static int selectedPosition = -1;

	public interface SquareFrameListener {
		void onFrameSelected(WBRes res);
	}
}
