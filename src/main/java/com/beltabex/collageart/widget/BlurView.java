/*
 * Inflates a blur-editing panel into this layout and forwards its taps and slider moves to one
 * BlurListener. The listener is read at event time, so it may be set after construction. The blur
 * item reports onAddClicked, the back view reports onBackClicked, and the seek bar reports every
 * progress change plus the final value when a touch ends. Callers push state back in through
 * setBlurValue, setBlurImage and setImgAddVisible.
 */
package com.beltabex.collageart.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.photoart.squareart.collagemaker.R;

import org.obvivex.lib.view.image.IgnoreRecycleImageView;

public class BlurView extends RelativeLayout{

	private SeekBar blurSeekBar;
	private View backView;
	private View addImage;
	private View blurItem;
	private IgnoreRecycleImageView blurImage;

	public BlurView(Context context, AttributeSet attr) {
		super(context, attr);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater layoutInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching with true makes this RelativeLayout the parent, so the findViewById calls
		// below only succeed after this inflate.
		layoutInflater.inflate(R.layout.view_selector_blur, this,
				true);
		
		blurItem = findViewById(R.id.item_blur);
		blurItem.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onAddClicked();
				}
			}
		});

		blurImage = (IgnoreRecycleImageView) findViewById(R.id.img_blur);

		addImage = findViewById(R.id.img_add);
		
		backView = findViewById(R.id.vBack);
		backView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onBackClicked();
				}
			}
		});
		
		blurSeekBar = (SeekBar) findViewById(R.id.seekblur);
		blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (listener != null) {
					listener.onBlurTrackingStopped(seekBar.getProgress());
				}
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) { 
			}
			
			// fromUser is ignored, so a setBlurValue call that changes the position also reaches
			// onBlurChanged, not only user drags.
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
				
				if (listener != null) {
					listener.onBlurChanged(progress); 
				}
			}
		});
	}
	
	public void reset() {
	}

	public void setBlurImage(Bitmap bitmap) {
		
		blurImage.setImageBitmap(bitmap);
	}
	
	public interface BlurListener{
		void onBackClicked();
		void onBlurTrackingStopped(int progress);
		void onAddClicked();
		void onBlurChanged(int progress); 
	}
	
	BlurListener listener;
	
	public void setBlurOnClickListener(BlurListener listener) {
		this.listener = listener;
	}
	
	public void setBlurValue(int value) {
		blurSeekBar.setProgress(value);
	}
	
	public void setImgAddVisible(boolean value) {
		// INVISIBLE rather than GONE keeps the add image's space, so the rest of the panel does
		// not shift when it is hidden.
		addImage.setVisibility(value ? View.VISIBLE : View.INVISIBLE);
	}
}
