/*
 * Card layout for a RecommendAppItem with no buttons or listener. The root is the screen width
 * minus 20 dp wide and as tall as the main image plus 110 dp. The main image keeps the 668:334
 * ratio across the screen width minus 60 dp. The constructor sizes the views and shows a bundled
 * loading bitmap; bind sets the name and description and loads the icon and main image from their
 * paths when present.
 */
package org.obvivex.lib.recapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.obvivex.lib.net.onlineImag.OnlineImageLoader;
import org.obvivex.lib.net.onlineImag.view.NetImageView;
import org.obvivex.lib.util.ScreenInfoUtil;
import org.obvivex.resource.R;

public class RecommendAppView_Dynamic2 extends RelativeLayout {

	private Context context;

	private int rootWidth;
	private int rootHeight;
	
	private int width;
	private int height;


	private int designWidth = 668;
	private int designHeight = 334;

	private NetImageView iconImage;
	private NetImageView mainImage;

	private Bitmap loadingBitmap;
	
	private TextView appNameText;
	private TextView descText;
	
	
	public RecommendAppView_Dynamic2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		((LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.view_recommend_app_dynamic2, this, true);
		setBackgroundColor(android.graphics.Color.TRANSPARENT);

		// If 60 dp converts to 180 px, a 1080 px screen gives a width of 900 px and a height of
		// 334 / (668/900) = 450 px.
		width = ScreenInfoUtil.screenWidth(context) - ScreenInfoUtil.dip2px(
				context, 60);
		// keep the design aspect ratio for the main image
		height = (int) (designHeight / ((float) designWidth / width));

		rootWidth = ScreenInfoUtil.screenWidth(context) - ScreenInfoUtil.dip2px(
				context, 20);
		// Continuing the example, with 20 dp as 60 px and 110 dp as 330 px, the root is 1020 by
		// 780 px.
		rootHeight = height + ScreenInfoUtil.dip2px(context, 110);
	
		
		RelativeLayout rootLayout = (RelativeLayout)findViewById(R.id.recView_root);
		// The cast requires recView_root's parent to be a RelativeLayout, or it throws
		// ClassCastException.
		RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams) rootLayout
				.getLayoutParams();
		lparams.width = rootWidth;
		lparams.height = rootHeight;
		rootLayout.setLayoutParams(lparams);

		mainImage = (NetImageView) findViewById(R.id.image_main);
		iconImage = (NetImageView) findViewById(R.id.img_icon);
		
			lparams = (RelativeLayout.LayoutParams) mainImage
				.getLayoutParams();

		lparams.width = width;
		lparams.height = height;
		mainImage.setLayoutParams(lparams);

		
		appNameText = (TextView) findViewById(R.id.appName);
		descText = (TextView) findViewById(R.id.txt_Desc);
	
		// Clears the main image before the bundled loading bitmap is decoded and shown in it.
		mainImage.recycle();
		if(loadingBitmap!=null&&!loadingBitmap.isRecycled()){
			loadingBitmap.recycle();
			loadingBitmap = null;
		}
		loadingBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.loading);
		mainImage.setImageBitmap(loadingBitmap);
	}
	
	

	
	public void recycleImages(){
		iconImage.recycle();
		mainImage.recycle();
	}

	public void bind(RecommendAppItem baseInfo) {

		// Null name or description fields show as empty text; the image loads below are skipped
		// for null paths.
		appNameText.setText(baseInfo.getBeRecAppName());
		
		descText.setText(baseInfo.getAppText());
		

		
	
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



}
