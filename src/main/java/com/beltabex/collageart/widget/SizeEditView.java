/*
 * Inflates a resize panel and turns its seek bar, back button and embedded ToolsView into calls on
 * one SizeEditListener. Slider progress is mapped to a scale ratio centred on progress 50, and
 * setScaleSeekBar maps a ratio back to a slider position. Tool taps arrive through onToolClicked,
 * because init registers this view as the ToolsView's listener.
 */
package com.beltabex.collageart.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.photoart.squareart.collagemaker.R;

public class SizeEditView extends RelativeLayout implements
		ToolsView.ToolsViewListener {
	private View backView;
	private View bgView;
	
	private SizeEditListener listener;
	public void setOnSizeEditBarViewListener(SizeEditListener listener) {
		this.listener = listener;
	}
	
	private SeekBar scaleSeekBar;
	private ToolsView toolView;

	public SizeEditView(Context context) { 
		
		super(context);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater layoutInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.view_size_edit, this, true);

		toolView = (ToolsView) findViewById(R.id.editToolView);
		toolView.setOnToolsClickedListener(this);
		
		bgView = findViewById(R.id.bg);
		// The empty handler makes the background clickable, so taps on it are consumed here
		// instead of passing to views behind it.
		bgView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) { 
			}
		});
		
		backView = findViewById(R.id.vBack);
		backView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onBackClicked();
				}
			}
		});
		
		scaleSeekBar = (SeekBar) findViewById(R.id.seekscale);
		scaleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (listener != null) {
					listener.onScaleTrackingStopped(seekBar.getProgress());
				}
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
				if (listener != null) {
					// progress 50 is the neutral scale 1.0
					float ratio = 1f;
					if (progress >= 50) {
						ratio = 1f + (float)(progress - 50) / 50;
					} else {
						// Below 50 the offset is 49.5 rather than 50, so progress 0 gives 1 - 0.99
						// = 0.01 and the ratio stays above zero. Progress 25 gives 0.51, and
						// progress 100 in the branch above gives 2.0.
						ratio = 1f + (progress-49.5f) / 50;
					}
					listener.onScaleChanged(ratio);
				}
				
			}
		});
	}

	/**
	 * Types 1 to 8 are passed on unchanged. Any other value is dropped, and so is any tap while no
	 * listener is set.
	 */
	@Override
	public void onToolClicked(int type) {
		if (listener != null) {
			switch (type) {
			case 1:
				listener.onToolSelected(1);
				break;
			case 2:
				listener.onToolSelected(2);
				break;
			case 3:
				listener.onToolSelected(3);
				break;
			case 4:
				listener.onToolSelected(4);
				break;
			case 5:
				listener.onToolSelected(5);
				break;
				
			case 6:
				listener.onToolSelected(6);
				break;
				
			case 7:
				listener.onToolSelected(7);
				break;
				
			case 8:
				listener.onToolSelected(8);
				break;
				
			default:
				break;
			}
		}
	}
	
	public interface SizeEditListener {
		void onToolSelected(int type);
		void onScaleChanged(float ratio);
		void onScaleTrackingStopped(int progress);
		void onBackClicked();
	}

	public void setScaleSeekBar(float scaleValue) {
		// Every branch applies the same formula. A scale of 1.5 gives 75, while 0.51 gives
		// (int)(-24.5) = -24, plus 50 = 26, since the cast truncates toward zero.
		int progress = 50;
		if (scaleValue > 1)
		{
			progress = (int) ((scaleValue - 1)*50) + 50;
		} else if (scaleValue == 1) {
			progress = (int) ((scaleValue - 1)*50) + 50;
		} else {
			progress = (int) ((scaleValue - 1)*50) + 50;
		}
		
		this.scaleSeekBar.setProgress(progress);
	}

	public void setScaleType(boolean isMatrixEnable) {
		toolView.setScaleType(isMatrixEnable);
	}
}
