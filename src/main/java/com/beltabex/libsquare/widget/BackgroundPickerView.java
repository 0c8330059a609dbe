/*
 * Shows a row of background images and, on demand, a row of colors, and reports each pick and each
 * seek-bar move to one registered listener. initViews inflates the layout, wires the two list
 * click handlers, the back button and the seek bar, and then fills the image row. The color row's
 * adapter is built only when the third image item is tapped. That tap hides the image row and the
 * alpha bar and shows the color panel, and the back button reverses it. releaseAdapters detaches
 * and recycles both adapters, after which setupBgAdapter and setupColorAdapter can rebuild them.
 */
package com.beltabex.libsquare.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.beltabex.libsquare.KeyEventListener;
import com.beltabex.libsquare.ResourceIds;
import com.beltabex.libsquare.manager.background.ImageAdapter;

import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.resource.widget.WBHorizontalListView;

public class BackgroundPickerView extends FrameLayout implements KeyEventListener{

	private WBHorizontalListView bgListView;
	private WBHorizontalListView colorListView;
	private SeekBar bgSeekBar;
	private View colorLayout;
	private View backButton;
	private View bgSeekLayout;
	private ImageAdapter bgAdapter;
	private ImageAdapter colorAdapter;
	private Context context;
	private OnBgItemClickListener listener;

	public BackgroundPickerView(Context context) {
		super(context);
		this.context = context;
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater inflater = (LayoutInflater) 
				getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(ResourceIds.layout.square_view_image_bg_view, this, true);

		bgListView = (WBHorizontalListView) findViewById(ResourceIds.id.horizontalListView1);
		bgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Position 2 opens the color row instead of reporting a pick, so the listener
				// never hears about that item.
				if(position == 2){
					colorLayout.setVisibility(View.VISIBLE);
					bgListView.setVisibility(View.INVISIBLE);
					bgSeekLayout.setVisibility(View.INVISIBLE);
					setupColorAdapter();
				}else{
					if (listener != null && bgAdapter != null) {
						listener.onBgItemSelected((WBRes) bgAdapter.getItem(position), position);
						// Positions 0 and 1 hide the alpha bar, and later positions reset it to 0
						// and show it. Because setProgress reports a changed value through
						// onProgressChanged, the listener also gets an alpha of 0 when the bar was
						// elsewhere.
						if(position < 2){
							bgSeekLayout.setVisibility(View.INVISIBLE);
						}else{
							bgSeekBar.setProgress(0);
							bgSeekLayout.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		});
		setupBgAdapter();

		colorListView = (WBHorizontalListView) findViewById(ResourceIds.id.horizontalListView2);
		colorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				if (listener != null && colorAdapter != null) {
					listener.onBgItemSelected((WBRes) colorAdapter.getItem(position), position);
					bgSeekLayout.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		colorLayout = findViewById(ResourceIds.id.color_layout);
		
		backButton = findViewById(ResourceIds.id.ly_back);
		backButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				colorLayout.setVisibility(View.INVISIBLE);
				bgListView.setVisibility(View.VISIBLE);
			}
		});
		
		bgSeekBar = (SeekBar) findViewById(ResourceIds.id.seekbar_background);
		bgSeekLayout = findViewById(ResourceIds.id.ly_seekbar_background);
		bgSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar arg0) {
			}
			
			public void onStartTrackingTouch(SeekBar arg0) {
			}
			
			public void onProgressChanged(SeekBar seekBar, int progress, boolean flag) {
				if (listener != null) {
					listener.onBgAlphaChanged(progress);
				}
			}
		});
	}
	
	public void setupBgAdapter() {
		// Any earlier adapter is recycled before it is replaced, so calling this again rebuilds
		// the image row.
		if (bgAdapter != null) {
			bgAdapter.recycle();
		}
		bgAdapter = new ImageAdapter(context, 1);
		bgAdapter.setDimensions(60, 48, 8);
		bgListView.setAdapter(bgAdapter);
	}
	
	@Override
	public boolean onKey(int keyCode, KeyEvent event) {
		return false;
	}

	public void setupColorAdapter() {
		// The color adapter is built once, and later taps reuse it until releaseAdapters clears
		// it.
		if (colorAdapter == null) {
			colorAdapter = new ImageAdapter(context, 0);
			colorAdapter.setDimensions(60, 48, 8);
			colorListView.setAdapter(colorAdapter);
		}
	}
	
	public void releaseAdapters() {
		if (colorAdapter != null) {
			// Each list drops its adapter before that adapter is recycled. Clicks that arrive
			// while an adapter is null are ignored by the null checks in the click handlers.
			colorListView.setAdapter(null);
			colorAdapter.recycle();
		}
		colorAdapter = null;
		
		if (bgAdapter != null) {
			bgListView.setAdapter(null);
			bgAdapter.recycle();
		}
		bgAdapter = null;
	}

	
	public interface OnBgItemClickListener {
		public void onBgItemSelected(WBRes r,int pos);
		/**
		 * Receives the seek bar's int progress, widened to float.
		 */
		public void onBgAlphaChanged(float value);
	}
	
	public void setOnNewBgItemClickListener(OnBgItemClickListener listener) {
		this.listener = listener;
	}
}
