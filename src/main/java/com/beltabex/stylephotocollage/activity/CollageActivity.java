/*
 * Collage editor screen layered on a template-collage base activity: it adds tool panels that
 * slide up from the bottom (template, adjust, background, canvas ratio, blur, sticker), a top
 * banner ad, analytics hooks and an exit interstitial. Opening a panel moves the top bar, banner
 * and image container up by toolbarHeight, sets panelOpen, builds the panel 212dp tall at
 * rootLayout's bottom and slides it in, and closing a panel reverses the bar move. Panel callbacks
 * write the user's choices into the inherited templateView. A picked blur image comes back through
 * onActivityResult with request code 8 and replaces sourceBitmap. onCreate may prepare an
 * interstitial that showExitDialog shows and whose closing finishes the activity.
 */
package com.beltabex.stylephotocollage.activity;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.beltabex.collageart.activity.ShareActivity;
import com.beltabex.collageart.ad.AdMobAdInfo;
import com.beltabex.collageart.ad.AdmobAdItem;
import com.beltabex.collageart.widget.adapter.BgSelectorView;
import com.beltabex.collageart.widget.adapter.CachedImageRes;
import com.beltabex.libsquare.manager.res.GradientRes;
import com.beltabex.collageart.widget.sticker.StickerSelectorView;
import com.beltabex.collageart.widget.BlurView;
import com.beltabex.stylephotocollage.widget.collage.AdjustView;
import com.beltabex.stylephotocollage.widget.collage.CollageScaleView;
import com.beltabex.stylephotocollage.widget.collage.CollageTemplateBarView;
import com.beltabex.instaboxsnap.sticker.StickerPanel;
import com.miribex.libcollage.activity.TemplateCollageActivity;
import com.miribex.libcollage.widget.collage.ViewTemplateBottomBar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.photoart.squareart.collagemaker.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;

import org.obvivex.instatextview.textview.InstaTextView;
import org.obvivex.instatextview.textview.TextViewHelper;
import org.obvivex.lib.bitmap.BitmapUtil;
import org.obvivex.lib.dialog.ProcessDialogFragment;
import org.obvivex.lib.io.BitmapDiskCache;
import org.obvivex.lib.io.UriUtil;
import org.obvivex.lib.onlinestore.activity.OnlineBgStoreActivity;
import org.obvivex.lib.onlinestore.activity.OnlineStickerStoreActivity;
import org.obvivex.lib.resource.WBImageRes;
import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.resource.ColorRes;
import org.obvivex.lib.util.ScreenInfoUtil;

/**
 * Registers itself as the template panel's listener in toggleTemplatePanel, so template changes
 * made there come back to this activity.
 */
public class CollageActivity extends TemplateCollageActivity
		implements CollageTemplateBarView.OnTemplateChangedListener {

	/**
	 * Built in loadBannerAd and destroyed in onDestroy.
	 */
	private AdView adView;

	private InstaTextView instaTextView;
	private StickerSelectorView stickerView;
	private AdjustView adjustView;
	private CollageTemplateBarView templateChooserView;
	private RelativeLayout rootLayout;
	private LinearLayout adBannerLayout;
	private FrameLayout imageContainer2;
	private FrameLayout topBarContainer;
	private BlurView blurView;
	private CollageScaleView scaleView;
	/**
	 * 50dp in pixels, set in initViews; the distance the top views move while a panel is open, for
	 * example 100 px at density 2.
	 */
	private int toolbarHeight;
	private BgSelectorView backgroundView;
	Bitmap shareBitmap;
	/**
	 * Removed from subFunctionLayout and released in onDestroy when set.
	 */
	StickerPanel stickerLayer;
	/**
	 * Stays null unless the random draw in setUnShownBottomItems succeeds; showExitDialog checks
	 * both null and isLoaded before using it.
	 */
	InterstitialAd interstitialAd;
	ProcessDialogFragment adLoadingDialog;
	/**
	 * Milliseconds shared by the bar animators and the panel slide-ins, so bars and panels move in
	 * step.
	 */
	private int animDuration2 = 300;
	/**
	 * Blur slider position, divided by 100 before each applyBlurBackground call; the default 20
	 * becomes 0.2. Kept across openings of the blur panel.
	 */
	private int blurValue = 20;
	int blurChanged = 0;
	/**
	 * Created with the activity, so posted runnables run on the thread that built it; used for the
	 * 500 ms interstitial delay.
	 */
	Handler handler2 = new Handler();

	/**
	 * Opening a panel calls this with (0, -toolbarHeight) and closing with (-toolbarHeight, 0). On
	 * API 11 and below nothing animates, and only the top margin reset at the end runs.
	 */
	private void animateTopBars(float startY, float endY)
	{
		Log.e("CollageActivity",Build.VERSION.SDK_INT+"");
		if (Build.VERSION.SDK_INT >= 17) {
		// The same animation goes to all three views so they stay aligned with each other.
		for (View v : new View[]{ topBarContainer, adBannerLayout, imageContainer2}) {
               ObjectAnimator anim = ObjectAnimator
                       .ofFloat(v, "translationY",startY,endY);
               anim.setDuration(animDuration2).setInterpolator(new AccelerateDecelerateInterpolator());
               anim.start();
           }
		} else if(Build.VERSION.SDK_INT>11) {

			// older versions move the bars only half the distance
			for (View v : new View[]{ topBarContainer, adBannerLayout, imageContainer2})
			{
                ObjectAnimator anim = ObjectAnimator
                        .ofFloat(v, "translationY",startY*0.5f,endY*0.5f);
                anim.setDuration(animDuration2
				).setInterpolator(new AccelerateDecelerateInterpolator());
                anim.start();
			}
		}
		// The cast requires rootLayout's parent to be a FrameLayout; the existing params object
		// gets a top margin of 0.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
		params.topMargin=0;
	}

	/**
	 * Builds a new AdView on each call and adds it to the given container; the size is
	 * LARGE_BANNER when isAdBannerShown reports a wide screen, otherwise BANNER. The listener
	 * overrides only call super.
	 */
	private void loadBannerAd(ViewGroup out) {
			adView = new AdView(this);
			adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
			if(isAdBannerShown()){
				adView.setAdSize(AdSize.LARGE_BANNER);
			}else{
				adView.setAdSize(AdSize.BANNER);
			}
			out.addView(adView);
			AdRequest adRequest = new AdRequest.Builder()
					.build();
			adView.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					super.onAdClosed();
				}

				@Override
				public void onAdFailedToLoad(int i) {
					super.onAdFailedToLoad(i);
				}
			});
			adView.loadAd(adRequest);
	}


	@Override
	public void setCanvasScale(float f)
	{
		super.setCanvasScale(f);
	}

	/**
	 * Reports a share event with value 1, writes the bitmap to the disk cache, starts
	 * ShareActivity, and then recycles the bitmap it was given, so callers must not use that
	 * bitmap after this returns.
	 */
	@Override
	public void onBitmapSelected(Bitmap bitmap)
	{
		Map<String, String> startMap = new HashMap<String, String>();
		startMap.put("collage_top_event", "share");
		MobclickAgent.onEventValue(CollageActivity.this, "collage_top_event",startMap, 1);
		showProcessDialog();
		shareBitmap=bitmap;
		// The bitmap reaches ShareActivity through BitmapDiskCache under this key, not through the
		// Intent.
		BitmapDiskCache.saveBitmap("square_share_img",shareBitmap);
		startActivity(new Intent(this,ShareActivity.class));
		// Recycling frees the pixel memory now; the null and isRecycled checks keep a null or
		// already recycled bitmap from failing here.
		if (shareBitmap!=null&&!shareBitmap.isRecycled()) {
			shareBitmap.recycle();
			shareBitmap = null;
		}
		shareBitmap=null;
		dismissProcessDialog();
	}


	/**
	 * A view animation from heightFrom pixels below to zero; only the drawing moves, and the
	 * view's layout position is final throughout. Callers pass the panel height, 212dp, so the
	 * panel starts one full height lower.
	 */
	protected void slideIn(View mainView,int heightFrom)
	{
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,
				heightFrom, 0);

		translateAnimation.setDuration(animDuration2);
		mainView.startAnimation(translateAnimation);
	}


	/**
	 * Every panel on rootLayout marks panelOpen, so Back closes them here too, and the top bars
	 * slide back. The toggled panels' fields are dropped, so their next tap opens them again.
	 */
	@Override
	public void closePanels() {
		super.closePanels();
		// Bars are animated back once for each panel still attached to rootLayout.
		for (View panel : new View[]{ blurView, stickerView, templateChooserView, adjustView, backgroundView, scaleView }) {
			if (panel != null && panel.getParent() != null) {
				rootLayout.removeView(panel);
				animateTopBars( -toolbarHeight, 0);
			}
		}
		templateChooserView = null;
		adjustView = null;
		backgroundView = null;
		scaleView = null;
	}

	/**
	 * Always shows the banner container, loads an ad into it and returns true.
	 */
	@Override
	public boolean shouldShowAdBanner(LinearLayout adBannerLayout) {
		adBannerLayout.setVisibility(View.VISIBLE);
		loadBannerAd(adBannerLayout);
		return true;
	}

	/**
	 * Initializes the GPUImage native library with this context before every blur the base class
	 * performs.
	 */
	@Override
	public void applyBlurBackground(float blurValue) {
		GPUImageNativeLibrary.initGpuNativeLibrary(this);
		super.applyBlurBackground(blurValue);
	}

	/**
	 * super.initViews runs first because templateView, used just below, must already exist; the
	 * text view and the template's face canvas are then bound to each other in both directions.
	 */
	@Override
	protected void initViews() {
		super.initViews();
		toolbarHeight = ScreenInfoUtil.dip2px(this, 50);
		instaTextView = (InstaTextView) findViewById(R.id.instaTextView);
		TextViewHelper.init(this);
		instaTextView.getShowTextView().setStickerCanvasView(templateView.getSfcView_faces());
		templateView.bindTextView(instaTextView.getShowTextView());
		rootLayout = (RelativeLayout) findViewById(R.id.FrameLayout1);
		adBannerLayout = (LinearLayout) findViewById(R.id.ad_banner);
		imageContainer2 = (FrameLayout) findViewById(R.id.collage_image_container);
		topBarContainer = (FrameLayout) findViewById(R.id.templateTopBar_container);
	}

	@Override
	public TemplateCollageActivity.EnumAd getAdType(){
		return EnumAd.TopAD;
	}

	/**
	 * The result decides the banner size in loadBannerAd: LARGE_BANNER on wide screens.
	 */
	@Override
	public boolean isAdBannerShown() {
		if (ImageQualitySettings.isWideScreen(this)) {
			return true;
		}
		else
			return false;
	}

	/**
	 * A second tap closes an open panel. Otherwise the bars move up, other panels close, and a new
	 * template bar is added, wired to templateManager and to this activity as listener, and then
	 * slid in.
	 */
	@Override
	public void toggleTemplatePanel()
	{
		if(templateChooserView!=null){
			templateView.clearSelection();
			rootLayout.removeView(templateChooserView);
			// If clear() throws, the error is ignored and the field keeps its reference.
			try {
				templateChooserView.clear();
				templateChooserView = null;
			} catch (Throwable e) {
			}
			bottomBar.setItemSelected(ViewTemplateBottomBar.TemplateBottomItem.Template, false);
			animateTopBars( -toolbarHeight, 0);
			return;
		}
		animateTopBars( 0, -toolbarHeight);
		closePanels();
		panelOpen=true;
		bottomBar.setItemSelected(ViewTemplateBottomBar.TemplateBottomItem.Template, true);
		templateChooserView = new CollageTemplateBarView(this, null);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)templateChooserView.getLayoutParams();
		// 212dp is both the panel height and the slide-in start offset; at density 2 it is 424 px.
		int heightForPanels = ScreenInfoUtil.dip2px(this, 212);
		// A new panel has layout params only if its own constructor set them; otherwise it gets
		// full width and 212dp height.
		if (layoutParams == null)
		{
			layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, heightForPanels);
		}
		// Added to whichever params are used, so the panel always sits at rootLayout's bottom.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		templateChooserView.setLayoutParams(layoutParams);

		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,	heightForPanels, 0);
		translateAnimation.setDuration(animDuration2);
		rootLayout.addView(templateChooserView);
		templateChooserView.setManager(templateManager);
		templateChooserView.setOnTemplateChangedListener(this);
		templateChooserView.startAnimation(translateAnimation);
	}

	/**
	 * Same open and close pattern as the template panel. The sliders start from templateView's
	 * current outer width, inner width, corner radius and rotation.
	 */
	@Override
	public void toggleAdjustPanel()
	{
		if(adjustView!=null){
			templateView.clearSelection();
			rootLayout.removeView(adjustView);
			adjustView = null;
			bottomBar.setItemSelected(ViewTemplateBottomBar.TemplateBottomItem.Adjust, false);
			animateTopBars( -toolbarHeight, 0);
			return;
		}
		animateTopBars( 0, -toolbarHeight);
		closePanels();
		panelOpen=true;
		bottomBar.setItemSelected(ViewTemplateBottomBar.TemplateBottomItem.Adjust, true);
		adjustView = new AdjustView(this);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)adjustView.getLayoutParams();
		int heightForPanels = ScreenInfoUtil.dip2px(this, 212);
		if (layoutParams == null)
		{
			layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, heightForPanels);
		}
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adjustView.setLayoutParams(layoutParams);

		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,	heightForPanels, 0);
		translateAnimation.setDuration(animDuration2);
		rootLayout.addView(adjustView);
		adjustView.setOuterValue((int)templateView.getOuterWidth());
		adjustView.setInnerValue((int)templateView.getInnerWidth());
		adjustView.setCornerValue((int)templateView.getRadius());
		// The slider stores rotation offset by +15; onValueChanged subtracts 15, so a rotation of
		// -5 degrees shows as 10 and slider 10 gives back -5.
		adjustView.setRotationValue(templateView.getRotationDegree()+15);

		adjustView.adjustListener = new AdjustView.AdjustListener() {
			@Override
			public void onClose() {
				templateView.clearSelection();
				rootLayout.removeView(adjustView);
				adjustView = null;

				bottomBar.setItemSelected(ViewTemplateBottomBar.TemplateBottomItem.Adjust, false);
				animateTopBars( -toolbarHeight, 0);
				panelOpen=false;
			}

			@Override
			public void onValueChanged(int type, int value) {
				templateView.clearSelection();
				if(type==1)
				{
					templateView.changeBorder(value, -1, value*2);
					templateView.setRotationDegree(templateView.getRotationDegree());
				}else if(type==2)
				{
					templateView.changeBorder(value, value, -1);
					templateView.setRotationDegree(templateView.getRotationDegree());
				}else if(type==3)
				{
					// The slider value is read as dp: 10 becomes 20 px at density 2.
					int outer=ScreenInfoUtil.dip2px(CollageActivity.this, value);
					templateView.setCornerRadius(outer);

				}else
				{
					// values close to the middle snap to no rotation
					if(value>=13&&value<=17) value=15;
					// After snapping, 15 gives 0 degrees, 20 gives 5 and 0 gives -15.
					templateView.setRotationDegree(value-15);
				}
			}
		};
		adjustView.startAnimation(translateAnimation);
	}

	/**
	 * Unlike the template and adjust toggles, this one does not call closePanels before opening.
	 */
	@Override
	public void toggleBackgroundPanel()
	{
		if (backgroundView != null)
		{
			rootLayout.removeView(backgroundView);
			backgroundView.release();
			backgroundView = null;
			animateTopBars( -toolbarHeight, 0);
			return;
		}
		animateTopBars( 0, -toolbarHeight);

		
		panelOpen=true;
		backgroundView = new BgSelectorView(this, null);		
		backgroundView = new BgSelectorView(this, null);

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)backgroundView.getLayoutParams();

		int heightForPanels = ScreenInfoUtil.dip2px(this, 212);

		if (layoutParams == null)
		{
			layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, heightForPanels);
		}
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		backgroundView.setLayoutParams(layoutParams);

		rootLayout.addView(backgroundView);

		backgroundView.setBgOnClickListener(new BgSelectorView.BgSelectorListener() {

			// The hue is reset to 0 on every pick. Only color, gradient and cached-image resources
			// change the background; any other resource type only resets the hue.
			public void onBgSelected(WBRes res, String type) {
				templateView.setHueValue(0);
				if ((res instanceof ColorRes)) {

					ColorRes colorRes = (ColorRes)res;
					templateView.clearSelection();
					templateView.setBackgroundColor(colorRes.getColor());
				} else {
					if ((res instanceof GradientRes)) {
						GradientRes gradientRes = (GradientRes)res;
						templateView.clearSelection();
						templateView.setViewGradientBackground(gradientRes.getGradientDrawable());
						return;
					}
					if ((res instanceof CachedImageRes)) {
						CachedImageRes picked = (CachedImageRes)res;
						// Copies the picked resource into a new one bound to this activity. Only
						// the ASSERT and CACHE location types and the TITLE and SCALE fit types
						// are copied; other values leave the new resource's defaults.
						CachedImageRes image = new CachedImageRes();
						image.setContext(CollageActivity.this);
						image.setImageFileName(picked.getImageFileName());
						if (picked.getImageType() == WBRes.LocationType.ASSERT) {
							image.setImageType(WBRes.LocationType.ASSERT);
						}
						else if (picked.getImageType() == WBRes.LocationType.CACHE) {
							image.setImageType(WBRes.LocationType.CACHE);
						}
						if (picked.getFitType() == WBImageRes.FitType.TITLE) {
							image.setFitType(WBImageRes.FitType.TITLE);
						}
						else if (picked.getFitType() == WBImageRes.FitType.SCALE) {
							image.setFitType(WBImageRes.FitType.SCALE);
						}

						templateView.setBackgroundRes(1, image);
					}
				}
			}

			@Override
			public void onBackClicked() {
				rootLayout.removeView(backgroundView);
				backgroundView.release();
				backgroundView = null;
				animateTopBars( -toolbarHeight, 0);
				panelOpen=false;

			}

			@Override
			public void onMoreClicked() {
				Intent intent = new Intent(CollageActivity.this, OnlineBgStoreActivity.class);
				intent.putExtra("appName", "instasquare");
				intent.putExtra("functionName", "bg_instasquare");
				// This class's onActivityResult acts only on request code 8, so the result of 257
				// reaches only the base class.
				startActivityForResult(intent, 257);
			}
		});
		slideIn(backgroundView, ScreenInfoUtil.dip2px(this, 212));
	}

	/**
	 * Canvas ratio panel, opened and closed like the background panel. Its ratio buttons only call
	 * setCanvasScale.
	 */
	@Override
	protected void toggleCommonPanel()
	{
		if(scaleView!=null){
			rootLayout.removeView(scaleView);
			scaleView.dispose();
			scaleView=null;
			animateTopBars( -toolbarHeight, 0);
			return;
		}
		animateTopBars( 0, -toolbarHeight);
		panelOpen=true;
		scaleView=new CollageScaleView(this);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)scaleView.getLayoutParams();
		int heightForPanels = ScreenInfoUtil.dip2px(this, 212);
		if (layoutParams == null)
		{
			layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, heightForPanels);
		}
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		scaleView.setLayoutParams(layoutParams);
		scaleView.setScaleOnClickListener(new CollageScaleView.ScaleClickListener() {
			@Override
			public void onBack() {
				rootLayout.removeView(scaleView);
				scaleView.dispose();
				scaleView = null;
				animateTopBars( -toolbarHeight, 0);
				panelOpen=false;
			}

			// Each button names width:height and the scale is height over width, so 3:4 gives
			// about 1.33 and 9:16 about 1.78.
			@Override
			public void onRatio1x1() {
				// Square canvas; 4:3 below gives 0.75 and 3:2 gives about 0.67, wider than tall.
				setCanvasScale(1.0f);
			}

			@Override
			public void onRatio2x3() {
				setCanvasScale(1.5f);
			}

			@Override
			public void onRatio3x4() {
				setCanvasScale(4.0f / 3.0f);
			}

			@Override
			public void onRatio4x3() {
				setCanvasScale(0.75f);
			}

			@Override
			public void onRatio5x7() {
				setCanvasScale(1.4f);
			}

			@Override
			public void onRatio9x16() {
				setCanvasScale(16.0f / 9.0f);
			}

			@Override
			public void onRatio3x2() {
				setCanvasScale(2.0f / 3.0f);
			}
		});
		rootLayout.addView(scaleView);
		slideIn(scaleView, ScreenInfoUtil.dip2px(this, 212));
	}

	/**
	 * Always closes the other panels and builds a new blur panel, then applies the stored blur at
	 * once: the default 20 applies 0.2.
	 */
	@Override
	public void toggleFramePanel()
	{
		closePanels();
		animateTopBars( 0, -toolbarHeight);
		panelOpen=true;


		blurView = new BlurView(this, null);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)blurView.getLayoutParams();
		int heightForPanels = ScreenInfoUtil.dip2px(this, 212);
		if (layoutParams == null)
		{
			layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, heightForPanels);
		}
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		blurView.setLayoutParams(layoutParams);
		blurView.setBlurValue(blurValue);
		// The add-image control stays hidden unless a source bitmap is present below.
		if(blurView!=null) blurView.setImgAddVisible(false);

		blurView.setBlurOnClickListener(new BlurView.BlurListener() {
			@Override
			public void onBlurTrackingStopped(int progress) {
				blurValue = progress;
				float value =(float) blurValue / (float) 100;
				applyBlurBackground(value);
				blurChanged=1;
			}

			@Override
			public void onBackClicked() {
				closePanels();
				rootLayout.removeView(blurView);
				blurView.reset();
				blurView = null;
				animateTopBars( -toolbarHeight, 0);
			}

			@Override
			public void onBlurChanged(int progress) {
				blurValue = progress;
				float value =(float) blurValue / (float) 100;
				// While the slider moves, blur is applied only on reaching 0. Every other value is
				// applied in onBlurTrackingStopped.
				if(value == 0 ) {
					applyBlurBackground(value);
				}
				blurChanged=1;
			}

			@Override
			public void onAddClicked() {
				if(sourceBitmap != null && blurSeekBarShown) {
					Intent intent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					intent.setType("image/*");
					startActivityForResult(intent, 8);
				}
				else {
					if(sourceBitmap != null && blurView != null) blurView.setBlurImage(sourceBitmap);
					if(blurView!=null) blurView.setImgAddVisible(true);
					applyBlurBackground((float) blurValue / (float) 100);
				}
			}
		});
		applyBlurBackground((float) blurValue / (float) 100);
		// With a source image, the panel shows it and enables adding a different one.
		if(sourceBitmap != null && blurView != null) {
			blurView.setBlurImage(sourceBitmap);
			blurView.setImgAddVisible(true);
		}
		// Set before the panel is added; onAddClicked reads it to decide whether to open the
		// gallery.
		blurSeekBarShown = true;
		rootLayout.addView(blurView);
		slideIn(blurView, ScreenInfoUtil.dip2px(this, 212));

	}

	/**
	 * closePanels detaches the sticker panel but keeps its field, so the old panel's adapters are
	 * released here before a new panel replaces it.
	 */
	@Override
	public void showStickerPanel()
	{
		closePanels();
		animateTopBars( 0, -toolbarHeight);
		panelOpen=true;
		if (stickerView != null)
		{
			rootLayout.removeView(stickerView);
			stickerView.releaseAdapters();
			stickerView = null;
		}

		
		stickerView = new StickerSelectorView(this, null);
		
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)stickerView.getLayoutParams();

		int heightForPanels = ScreenInfoUtil.dip2px(this, 212);

		if (layoutParams == null)
		{
			layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, heightForPanels);
		}
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		stickerView.setLayoutParams(layoutParams);

		rootLayout.addView(stickerView);
		stickerView.setStickerOnClickListener(new StickerSelectorView.StickerSelectListener() {
			@Override
			public void onBack() {
				rootLayout.removeView(stickerView);
				stickerView.releaseAdapters();
				stickerView = null;
				animateTopBars( -toolbarHeight, 0);
				panelOpen=false;
			}

			@Override
			public void onMore() {
				Intent intent = new Intent(CollageActivity.this, OnlineStickerStoreActivity.class);
				intent.putExtra("appName", "instasquare");
				intent.putExtra("functionName", "sticker_instasquare");
				// The store result code 256 is not handled by this class's onActivityResult.
				startActivityForResult(intent, 256);
			}

			@Override
			public void onStickerSelected(WBRes res, String filepath) {
                    ((WBImageRes) res).getImageBitmap(CollageActivity.this, new WBImageRes.OnImageLoadListener() {
                        public void onImageLoadFailed() {
                            Toast.makeText(CollageActivity.this, "Resource Load faile !", Toast.LENGTH_LONG).show();

                        }

                        @Override
                        public void onImageLoadFinish(Bitmap bmp) {
                            // At most 8 stickers: with 8 already placed, a ninth is refused with a
                            // toast.
                            if (templateView.getStickerCount()>=8) {
                                String info = getResources().getString(R.string.max_sticker_toast);
                                Toast.makeText(CollageActivity.this, info, Toast.LENGTH_LONG).show();
                            } else
                                templateView.addSticker(bmp);
                        }

                    });

			}
		});
		slideIn(stickerView, ScreenInfoUtil.dip2px(this, 212));
	}

	/**
	 * super runs first for every result. This class acts only on RESULT_OK with request code 8,
	 * the blur image pick, and assumes data is non-null then.
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			Uri fileUri = null;
			if (requestCode == 8) {
				fileUri = data.getData();

				// The first entry of bitmaps is the original collage image; it must never be
				// recycled here, so each recycle below checks against it. An empty bitmaps list
				// would throw here.
				Bitmap originalSourceBitmap = bitmaps.get(0);
				if (fileUri == null) {
					if (data.getExtras() != null) {
						// With no data URI, a URI is first looked for in the extras; failing that,
						// the extras' "data" entry is taken as the bitmap itself.
						fileUri = UriUtil.getUriFromIntent(data);
						if (fileUri == null) {
							Bundle extras = data.getExtras();
							if (sourceBitmap != originalSourceBitmap  &&  sourceBitmap != null  && !sourceBitmap.isRecycled() ) {
								sourceBitmap.recycle();
								sourceBitmap = null;
							}
							sourceBitmap = (Bitmap) extras.get("data");
							if(sourceBitmap != null && blurView != null) blurView.setBlurImage(sourceBitmap);
							applyBlurBackground((float) blurValue / (float) 100);

							return;
						}
					}
				}
				// No URI and no extras means nothing usable came back.
				if (fileUri == null) {
					Toast.makeText(this, "The image does not exist!", Toast.LENGTH_LONG).show();

				} else {

					// The old source is recycled when it differs from the original, or when there
					// is no original. If it is the original, it is only replaced.
					if (sourceBitmap != null && !sourceBitmap.isRecycled()) {

				         if(originalSourceBitmap != null && sourceBitmap != originalSourceBitmap ) {

				            sourceBitmap.recycle();
				            sourceBitmap = null;
				         }						
		  			      else if( originalSourceBitmap == null ) {
			                	sourceBitmap.recycle();
			                	sourceBitmap = null;
			                } 						 
					}

					// The new source is shown in the blur panel, if open, and the blur is
					// reapplied with the stored value.
					sourceBitmap = BitmapUtil.loadBitmap(this, fileUri, 400);
					if(sourceBitmap != null && blurView != null) blurView.setBlurImage(sourceBitmap);

					applyBlurBackground((float) blurValue / (float) 100);
				}
			}
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After the base setup, may create the exit interstitial.
		setUnShownBottomItems();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The banner is destroyed first, and the field is cleared even when it was already null.
		if(adView!=null) adView.destroy();
		adView=null;
		if(stickerLayer!=null){
			subFunctionLayout.removeView(stickerLayer);
			stickerLayer.release();
			stickerLayer = null;
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with onResume so analytics sessions track the activity's visible time.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * A loaded interstitial is shown 500 ms after a loading dialog appears, and closing it
	 * finishes the activity. Otherwise a confirmation dialog asks whether to leave. Any exception
	 * finishes the activity unless it is already finishing.
	 */
	@Override
	public void showExitDialog() {
		try {
			if(interstitialAd!=null&&interstitialAd.isLoaded()){
				showAdLoadingDialog();
				handler2.postDelayed(new Runnable() {
					@Override
					public void run() {
						interstitialAd.show();
						dismissProcessDialog();
					}
				},500);
			}else{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getResources().getString(R.string.com_back_title));
				builder.setMessage(getResources().getString(R.string.com_back_message));
				builder.setNegativeButton(getResources().getString(R.string.com_back_canel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.setPositiveButton(getResources().getString(R.string.com_back_yes), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
				builder.create().show();
			}
		} catch (Exception e) {
			if (isFinishing())
				return;
			finish();
		}
	}

	/**
	 * Any earlier loading dialog is removed in a back-stacked transaction before a new one is
	 * shown under the tag "process". Errors are swallowed so a failed dialog does not stop the
	 * exit flow.
	 */
	public void showAdLoadingDialog() {
		try {
			if (adLoadingDialog != null) {
				FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
				transaction.remove(adLoadingDialog);
				transaction.addToBackStack((String) null);
				transaction.commit();
				adLoadingDialog = null;
			}
			if (adLoadingDialog == null) {
				adLoadingDialog = new ProcessDialogFragment();
				Bundle bundle = new Bundle();
				bundle.putString("text", "Showing Ads \u2026......");
				adLoadingDialog.setArguments(bundle);
			}
			adLoadingDialog.show(getSupportFragmentManager(), "process");
		} catch (Exception e) {
		}
	}

	/**
	 * Close path for the template panel, the same as its toggle's close branch plus clearing
	 * panelOpen.
	 */
	@Override
	public void onBackClicked() {
		templateView.clearSelection();
		rootLayout.removeView(templateChooserView);
		try {
			templateChooserView.clear();
			templateChooserView = null;
		} catch (Throwable e) {
		}
		bottomBar.setItemSelected(ViewTemplateBottomBar.TemplateBottomItem.Template, false);
		animateTopBars( -toolbarHeight, 0);
		panelOpen=false;
	}
	/**
	 * Reads the back-interstitial config and builds, loads and wires the ad only when a random
	 * draw falls within its rate.
	 */
	void setUnShownBottomItems() {
		if(AdMobAdInfo.getInstance()!=null){
			AdMobAdInfo adMobAdInfo=AdMobAdInfo.getInstance();
			if(adMobAdInfo.getBack_inter()!=null){
				AdmobAdItem backInter=adMobAdInfo.getBack_inter();
				String admobId=backInter.getAdmob_id();
				int rate=backInter.getRate();
				Random random = new Random();
				// nextInt(100) gives 0 to 99, so r ranges from 1 to 100. A rate of 30 creates the
				// ad in 30 of 100 draws, 0 never creates it, and 100 or more always does.
				int r=random.nextInt(100)+1;
				if(r<=rate){
					interstitialAd=new InterstitialAd(this);
					interstitialAd.setAdUnitId(admobId);
					interstitialAd.loadAd(
							new AdRequest.Builder().build());
					interstitialAd.setAdListener(new AdListener() {
						@Override
						public void onAdClosed() {
							super.onAdClosed();
							// Closing the interstitial ends the activity unless it is already
							// finishing.
							if(!isFinishing()){
								finish();
							}
						}
					});
				}

			}
		}
	}

}
