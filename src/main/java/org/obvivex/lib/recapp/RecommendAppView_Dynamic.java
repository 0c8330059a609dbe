/*
 * Shows one RecommendAppItem as a card: a main image with the 668:334 design ratio spanning the
 * screen width minus 32 dp, an icon, the app name, a description, and two buttons whose taps go to
 * an OnDynamicClickListener. The constructor sizes and wires the views and puts a bundled loading
 * bitmap in the main image. bind sets the texts and starts loading the icon and the main image
 * from their paths when these are present. recycleImages calls recycle on both image views.
 */
package org.obvivex.lib.recapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.obvivex.lib.net.onlineImag.OnlineImageLoader;
import org.obvivex.lib.net.onlineImag.view.NetImageView;
import org.obvivex.lib.util.ScreenInfoUtil;
import org.obvivex.resource.R;

public class RecommendAppView_Dynamic extends FrameLayout  {

	private Context context;

	private int imageWidth;
	private int imageHeight;


	private int designWidth = 668;
	private int designHeight = 334;

	private TextView okText;
	private TextView cancelText;

	private int scaledHeight;

	private NetImageView iconImage;
	private NetImageView mainImage;

	private Bitmap loadingBitmap;
	
	private TextView appNameText;
	private TextView descText;
	
	
	public RecommendAppView_Dynamic(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		((LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.view_recommend_app_dynamic, this, true);
		setBackgroundColor(android.graphics.Color.TRANSPARENT);

		// If 32 dp converts to 96 px, a 1080 px screen gives a width of 984 px and a height of 334
		// / (668/984) = 492 px.
		imageWidth = ScreenInfoUtil.screenWidth(context) - ScreenInfoUtil.dip2px(
				context, 32);
		// keep the design aspect ratio for the main image
		imageHeight = (int) (designHeight / ((float) designWidth / imageWidth));

		// Holds the same value as imageHeight; this is the height the main image's params receive.
		scaledHeight = imageHeight;

		mainImage = (NetImageView) findViewById(R.id.image_main);
		iconImage = (NetImageView) findViewById(R.id.img_icon);
		
		RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams) mainImage
				.getLayoutParams();

		lparams.width = imageWidth;
		lparams.height = scaledHeight;
		mainImage.setLayoutParams(lparams);
		int halfWidth = (int) (imageWidth / 2f);
		View linearDownload = findViewById(R.id.ly_download);
		// The copy keeps only width and height, because getLayoutParams is typed as
		// ViewGroup.LayoutParams, so rules and margins from the XML are not carried over.
		RelativeLayout.LayoutParams lptemp = new RelativeLayout.LayoutParams(
				linearDownload.getLayoutParams());
		// The download area starts at half the image width; in the 984 px example that is a 492 px
		// left margin.
		lptemp.leftMargin = halfWidth;
		linearDownload.setLayoutParams(lptemp);
		linearDownload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onDownloadClick();
				}
			}
		});

		View linearCancel = findViewById(R.id.ly_cancel);
		lptemp = new RelativeLayout.LayoutParams(
				linearCancel.getLayoutParams());
		// The cancel area is half the image width less 10 px, so 492 - 10 = 482 px in the example.
		lptemp.width = halfWidth - 10;
		linearCancel.setLayoutParams(lptemp);
		cancelText = (TextView) findViewById(R.id.btnCancel);
		linearCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCancelClick();
				}
			}
		});
		
		appNameText = (TextView) findViewById(R.id.appName);
		descText = (TextView) findViewById(R.id.txt_Desc);
		okText = (TextView) findViewById(R.id.btnOk);
		
		
		// Clears what the main image holds before the loading bitmap is decoded and installed.
		mainImage.recycle();
		if(loadingBitmap!=null&&!loadingBitmap.isRecycled()){
			loadingBitmap.recycle();
			loadingBitmap = null;
		}
		// The decoded placeholder stays shown until bind starts a load from the item's imagePath.
		loadingBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.loading);
		mainImage.setImageBitmap(loadingBitmap);
	}
	
	public interface OnDynamicClickListener {
		public void onDownloadClick();

		public void onCancelClick();
	}

	OnDynamicClickListener listener;
	
	public void recycleImages(){
		iconImage.recycle();
		mainImage.recycle();
	}

	public void bind(RecommendAppItem baseInfo) {

		// TextView.setText(null) shows empty text, so a missing key blanks the label instead of
		// keeping the layout's text.
		appNameText.setText(baseInfo.getBeRecAppName());
		
		descText.setText(baseInfo.getAppText());
		
		cancelText.setText(baseInfo.getCancelBtnText());
		okText.setText(baseInfo.getOkBtnText());
	
		// Images load only for non-null paths; with no imagePath the loading placeholder stays in
		// place.
		if(baseInfo.getIconPath()!=null){
			Log.v("iconPath",baseInfo.getIconPath());
			iconImage.loadImageFromUrl(baseInfo.getIconPath(),new OnlineImageLoader.OnImageLoadListener() {
				
				@Override
				public void onImageLoaded(Bitmap bitmap) {
					
				}
				
				@Override
				public void onImageLoadFailed(Exception exception) {
					
				}
			});
		}
		
		if(baseInfo.getImagePath()!=null){
			Log.v("imagePath",baseInfo.getImagePath());
			// The callbacks are empty, so a finished or failed load does not change anything else
			// in this view.
			mainImage.loadImageFromUrl(baseInfo.getImagePath(),new OnlineImageLoader.OnImageLoadListener() {
				
				@Override
				public void onImageLoaded(Bitmap bitmap) {
					
				}
				
				@Override
				public void onImageLoadFailed(Exception exception) {
					
				}
			});
		}
	
	}

	


	/**
	 * An overload taking OnDynamicClickListener; View.setOnClickListener does not set this field.
	 */
	public void setOnClickListener(OnDynamicClickListener listener1) {
		this.listener = listener1;
	}
	
	
}
