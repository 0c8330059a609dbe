/*
 * Inflates a bottom toolbar of five buttons and forwards each tap to an
 * OnBottomBarItemClickListener as a FreeBottomItem: Background, label, Common, Frame or Sticker.
 * Filter is in the enum, but no button sends it. The icon ImageViews are looked up but not changed
 * here. Both constructors run initViews. It ends by giving the button row a minimum width: the
 * full screen when the buttons fit, otherwise the width the buttons need.
 */
package com.beltabex.stylephotocollage.widget.free;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.obvivex.lib.util.ScreenInfoUtil;
import com.photoart.squareart.collagemaker.R;

public class ViewFreeBottomBar extends LinearLayout{
	public ViewFreeBottomBar(Context context) {
		super(context);
		initViews();
	}

	public ViewFreeBottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}


	private View backgroundButton;
	private ImageView backgroundIcon;
	private View frameButton;
	private ImageView frameIcon;
	private View stickerButton;
	private ImageView stickerIcon;
	private View commonButton;
	private ImageView commonIcon;
	private View labelButton;
	private ImageView labelIcon;

	private int defaultCount = 5;

	protected void initViews() {

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_free_bottom_bar, this, true);

		backgroundButton = findViewById(R.id.ly_bg);
		backgroundButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The listener is read at tap time, so taps before
				// setOnFreeBottomBarItemClickListener is called are dropped.
				if (itemListener != null)
					itemListener.onItemSelected(FreeBottomItem.Background);
			}
		});

		labelButton = findViewById(R.id.ly_label);
		labelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (itemListener != null)
					itemListener.onItemSelected(FreeBottomItem.label);
			}
		});

		commonButton = findViewById(R.id.ly_common);
		commonButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				if(itemListener != null)
					itemListener.onItemSelected(FreeBottomItem.Common);
			}
		});

		frameButton = findViewById(R.id.ly_frame);
		frameButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (itemListener != null)
					itemListener.onItemSelected(FreeBottomItem.Frame);
			}
		});

		stickerButton = findViewById(R.id.ly_sticker);
		stickerButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (itemListener != null)
					itemListener.onItemSelected(FreeBottomItem.Sticker);
			}
		});

		backgroundIcon = (ImageView) findViewById(R.id.img_bg);
		frameIcon = (ImageView) findViewById(R.id.img_frame);
		stickerIcon = (ImageView) findViewById(R.id.img_sticker);
		commonIcon = (ImageView) findViewById(R.id.img_common);
		labelIcon = (ImageView) findViewById(R.id.img_label);

		LinearLayout bottomButton = (LinearLayout) findViewById(R.id.bottom_button_fl);

		// Fill the screen when all buttons fit, otherwise use the buttons' total width
		int appWidth = ScreenInfoUtil.screenWidthDp(getContext());
		// Allows one 56dp slot per enum value except one, which matches the five buttons: with six
		// values that is 5 * 56 = 280dp.
		int buttonWidth = (FreeBottomItem.values().length - 1) * 56;
		// The screen width from screenWidthDp is compared with the dp total, but the value set is
		// in pixels. On a 360dp screen, 360 > 280, so the row gets the full screen width. On a
		// 240dp screen it gets dip2px(280), which is wider than the screen.
		bottomButton.setMinimumWidth((appWidth > buttonWidth) ? ScreenInfoUtil.screenWidth(getContext()) : ScreenInfoUtil.dip2px(getContext(), buttonWidth));
	}

	public void setOnFreeBottomBarItemClickListener(OnBottomBarItemClickListener listener) {
		itemListener = listener;
	}

	public interface OnBottomBarItemClickListener{
		void onItemSelected(FreeBottomItem item);
	}
	OnBottomBarItemClickListener itemListener;

	/**
	 * The lowercase label is the value the label button sends, so listeners must match it exactly
	 * as declared.
	 */
	public enum FreeBottomItem{
		Filter, Background, label, Frame, Sticker, Common
	}
}
