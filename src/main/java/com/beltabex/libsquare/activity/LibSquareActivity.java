/*
 * Hosts a square photo editor: one picked image is shown inside a SizeView (vSize), and the user
 * restyles its background, filter, frame, zoom, rotation, stickers and text through panels that
 * slide up from the bottom. onCreate reads the image Uri and builds the views, and onResume loads
 * the bitmap in the background into mPicBitmap and opens the common tool panel. Bottom-bar and
 * panel callbacks, many through the listener interfaces this class implements, route to show*
 * methods and to setters on vSize. Each show* method calls closeAllBars first, so only one panel
 * sits in mBarLayout at a time, and barOpen and mKeyEvent record that panel for back-key handling.
 * Top action 3 renders vSize with the text layer on top and passes the bitmap to the
 * onPictureBitmap hook.
 */
package com.beltabex.libsquare.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.beltabex.libsquare.KeyEventListener;
import com.beltabex.libsquare.ResourceIds;
import com.beltabex.libsquare.SquareHolder;
import com.beltabex.libsquare.fx.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import com.beltabex.libsquare.manager.background.FileImageRes;
import com.beltabex.libsquare.manager.res.GradientRes;
import com.beltabex.libsquare.view.SizeView;
import com.beltabex.libsquare.widget.BackgroundPickerView;
import com.beltabex.libsquare.widget.CommonToolView;
import com.beltabex.libsquare.widget.EffectView;
import com.beltabex.libsquare.widget.FilterBarView;
import com.beltabex.libsquare.widget.GradientSelectorView;
import com.beltabex.libsquare.widget.LibSquareBottomBar;
import com.beltabex.libsquare.widget.MosaicMaker;
import com.beltabex.libsquare.widget.SizeEditView;
import com.beltabex.libsquare.widget.SquareFrameBarView;
import com.beltabex.libsquare.widget.TopBar;
import com.beltabex.libsquare.widget.label.ISShowTextStickerView;
import com.obvivex.libsticker.sticker2.StickerChooserView;

import java.io.File;
import java.util.HashMap;

import org.obvivex.lib.bitmap.AsyncBitmapLoader;
import org.obvivex.lib.bitmap.OnBitmapLoadListener;
import org.obvivex.lib.bitmap.BitmapUtil;
import org.obvivex.lib.filter.EffectCallback;
import org.obvivex.lib.filter.cpu.blur.BlurFilter;
import org.obvivex.lib.io.UriUtil;
import org.obvivex.lib.resource.ColorRes;
import org.obvivex.lib.resource.WBImageRes;
import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.text.TextEditView;
import org.obvivex.lib.text.TextStickerManager;
import org.obvivex.instatextview.textview.TextViewHelper;
import org.obvivex.lib.util.ScreenInfoUtil;
import org.obvivex.lib.widget.SizeBar;

public class LibSquareActivity extends SquareBaseActivity implements
		TopBar.OnTopBarListener, CommonToolView.CommonClickedListener,
		FilterBarView.FilterBarViewListener,
		GradientSelectorView.GradientBgChangedListener,
		SizeEditView.SizeEditBarViewListener,
		SquareFrameBarView.OnSquareFrameChangedListener, SizeBar.SizeListener {
	/**
	 * Created in initTextSticker over the text root frame; its result bitmap is drawn over the
	 * rendered square in saveSquareBitmap.
	 */
	private TextStickerManager textStickerManager;
	private BackgroundPickerView mBackgroundPickView;
	/**
	 * Holds the blur or mosaic seek bar while one is shown; closeAllBars empties it with
	 * removeAllViews.
	 */
	FrameLayout llSeekBarLayout;
	private EffectView mEffectbarview;
	/**
	 * Back-key handler of the current panel, asked first by onKeyDown; only showBackgroundBar sets
	 * it, and closeAllBars clears it.
	 */
	KeyEventListener mKeyEvent;
	/**
	 * Loaded source image, set in setPictureBitmap and recycled in onDestroy; it is also the
	 * default blur source.
	 */
	private Bitmap mPicBitmap;
	protected TopBar mTopBar;
	public ISShowTextStickerView mShowTextStickerView;
	public RelativeLayout mStickerLayout;
	private StickerChooserView stickerChooserView;
	private View vBack;
	private SizeView vSize;
	/**
	 * Set when a result arrives with code 256; the next onResume then reopens the sticker bar and
	 * clears it.
	 */
	private boolean mIsNeedReload = false;
	/**
	 * Last rendered output; the previous render is recycled before each new render and again in
	 * onDestroy.
	 */
	Bitmap mSqrBitmap = null;
	/**
	 * Tells onKeyDown whether back should close panels or go to onBackPressedAction.
	 */
	protected boolean barOpen = false;
	/**
	 * Cumulative zoom factor applied through onSizeSelected; it starts at 1 and moves by ×1.1 or
	 * ×0.9 steps.
	 */
	private float currentScale = 1.0F;
	/**
	 * Last blur seek position, 0 to 100; applyBlur receives it divided by 100, so the default 20
	 * gives intensity 0.2.
	 */
	int blurPro = 20;
	/**
	 * Last mosaic seek position, 0 to 10; applyMosaic raises anything below 2 to 2.
	 */
	int mosPro = 2;
	/**
	 * Set to 1 after a blur, 2 after a mosaic, and 0 after colour, gradient or image backgrounds.
	 */
	int touchMode = 0;
	private CommonToolView mCommonToolView;
	boolean isR = false;
	float stepS = 0.0F;
	/**
	 * Selection tags such as "Filter_" plus a resource name, built by the selection callbacks and
	 * checked in saveSquareBitmap.
	 */
	private String FilterUse = "";
	private String ShotUse = "";
	private String FrameUse = "";
	private String BackUse = "";
	private boolean isShadow = false;
	private FrameLayout mBarLayout;
	private SeekBar blurseekbar;
	private SeekBar mosaicseekbar;
	private LibSquareBottomBar mBottomBar;
	private GradientSelectorView gradientBarView;
	/**
	 * Set by the mosaic callback to the source's longer side divided by 9, e.g. 1080×720 gives
	 * 120.
	 */
	private int mosIntensity = 0;
	private SquareFrameBarView mFrameBarView;
	private SizeEditView mSizeBarView;
	private Bitmap mPicBitmapBGTemp;
	/**
	 * Source image, taken from the "SelectPicturePath" extra in onCreate or replaced by
	 * loadPickedData.
	 */
	private Uri mUri;
	/**
	 * Guards onResume so the background load starts once; loadPickedData sets it back to false to
	 * force a reload.
	 */
	private boolean loaded = false;
	private String photoSavePath;
	private TextView mTxtMessage;
	private int mMaxWidth = 960;
	private int mMaxHeigth = 960;
	/**
	 * Height in dp held back for bars when onCreate sizes the square in initViews; adjustMargins
	 * raises it to 230 on tall screens, and it runs before initViews.
	 */
	protected int mStateHeight = 150;
	/**
	 * Flipped by toggleStrawable and passed on to vSize; other paths switch vSize off directly
	 * without changing this field.
	 */
	private boolean strawable = false;

	/**
	 * Renders vSize at the save size from SquareHolder, stretches the text-sticker layer over it,
	 * and passes the result to onPictureBitmap.
	 */
	private void saveSquareBitmap() {
		try {
			if ((this.FrameUse != null) && (this.FrameUse != "")) {
				HashMap map = new HashMap();
				map.put("FrameUse", this.FrameUse);
			}
			if ((this.FilterUse != null) && (this.FilterUse != "")) {
				HashMap map = new HashMap();
				map.put("FilterUse", this.FilterUse);
			}
			if ((this.BackUse != null) && (this.BackUse != "")) {
				HashMap map = new HashMap();
				map.put("BackUse", this.BackUse);
			}
			if ((this.ShotUse != null) && (this.ShotUse != "")) {
				HashMap map = new HashMap();
				map.put("ShotUse", this.ShotUse);
			}
		} catch (Exception e) {
		}
		int saveSize = SquareHolder.getInstance().getColorFilter()
				.getSaveSize();
		// The old render is freed first so that its memory is available for the new one.
		if (this.mSqrBitmap != null) {
			if (!this.mSqrBitmap.isRecycled())
				this.mSqrBitmap.recycle();
			this.mSqrBitmap = null;
		}
		try {
			this.mSqrBitmap = this.vSize.renderToBitmap(saveSize);
			Canvas canvas = new Canvas(this.mSqrBitmap);
			// Adds anti-aliasing and bitmap filtering, so the text layer stays smooth when it is
			// scaled to the render size.
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			Bitmap textBitmap = textStickerManager.getResultBitmap();
			if (textBitmap != null) {
				// The text bitmap is stretched from its own bounds to the full render, so the text
				// lines up whatever size the text layer has.
				canvas.drawBitmap(
						textBitmap,
						new Rect(0, 0, textBitmap.getWidth(), textBitmap
								.getHeight()),
						new RectF(0, 0, this.mSqrBitmap.getWidth(),
								this.mSqrBitmap.getHeight()), null);
				// The pixels are already drawn onto the render, so the text bitmap can be freed at
				// once.
				if (!textBitmap.isRecycled())
					textBitmap.recycle();
			}
		} catch (Exception | OutOfMemoryError ex) {
			// retry with smaller output sizes
			System.gc();
			// Second attempt at 90 percent of the save size, e.g. 1080 becomes 972; this retry and
			// the next one render only the picture, with no text layer.
			int retrySize = SquareHolder.getInstance()
					.getColorFilter().getSaveSize() * 9 / 10;
			try {
				this.mSqrBitmap = this.vSize.renderToBitmap(retrySize);
			} catch (OutOfMemoryError err) {
				System.gc();

				// Integer math runs left to right: 1080 × 9 / 10 = 972, then 972 × 9 / 10 = 874.
				// Only OutOfMemoryError is caught from here on.
				int lastRetrySize = SquareHolder.getInstance()
						.getColorFilter().getSaveSize() * 9 / 10 * 9 / 10;
				try {
					this.mSqrBitmap = this.vSize.renderToBitmap(lastRetrySize);
				} catch (OutOfMemoryError err2) {
					// If all three attempts fail, mSqrBitmap stays null and onPictureBitmap below
					// receives null.
					dismissProcessDialog();
				}
			}
		}
		// Hook for subclasses; it receives the render, or null if the retries failed.
		onPictureBitmap(this.mSqrBitmap);
	}

	/**
	 * Builds the mosaic seek bar the first time it is needed, adds it to llSeekBarLayout once, and
	 * applies the current mosaic value at once.
	 */
	private void showMosaicBar() {
		if (this.mosaicseekbar == null) {
			this.mosaicseekbar = new SeekBar(this);
			// Range 0 to 10; applyMosaic treats values below 2 as 2.
			this.mosaicseekbar.setMax(10);
			this.mosaicseekbar.setProgress(this.mosPro);
			@SuppressWarnings("deprecation")
			Drawable d = getResources().getDrawable(
					ResourceIds.drawable.effect_frosted_glass_seekthumb);
			@SuppressWarnings("deprecation")
			Drawable d2 = getResources().getDrawable(
					ResourceIds.drawable.effect_frosted_glass_seekbar);
			this.mosaicseekbar.setThumb(d);
			this.mosaicseekbar.setProgressDrawable(d2);
			this.mosaicseekbar
					.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {
						}

						public void onStartTrackingTouch(SeekBar seekBar) {

						}

						// The mosaic is rebuilt only when the finger lifts, so one drag costs one
						// rebuild.
						public void onStopTrackingTouch(SeekBar seekBar) {
							mosPro = seekBar.getProgress();
							applyMosaic(mosPro, mPicBitmap, true, false);
							touchMode = 2;
						}
					});
		}
		ViewGroup.LayoutParams layoutParams = this.mosaicseekbar
				.getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// Checking for the child first stops a second call from adding the same bar twice.
		if (this.llSeekBarLayout.indexOfChild(this.mosaicseekbar) < 0) {
			this.llSeekBarLayout.addView(this.mosaicseekbar, layoutParams);
		}
		applyMosaic(this.mosPro, this.mPicBitmap, true, false);
		this.touchMode = 2;
	}

	/**
	 * Image the blur background is cut from; showCommonBar points it at mPicBitmap, and a gallery
	 * pick with request code 3 replaces it. Recycling code compares it with mPicBitmap so that the
	 * shared picture is not freed.
	 */
	private Bitmap mBlurBitmap;

	/**
	 * Builds the blur seek bar the first time it is needed, shows the current blur source on the
	 * tool panel, and applies blurPro at once.
	 */
	private void showBlurBar() {
		if ((this.mBlurBitmap != null) && (this.mCommonToolView != null))
			this.mCommonToolView.setBlurImage(this.mBlurBitmap);
		if (this.blurseekbar == null) {
			this.blurseekbar = new SeekBar(this);
			this.blurseekbar.setMax(100);
			this.blurseekbar.setProgress(this.blurPro);
			@SuppressWarnings("deprecation")
			Drawable d = getResources().getDrawable(
					ResourceIds.drawable.effect_frosted_glass_seekthumb);
			@SuppressWarnings("deprecation")
			Drawable d2 = getResources().getDrawable(
					ResourceIds.drawable.effect_frosted_glass_seekbar);
			this.blurseekbar.setThumb(d);
			this.blurseekbar.setProgressDrawable(d2);
			this.blurseekbar
					.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {
							// While dragging, a change applies only when the bar reaches 0, which
							// removes the blur; other values wait for release.
							float f = seekBar.getProgress() / 100.0F;
							if (f == 0.0F)
								applyBlur(f);
							touchMode = 1;
						}

						public void onStartTrackingTouch(SeekBar seekBar) {

						}

						public void onStopTrackingTouch(SeekBar seekBar) {
							blurPro = seekBar.getProgress();
							float f = seekBar.getProgress() / 100.0F;
							applyBlur(f);
							touchMode = 1;
						}
					});
		}
		ViewGroup.LayoutParams layoutParams = this.blurseekbar
				.getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// The image-add button on the tool panel is shown only when the bar is first attached.
		if (this.llSeekBarLayout.indexOfChild(this.blurseekbar) < 0) {
			this.llSeekBarLayout.addView(this.blurseekbar, layoutParams);
			if (this.mCommonToolView != null)
				this.mCommonToolView.setImgAddVisible(true);
		}
		applyBlur(this.blurPro / 100.0F);
		this.touchMode = 1;
	}

	/**
	 * Sets the square back to plain white, with no shadow, mosaic or eyedropper, and syncs the
	 * shadow icon.
	 */
	private void resetBackground() {
		this.vSize.setStrawable(false);
		this.vSize.setShadow(0);
		this.vSize.setMosaicIntensity(0);
		this.isShadow = false;
		this.vSize.setSquareBackground(new ColorDrawable(Color.WHITE));
		if (this.mCommonToolView != null) {
			this.mCommonToolView.updateShadowIcon(this.isShadow);
		}
	}

	/**
	 * Takes the picked image's Uri from a result Intent, or falls back to a camera thumbnail in
	 * the "data" extra; a null Intent or a missing thumbnail shows a toast and leaves the state
	 * unchanged.
	 */
	private void loadPickedData(Intent intent) {
		if (intent == null) {
			Toast.makeText(this, "Fail to get Data,Very Sorry",
					Toast.LENGTH_LONG).show();
			return;
		}
		this.mUri = intent.getData();
		if ((this.mUri == null) && (intent.getExtras() != null)) {
			Bitmap cameraBitmap = (Bitmap) intent.getExtras().get("data");
			if (cameraBitmap == null) {
				Toast.makeText(this, "Fail to get Data,Very Sorry",
						Toast.LENGTH_LONG).show();
				return;
			}
			// Only the file path is kept, so the thumbnail is recycled just below.
			this.mUri = Uri.fromFile(new File(this.photoSavePath));
			if ((cameraBitmap != null)
					&& (!cameraBitmap.isRecycled())) {
				cameraBitmap.recycle();
			}
		}
		// Clearing the flag makes the next onResume load from the new mUri.
		this.loaded = false;
	}

	/**
	 * Crops the blur source, blurs it by the given intensity (0 to 1), and sets the result as the
	 * square background.
	 */
	private void applyBlur(float intensity) {
		vSize.setStrawable(false);
		// With no usable picked source, the loaded picture itself is blurred.
		if ((this.mBlurBitmap == null) || (this.mBlurBitmap.isRecycled()))
			this.mBlurBitmap = this.mPicBitmap;
		// A 400×400 crop keeps the blur cost fixed whatever the source size; if it fails, a
		// 200×200 crop is tried next.
		Bitmap blurBitmap = BitmapUtil.cropBitmap(this.mBlurBitmap, 400,
				400);
		if ((blurBitmap == null) || (blurBitmap.isRecycled())) {
			if ((this.mBlurBitmap != null)
					&& (!this.mBlurBitmap.isRecycled())) {

				HashMap map = new HashMap();
				map.put("Blur_Crop_bgBlurBitmap_IsNull",
						String.valueOf(this.mBlurBitmap.getWidth()) + "_"
								+ String.valueOf(this.mBlurBitmap
										.getHeight()));

			}
			try {
				blurBitmap = BitmapUtil.cropBitmap(this.mBlurBitmap, 200, 200);
				if (((blurBitmap == null) || (blurBitmap.isRecycled()))
						&& (this.mBlurBitmap != null)) {
					HashMap map = new HashMap();
					map.put("Blur_Crop_bgBlurBitmap_IsNull",
							String.valueOf(this.mBlurBitmap.getWidth())
									+ "_"
									+ String.valueOf(this.mBlurBitmap
											.getHeight()));
				}
			} catch (Exception ex) {

			}
		}
		Log.i("blur", "BlurStart");
		// Intensity 0 skips the blur, so the plain crop becomes the background.
		if (intensity != 0.0F) {
			if ((blurBitmap != null) && (!blurBitmap.isRecycled())) {
				try {
					// The radius is intensity × 55, truncated: 0.2 gives 11, and 1.0 gives 55.
					blurBitmap = BlurFilter.blur(blurBitmap,
							(int) (intensity * 55.0F), true);
				} catch (Exception ex) {
					HashMap map = new HashMap();
					map.put("Blur_Crop_blurBitmap_Error", ex.toString());
				} catch (Throwable e) {
					HashMap map = new HashMap();
					map.put("Blur_Crop_blurBitmap_Error", e.toString());

				}
			} else if (this.mBlurBitmap != null) {
				HashMap map = new HashMap();
				map.put("Blur_Crop_blurBitmap_IsNull",
						String.valueOf(this.mBlurBitmap.getWidth()) + "_"
								+ String.valueOf(this.mBlurBitmap
										.getHeight()));
			}
		}
		Log.i("blur", "BlurEnd");

		// If cropping and blurring both failed, the current background is left as it is.
		if ((blurBitmap != null) && (!blurBitmap.isRecycled())) {
			BitmapDrawable background = new BitmapDrawable(
					getResources(), blurBitmap);
			background.setDither(true);
			this.vSize.setSquareBackground(background);
		}

	}

	/**
	 * Shows a loaded bitmap in vSize, turns on scaling, hides the message text and stores it as
	 * mPicBitmap.
	 */
	private void setPictureBitmap(Bitmap bm) {
		this.vSize.setPictureImageBitmap(bm);
		this.vSize.setSizeScaleEnable(true);
		this.mTxtMessage.setVisibility(View.INVISIBLE);
		this.mPicBitmap = bm;

		loaded = true;
	}

	/**
	 * Links the text layer and vSize's sticker canvas in both directions; it needs vSize, so it
	 * runs after initViews.
	 */
	private void initTextSticker() {
		FrameLayout frameLayout = (FrameLayout) findViewById(ResourceIds.id.text_root);
		mShowTextStickerView = (ISShowTextStickerView) findViewById(ResourceIds.id.show_text_view);
		textStickerManager = new TextStickerManager(frameLayout,
				mShowTextStickerView);
		TextViewHelper.init(this);
		textStickerManager.setOnEditListener(new TextEditView.OnEditListener() {
			@Override
			public void onEditStart() {
				LibSquareActivity.this.onHide();
			}

			@Override
			public void onEditEnd() {
				LibSquareActivity.this.onShow();
			}
		});
		textStickerManager.getShowTextView().setStickerCanvasView(vSize.getStickerCanvasView());
		vSize.getStickerCanvasView().setStickerCallBack(textStickerManager.getShowTextView());
	}

	/**
	 * The hue is stored first and then the colour filter is reapplied so the change shows.
	 */
	@Override
	public void onGradientAngleChanged(float hue) {
		vSize.setHueValue(hue);
		vSize.updateColorFilter();
	}

	/**
	 * Crops bmp, builds a mosaic from it asynchronously, and sets that as the background; when
	 * refresh is true, the callback also passes an intensity to vSize.
	 */
	public void applyMosaic(int mosIntensity, final Bitmap bmp, boolean refresh,
			final boolean isOTGreen) {
		// Kept in a field so that the async callback reads it when the mosaic completes; a later
		// write, such as the shadow toggle, changes what the callback does.
		this.needsRefresh = refresh;

		if (mosIntensity < 2) {
			mosIntensity = 2;
		}

		int baseSize = 400;

		// round the crop size so it divides evenly into mosaic cells
		int newSize = (mosIntensity + baseSize - (baseSize % mosIntensity));

		// newSize is the smallest multiple of mosIntensity above 400: for 3, 400 % 3 = 1 gives 402
		// = 134 × 3; for 2 and 10 it gives 402 and 410.
		Bitmap bm = BitmapUtil.cropBitmap(bmp, newSize, newSize);

		if (bm == null || bm.isRecycled()) {
			try {

				int baseSize2 = 200;

				int remainder2 = baseSize2 % mosIntensity;

				// The 200 fallback is not rounded to the cell size; if it also fails, the method
				// returns with the background unchanged.
				bm = BitmapUtil.cropBitmap(bmp, baseSize2, baseSize2);

				if ((bm == null || bm.isRecycled())) {

					Log.i("SquareMaker",
							"blurBitmap is null or isRecycled");
					return;
				}

			} catch (Exception ex) {
			}

		}

		MosaicMaker.startMosaic(bm, mosIntensity, new MosaicMaker.MosaicCallback() {
			@Override
			public void onComplete(Bitmap newbmp) {
				if (newbmp != null && !newbmp.isRecycled()) {
					BitmapDrawable background = new BitmapDrawable(
							getResources(), newbmp);
					background.setDither(true);

					// The intensity comes from the longer side of the source divided by 9, e.g.
					// 1080×720 gives 120, and is stored even when no refresh follows.
					int mosaicIntensity = (bmp.getWidth() > bmp.getHeight() ? bmp
							.getWidth() : bmp.getHeight()) / 9;

					LibSquareActivity.this.mosIntensity = mosaicIntensity;
					LibSquareActivity.this.vSize
							.setSquareBackground(background);
					if (LibSquareActivity.this.needsRefresh) {
						// isOTGreen chooses between setMosaic with true and setMosaicIntensity; it
						// is false for every call shown here.
						if (!isOTGreen) {
							LibSquareActivity.this.vSize.setMosaicIntensity(
									mosaicIntensity);

						} else {

							LibSquareActivity.this.vSize.setMosaic(
									mosaicIntensity, true);

						}

					}

				}

			}

			@Override
			public void onFailed(String errorMsg) {

			}
		}, true);

	}

	/**
	 * Hook that receives the saved render; it does nothing here.
	 */
	public void onPictureBitmap(Bitmap bitmap) {
	}

	boolean needsRefresh = false;

	int animDuration = 300;

	/**
	 * The view starts offset pixels below its place and slides up over animDuration ms (300).
	 */
	protected void slideIn(View view, int offset) {
		TranslateAnimation animation = new TranslateAnimation(0.0F,
				0.0F, offset, 0.0F);
		animation.setDuration(this.animDuration);
		view.startAnimation(animation);
	}

	/**
	 * Called from onCreate with the banner container, only when adType returns TOP; it does
	 * nothing here.
	 */
	@Override
	protected void initViews(ViewGroup vg) {
	}

	/**
	 * Keeps the progress dialog up until vSize reports that the frame has been applied, and
	 * records the frame tag.
	 */
	@Override
	public void onFrameSelected(WBRes frame) {
		showProcessDialog();
		this.FrameUse = ("Frame_" + frame.getName());
		this.vSize.setBorderResource(frame, new EffectCallback() {
			@Override
			public void onFinished() {
				dismissProcessDialog();
			}
		});
	}

	/**
	 * Same pattern as onFrameSelected, for filters.
	 */
	@Override
	public void onResourceChanged(WBRes res, String fileName, int rowIndex,
			int resIndex) {
		showProcessDialog();
		this.FilterUse = ("Filter_" + res.getName());
		this.vSize.setFilterResource(res, new EffectCallback() {
			@Override
			public void onFinished() {
				dismissProcessDialog();
			}
		});
	}

	/**
	 * Routes bottom-bar codes to panels; every code except 8 first turns the eyedropper off, while
	 * 8 toggles it.
	 */
	protected void onBottomBarAction(int action) {
		switch (action) {
		case 2: {
			vSize.setStrawable(false);
			showSizeEditBar();
			break;
		}
		case 8: {
			toggleStrawable();
			break;
		}
		case 19: {
			vSize.setStrawable(false);
			showCommonBar();
			break;
		}
		case 4: {
			vSize.setStrawable(false);
			showFilterBar();
			break;
		}
		case 5: {
			vSize.setStrawable(false);
			resetBar();
			break;
		}
		case 7: {
			vSize.setStrawable(false);
			showBackgroundBar();
			break;
		}
		case 18: {

			vSize.setStrawable(false);
			resetEditing();

			break;
		}
		case 17: {
			vSize.setStrawable(false);
			showFrameBar();
			break;
		}
		case 20: {
			vSize.setStrawable(false);

			onStickerAction();

			break;
		}
		case 21: {

			vSize.setStrawable(false);
			closeBarsOnly();
			break;
		}
		default: {
			break;
		}
		}
		// This runs after the switch, so even codes that close every bar, such as 5 and 21, leave
		// barOpen true.
		barOpen = true;
	}

	@Override
	public void onGradientRotated(WBRes resource) {
		// The resource must be a GradientRes, or the cast throws.
		GradientDrawable background = ((GradientRes) resource).getGradientDrawable();
		this.vSize.setSquareBackground(background);
		this.touchMode = 0;
		vSize.updateColorFilter();
	}

	@Override
	public void onColorSelected(int color) {
		ColorDrawable colorDrawable = new ColorDrawable(color);
		this.vSize.setSquareBackground(colorDrawable);

	}

	@Override
	public void onGradientSelected(WBRes resource) {
		// The hue is reset to 0 so that a new gradient starts without the previous tint.
		vSize.setHueValue(0);

		GradientDrawable background = ((GradientRes) resource).getGradientDrawable();
		this.touchMode = 0;
		this.vSize.setSquareBackground(background);
	}

	@Override
	public void onTopAction(int action) {
		this.vSize.setStrawable(false);
		// Only action 3 saves; other actions only turn the eyedropper off.
		if (action == 3) {
			saveSquareBitmap();
		}
	}

	/**
	 * Codes 1 and 2 zoom in and out, 3 and 4 rotate by ±90°, 5 and 6 set the reversal to 180 or 0,
	 * and 7 refreshes the image.
	 */
	@Override
	public void onSizeSelected(int action) {
		try {
			String text = "Edit_" + String.valueOf(action);
			HashMap map = new HashMap();
			map.put(text, text);
		} catch (Exception e) {
		}
		switch (action) {
		case 1:
			// Steps undo each other: from 1.0, zooming out gives 0.9, and zooming in again (0.9 <
			// 0.95) divides by 0.9 to return to 1.0. From 1.0, zooming in gives 1.1, and zooming
			// out (1.1 > 1.05) divides by 1.1.
			if (this.currentScale >= 1.0F) {
				this.vSize.zoomBy(1.1F);
				currentScale = (this.currentScale * 1.1F);
			} else if (this.currentScale < 0.95F) {
				this.vSize.zoomBy(1.1111112F);
				currentScale = (this.currentScale * 1.0F / 0.9F);
			}

			break;
		case 2:
			if (this.currentScale <= 1.0F) {
				this.vSize.zoomBy(0.9F);
				currentScale = (this.currentScale * 0.9F);
			} else if (this.currentScale > 1.05F) {
				this.vSize.zoomBy(0.9090909F);
				currentScale = (this.currentScale * 1.0F / 1.1F);
			}

			break;
		case 3:
			this.vSize.setSizeRotation(90.0F);

			break;
		case 4:
			this.vSize.setSizeRotation(-90.0F);

			break;
		case 5:
			this.vSize.setSizeReversal(180.0F);

			break;
		case 6:
			this.vSize.setSizeReversal(0.0F);

			break;
		case 7:

			vSize.refreshImage();

			break;
		default:
			break;
		}

	}

	/**
	 * True when the blur bar was showing at the moment a common item was clicked; it lets a second
	 * tap on item 2 open the gallery.
	 */
	private boolean isUpdate = false;

	/**
	 * Removes any blur or mosaic seek bar, then acts on the item: 0 reset, 1 eyedropper, 2 blur, 3
	 * gradients, 4 shadow, 5 display type, 6 mosaic.
	 */
	@Override
	public void onCommonItemClicked(int index) {
		if (this.blurseekbar != null) {
			isUpdate = true;
			this.blurseekbar.destroyDrawingCache();
			this.llSeekBarLayout.removeView(this.blurseekbar);

			if (this.mCommonToolView != null) {
				this.mCommonToolView.setImgAddVisible(false);
			}
			this.blurseekbar = null;

		} else {
			isUpdate = false;
		}

		if (this.mosaicseekbar != null) {
			this.mosaicseekbar.destroyDrawingCache();
			this.llSeekBarLayout.removeView(this.mosaicseekbar);
			if (this.mCommonToolView != null) {
				this.mCommonToolView.setImgAddVisible(false);
			}
			this.blurseekbar = null;
		}
		this.BackUse = ("Common_" + String.valueOf(index));
		if (index == 0) {
			resetBackground();
		}
		if (index == 1) {
			toggleStrawable();
		} else if (index == 2) {
			this.vSize.setStrawable(false);
			// A second tap while the blur bar is open picks a new blur source; the result comes
			// back to onActivityResult with request code 3.
			if ((this.mBlurBitmap != null) && isUpdate) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("image/*");
				startActivityForResult(intent, 3);
			} else {
				showBlurBar();
			}
		} else if (index == 3) {
			this.vSize.setStrawable(false);
			// Tapping again closes the gradient panel; otherwise the panel replaces the tool panel
			// while the bottom bar stays on COMMON.
			if (this.gradientBarView != null) {

				closeAllBars();
				this.gradientBarView = null;
			} else {

				closeAllBars();

				if (gradientBarView == null) {
					gradientBarView = new GradientSelectorView(this, null);
					gradientBarView.setOnGradientBgChangedListener(this);
				}
				this.barOpen = true;
				mBottomBar.state = LibSquareBottomBar.BottomBarState.COMMON;
				mBottomBar.updateSelection(mBottomBar.state);
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) gradientBarView
						.getLayoutParams();
				if (layoutParams == null) {
					layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				}

				layoutParams.gravity = Gravity.BOTTOM;

				if (this.mBarLayout.indexOfChild(gradientBarView) < 0) {
					this.mBarLayout.addView(gradientBarView, layoutParams);
				}
			}
		} else if (index == 4) {
			this.vSize.setStrawable(false);
			this.needsRefresh = false;
			// Shadow switches between 15 and 0; needsRefresh is cleared so that a mosaic still
			// pending does not push its intensity.
			if (!this.isShadow) {
				this.vSize.setShadow(15);
				this.isShadow = true;
			} else {
				this.vSize.setShadow(0);
				this.isShadow = false;
			}
			if (this.mCommonToolView != null) {
				this.mCommonToolView.updateShadowIcon(this.isShadow);
			}
		} else if (index == 5) {
			this.vSize.setStrawable(false);
			vSize.toggleDisplayType();
			// The icon state is false for FIT_TO_SCREEN and true for any other display type.
			if (vSize.getDisplayType() == ImageViewTouchBase.DisplayType.FIT_TO_SCREEN) {
				if (this.mCommonToolView != null) {
					this.mCommonToolView.updateScaleType(false);
				}
			} else {
				if (this.mCommonToolView != null) {
					this.mCommonToolView.updateScaleType(true);
				}
			}
		} else if (index == 6) {

			// Starts a mosaic at the minimum cell size; showMosaicBar then starts another with
			// mosPro.
			applyMosaic(2, this.mPicBitmap, true, false);

			this.vSize.setStrawable(false);
			showMosaicBar();

			// This uses the intensity left by an earlier completed mosaic, because the new
			// callbacks have not run yet.
			this.vSize.setMosaicIntensity(this.mosIntensity);
			this.vSize.setShadow(0);
			this.isShadow = false;
			if (this.mCommonToolView != null)
				this.mCommonToolView.updateShadowIcon(this.isShadow);
		}
	}

	public enum EADEnum {
		TOP, BOTTOM, NOAD
	}

	/**
	 * Subclasses can return TOP so that onCreate runs adjustMargins and initViews with the banner
	 * container.
	 */
	protected EADEnum adType() {
		return EADEnum.NOAD;
	}

	/**
	 * Hook for the top back view, and for the back key when no panel is open.
	 */
	public void onBackPressedAction() {
	}

	/**
	 * Finds the layout views, wires the bars, and sizes the square to the smaller of the free
	 * height and the width. On a 360×640 dp screen at density 3, the height limit is (640 − 150) ×
	 * 3 = 1470 and the width limit is 1080 − 30 = 1050 px, so the side is 1050.
	 */
	protected void initViews() {
		mStickerLayout = (RelativeLayout) findViewById(ResourceIds.id.root_layout);

		this.mBarLayout = (FrameLayout) findViewById(ResourceIds.id.toolbar);
		this.llSeekBarLayout = (FrameLayout) findViewById(ResourceIds.id.seekbarlayout);
		this.mTxtMessage = ((TextView) findViewById(ResourceIds.id.txtmessage));
		this.mBottomBar = ((LibSquareBottomBar) findViewById(ResourceIds.id.libsquare_bottom_bar));

		this.mBottomBar
				.setOnBottomBarListener(new LibSquareBottomBar.OnBottomBarListener() {
					@Override
					public void onAction(int action) {
						onBottomBarAction(action);
					}
				});
		this.mTopBar = (TopBar) findViewById(ResourceIds.id.top_Bar);
		this.mTopBar.setOnTopBarListener(this);
		this.vBack = findViewById(ResourceIds.id.vTopBack);
		this.vBack.setOnClickListener(new BackClickListener());
		this.vSize = ((SizeView) findViewById(ResourceIds.id.size));
		this.vSize.setOnClickListener(new SizeClickListener());

		int heightLimit = ScreenInfoUtil.dip2px(this, ScreenInfoUtil.screenHeightDp(this) - mStateHeight);
		int widthLimit = ScreenInfoUtil.screenWidth(this) - 30;
		View imgSrc = findViewById(ResourceIds.id.image_container);
		RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) imgSrc
				.getLayoutParams();
		FrameLayout.LayoutParams sizeParams = (FrameLayout.LayoutParams) vSize
				.getLayoutParams();
		if (heightLimit > widthLimit) {
			containerParams.height = widthLimit;
			sizeParams.width = widthLimit;
			sizeParams.height = widthLimit;
		} else {
			containerParams.height = heightLimit;
			sizeParams.width = heightLimit;
			sizeParams.height = heightLimit;
		}
		sizeParams.gravity = Gravity.CENTER;
	}

	/**
	 * Gives the image a 52 dp top margin. When the height left after 230 dp exceeds the width,
	 * e.g. 360×640 dp leaves 410 > 360, it adds a 130 dp bottom margin and raises mStateHeight.
	 */
	protected void adjustMargins() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this
				.findViewById(ResourceIds.id.image_container).getLayoutParams();
		if (params != null) {
			params.topMargin = ScreenInfoUtil.dip2px(this, 52.0F);

			int freeHeightDp = ScreenInfoUtil.screenHeightDp(this) - 50 - 50 - 130;
			int widthDp = ScreenInfoUtil.screenWidthDp(this);

			if (freeHeightDp > widthDp) {
				params.bottomMargin = ScreenInfoUtil.dip2px(this, 130.0F);

				mStateHeight = 230;
			}

		}
		params = (RelativeLayout.LayoutParams) this
				.findViewById(ResourceIds.id.ad_banner).getLayoutParams();
		if (params != null)
			params.topMargin = ScreenInfoUtil.dip2px(this, 50.0F);
	}

	/**
	 * Bottom-bar code 5 closes every panel.
	 */
	protected void resetBar() {
		closeAllBars();
	}

	/**
	 * Removes every panel, calling its release method where it has one. Each step checks for null,
	 * so it can be called when nothing is open. It also resets barOpen, mKeyEvent and isUpdate.
	 */
	public void closeAllBars() {

		onShow();
		this.mTxtMessage.setVisibility(View.INVISIBLE);
		if (this.mSizeBarView != null) {
			this.mBarLayout.removeView(this.mSizeBarView);
			this.mSizeBarView = null;
		}
		if (this.mCommonToolView != null) {
			this.mBarLayout.removeView(this.mCommonToolView);
			this.mCommonToolView = null;
		}
		if (this.mEffectbarview != null) {
			this.mEffectbarview.release();
			this.mBarLayout.removeView(this.mEffectbarview);
			this.mEffectbarview = null;
		}
		if (this.mFrameBarView != null) {
			this.mFrameBarView.releaseFrames();
			this.mBarLayout.removeView(this.mFrameBarView);
			this.mFrameBarView = null;
		}
		if (this.mBackgroundPickView != null) {
			this.mBackgroundPickView.releaseAdapters();
			this.mBarLayout.removeView(this.mBackgroundPickView);
			this.mBackgroundPickView = null;
		}
		if (this.blurseekbar != null) {
			this.blurseekbar.destroyDrawingCache();
			this.mBarLayout.removeView(this.blurseekbar);
			this.blurseekbar = null;
		}
		if (this.mosaicseekbar != null) {
			this.mosaicseekbar.destroyDrawingCache();
			this.mBarLayout.removeView(this.mosaicseekbar);
			this.mosaicseekbar = null;
		}

		if (this.stickerChooserView != null) {
			mStickerLayout.removeView(this.stickerChooserView);
			this.stickerChooserView.release();
			this.stickerChooserView = null;
		}

		if (this.gradientBarView != null) {
			this.gradientBarView.release();

			this.mBarLayout.removeView(this.gradientBarView);

			this.gradientBarView = null;
		}

		// The seek bars live in llSeekBarLayout, so clearing it here detaches them.
		this.llSeekBarLayout.removeAllViews();
		this.barOpen = false;
		this.mKeyEvent = null;

		isUpdate = false;
	}

	/**
	 * Opens the background picker, or closes it if it is already open. Image picks are rebuilt as
	 * a FileImageRes, and colour picks become a ColorDrawable.
	 */
	protected void showBackgroundBar() {
		if (this.mBackgroundPickView != null) {
			closeAllBars();
			return;
		}

		closeAllBars();
		this.mBackgroundPickView = new BackgroundPickerView(this);
		this.mKeyEvent = this.mBackgroundPickView;
		this.mBackgroundPickView
				.setOnNewBgItemClickListener(new BackgroundPickerView.OnBgItemClickListener() {
					@Override
					public void onBgItemSelected(WBRes res, int index) {
						if (res == null) {
							return;
						}
						if (res instanceof WBImageRes) {

							vSize.setHueValue(0);

							BackUse = "ImageBg_" + res.getName();

							final WBImageRes bki = (WBImageRes) res;
							final WBImageRes image = new FileImageRes();
							image.setContext(LibSquareActivity.this);
							image.setImageFileName(bki.getImageFileName());
							// Only ASSERT and CACHE locations and TITLE and SCALE fit types are
							// copied; the new resource keeps its defaults for any other value.
							if (bki.getImageType() == WBRes.LocationType.ASSERT) {
								image.setImageType(WBRes.LocationType.ASSERT);
							} else if (bki.getImageType() == WBRes.LocationType.CACHE) {
								image.setImageType(WBRes.LocationType.CACHE);
							}

							if (bki.getFitType() == WBImageRes.FitType.TITLE) {
								image.setFitType(WBImageRes.FitType.TITLE);
							} else if (bki.getFitType() == WBImageRes.FitType.SCALE) {
								image.setFitType(WBImageRes.FitType.SCALE);
							}

							image.getImageBitmap(LibSquareActivity.this, new WBImageRes.OnImageLoadListener() {

								@Override
								public void onImageLoadFailed() {

								}

								@Override
								public void onImageLoadFinish(Bitmap bitmap) {
									if ((bitmap != null)
											&& (!bitmap.isRecycled())) {
										BitmapDrawable drawable = new BitmapDrawable(
												getResources(), bitmap);

										// TITLE backgrounds repeat in both directions instead of
										// stretching.
										if (image.getFitType() == WBImageRes.FitType.TITLE) {
											drawable.setTileModeXY(
													Shader.TileMode.REPEAT,
													Shader.TileMode.REPEAT);
										}
										drawable.setDither(true);
										touchMode = 0;
										vSize.setSquareBackground(drawable);
									}
								}

							});

						} else if (res instanceof ColorRes) {
							int color = ((ColorRes) res).getColor();
							BackUse = ("Color" + String.valueOf(color));
							Drawable d = new ColorDrawable(color);
							touchMode = 0;
							vSize.setSquareBackground(d);
						}
					}

					@Override
					public void onBgAlphaChanged(float v) {
						// The picker's value is passed to setHueValue, and the colour filter is
						// then reapplied.
						vSize.setHueValue(v);
						touchMode = 0;
						vSize.updateColorFilter();
					}
				});
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.mBackgroundPickView
				.getLayoutParams();

		if (layoutParams == null) {
			layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		}
		layoutParams.gravity = Gravity.BOTTOM;
		if (this.mBarLayout.indexOfChild(this.mBackgroundPickView) < 0) {
			this.mBarLayout.addView(this.mBackgroundPickView, layoutParams);
			// The panel slides up from 90 dp below its place.
			slideIn(this.mBackgroundPickView, ScreenInfoUtil.dip2px(this, 90.0F));

		}

	}

	/**
	 * The invalidate forces a redraw so the mode change shows at once.
	 */
	protected void toggleStrawable() {
		this.strawable = (!this.strawable);
		this.vSize.setStrawable(strawable);
		this.vSize.invalidate();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed picks leave every piece of state unchanged.
		if (resultCode == RESULT_OK) {
			this.vSize.setStrawable(false);
			// Request 1 replaces the source image; request 3 sets a new blur source.
			if (requestCode == 1) {
				loadPickedData(data);
			} else if (requestCode == 3) {
				Uri uri = data.getData();
				if ((uri == null) && (data.getExtras() != null)) {
					uri = UriUtil.getUriFromIntent(data);
					if (uri == null) {
						Bundle bundle = data.getExtras();

						// The previous source is freed only when it is not mPicBitmap, which is
						// still shown.
						if ((this.mBlurBitmap != this.mPicBitmap)
								&& (this.mBlurBitmap != null)
								&& (!this.mBlurBitmap.isRecycled())) {
							this.mBlurBitmap.recycle();
							this.mBlurBitmap = null;
						}
						this.mBlurBitmap = (Bitmap) bundle.get("data");
						showBlurBar();
						return;
					}
				}
				if (uri != null) {
					// An old source equal to mPicBitmap survives; it is freed only when it is a
					// separate bitmap or when no picture is loaded.
					if ((this.mBlurBitmap != null)
							&& (!this.mBlurBitmap.isRecycled())) {
						if ((this.mPicBitmap != null)
								&& (this.mBlurBitmap != this.mPicBitmap)) {
							this.mBlurBitmap.recycle();
							this.mBlurBitmap = null;
						}
						if (this.mPicBitmap == null) {
							this.mBlurBitmap.recycle();
							this.mBlurBitmap = null;
						}
					}
					// Loaded at most 400 px, matching the 400×400 crop in applyBlur.
					this.mBlurBitmap = BitmapUtil.loadBitmap(this, uri, 400);
					showBlurBar();
				} else {
					Toast.makeText(this, "The image does not exist!",
							Toast.LENGTH_LONG).show();
				}
			}
		}
		// Checked apart from RESULT_OK; the sticker bar opens in the next onResume.
		if (resultCode == 256) {

			this.mIsNeedReload = true;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.layout.square_activity_size);
		try {
			Class.forName("android.os.AsyncTask");
			// Runs only when a subclass returns TOP; any Throwable here is swallowed so that view
			// setup still goes ahead.
			if (adType() == EADEnum.TOP) {
				adjustMargins();
				initViews((LinearLayout) findViewById(ResourceIds.id.ad_banner));
			}
		} catch (Throwable t) {
		}
		// initViews must come before initTextSticker, which uses vSize.
		initViews();
		initTextSticker();
		mUri = getIntent().getParcelableExtra("SelectPicturePath");
		// Without a Uri the activity shows a toast and finishes.
		if (mUri == null) {
			Toast.makeText(this, "load image failed", Toast.LENGTH_LONG)
					.show();
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Panels are closed and vSize reset before the owned bitmaps are recycled.
		if (this.mBottomBar != null) {
			this.mBottomBar.reset();
		}
		closeAllBars();

		vSize.reset();

		if ((this.mPicBitmap != null) && (!this.mPicBitmap.isRecycled())) {
			this.mPicBitmap.recycle();
		}
		this.mPicBitmap = null;

		if (this.mPicBitmapBGTemp != null) {
			if (!this.mPicBitmapBGTemp.isRecycled()) {
				this.mPicBitmapBGTemp.recycle();
			}
			this.mPicBitmapBGTemp = null;
		}

		if (this.mSqrBitmap != null) {
			if (!this.mSqrBitmap.isRecycled())
				this.mSqrBitmap.recycle();
			this.mSqrBitmap = null;
		}
		// mBlurBitmap may be the same object as mPicBitmap, already recycled above, hence the
		// isRecycled check.
		if ((this.mBlurBitmap != null) && (!this.mBlurBitmap.isRecycled())) {
			mBlurBitmap.recycle();
			mBlurBitmap = null;
		}

		super.onDestroy();
	}

	/**
	 * Back first goes to the panel's handler; if that does not consume it, the key either leaves
	 * through onBackPressedAction when no bar is open, or closes all panels and clears the
	 * bottom-bar state.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.vSize.setStrawable(false);
			if ((this.mKeyEvent == null) || (!this.mKeyEvent.onKey(keyCode, event))) {
				if (!this.barOpen) {
					onBackPressedAction();
					return true;
				}
				closeAllBars();
				if (mBottomBar != null) {
					mBottomBar.state = LibSquareBottomBar.BottomBarState.NONE;
					this.mBottomBar.resetAllBackgrounds();
				}
			}

		}

		// Reached for other keys and after closing panels; super is not called.
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The default background is set again on every resume.
		this.vSize.setDefaultBackground();
		if (!this.loaded) {

			// Setting the flag before the async load starts stops a second resume from starting
			// another load.
			this.loaded = true;

			showProcessDialog();
			int loadSize = SquareHolder
					.getInstance().getColorFilter().getLoadSize();

			AsyncBitmapLoader.loadBitmap(this, mUri, loadSize, new OnBitmapLoadListener() {
				@Override
				public void onBitmapLoaded(Bitmap bm) {
					setPictureBitmap(bm);
					dismissProcessDialog();
					// Once the picture is in place, the common tool panel opens.
					mBottomBar.toggleCommon();
				}
			});

		}

		if (this.mIsNeedReload) {
			closeAllBars();
			showStickerBar();
			this.mIsNeedReload = false;
		}

		// While the sticker chooser is open, the other bars stay hidden.
		if (this.stickerChooserView != null)
			onHide();
		textStickerManager.resume();
	}

	/**
	 * Bottom-bar code 18 closes every panel, hides the bars and starts a new text.
	 */
	protected void resetEditing() {
		closeAllBars();
		onHide();

		textStickerManager.addText();
		if (this.mBottomBar != null) {
			this.mBottomBar.resetAllBackgrounds();
		}

	}

	protected void onStickerAction() {
		showStickerBar();
	}

	protected void closeBarsOnly() {
		closeAllBars();

	}

	/**
	 * Toggle: a second call closes the size panel; otherwise the panel slides in from 70 dp below.
	 */
	protected void showSizeEditBar() {
		if (this.mSizeBarView != null) {
			closeAllBars();
			this.mSizeBarView = null;
			return;
		}

		closeAllBars();

		if (this.mSizeBarView == null) {
			this.mSizeBarView = new SizeEditView(this);
			this.mSizeBarView.setOnSizeEditBarViewListener(this);
		}
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.mSizeBarView
				.getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		}

		layoutParams.gravity = Gravity.BOTTOM;

		if (this.mBarLayout.indexOfChild(this.mSizeBarView) < 0) {
			this.mBarLayout.addView(this.mSizeBarView, layoutParams);
			slideIn(this.mSizeBarView, ScreenInfoUtil.dip2px(this, 70.0F));

		}

	}

	/**
	 * Toggle: it closes when the tool panel or the gradient panel is open. Each opening points
	 * mBlurBitmap back at mPicBitmap, so an earlier picked blur source is dropped without being
	 * recycled.
	 */
	protected void showCommonBar() {

		if ((mCommonToolView != null) || (gradientBarView != null)) {
			closeAllBars();
			this.mCommonToolView = null;
			this.gradientBarView = null;

			return;
		}
		closeAllBars();

		if (this.mCommonToolView == null) {
			this.mCommonToolView = new CommonToolView(this);
			this.mCommonToolView.setOnCommonClickedListener(this);
		}

		this.barOpen = true;
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.mCommonToolView
				.getLayoutParams();

		if (layoutParams == null) {
			layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		}
		layoutParams.gravity = Gravity.BOTTOM;
		if (this.mBarLayout.indexOfChild(this.mCommonToolView) < 0) {
			this.mBarLayout.addView(this.mCommonToolView, layoutParams);
			slideIn(this.mCommonToolView, ScreenInfoUtil.dip2px(this, 70.0F));

		}

		mBlurBitmap = mPicBitmap;
		this.mCommonToolView.setBlurImage(mBlurBitmap);
		this.mCommonToolView.setImgAddVisible(false);

	}

	/**
	 * Toggle for the frame panel, with the same pattern as showSizeEditBar.
	 */
	protected void showFrameBar() {
		if (this.mFrameBarView != null) {
			closeAllBars();
			this.mFrameBarView = null;
			return;
		}
		closeAllBars();
		if (this.mFrameBarView == null) {
			this.mFrameBarView = new SquareFrameBarView(this);
			this.mFrameBarView.setOnSquareFrameChangedListener(this);
		}
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.mFrameBarView
				.getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		}

		layoutParams.gravity = Gravity.BOTTOM;

		if (this.mBarLayout.indexOfChild(this.mFrameBarView) < 0) {
			this.mBarLayout.addView(this.mFrameBarView, layoutParams);
			slideIn(this.mFrameBarView, ScreenInfoUtil.dip2px(this, 70.0F));

		}

	}

	/**
	 * Toggle for the filter panel; its release runs before closeAllBars, which then finds the same
	 * view and releases it again.
	 */
	protected void showFilterBar() {
		if (this.mEffectbarview != null) {
			this.mEffectbarview.release();
			closeAllBars();
			this.mEffectbarview = null;
			return;
		}

		closeAllBars();

		if (this.mEffectbarview == null) {
			this.mEffectbarview = new EffectView(this);
			this.mEffectbarview.setOnFilterBarViewListener(this);
		}

		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.mEffectbarview
				.getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		}

		layoutParams.gravity = Gravity.BOTTOM;

		if (this.mBarLayout.indexOfChild(this.mEffectbarview) < 0) {
			this.mBarLayout.addView(this.mEffectbarview, layoutParams);
			slideIn(this.mEffectbarview, ScreenInfoUtil.dip2px(this, 70.0F));

		}

	}

	/**
	 * Shows a full-screen-height sticker chooser over the bottom of the root layout; a pick loads
	 * the image and adds it as a sticker.
	 */
	public void showStickerBar() {

		closeAllBars();
		onHide();
		barOpen = true;
		stickerChooserView = new StickerChooserView(this, null);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) stickerChooserView
				.getLayoutParams();

		int height = ScreenInfoUtil.screenHeight(this);
		if (layoutParams == null) {
			layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, height);
		}
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		stickerChooserView.setLayoutParams(layoutParams);

		mStickerLayout.addView(stickerChooserView);

		stickerChooserView
				.setOnStickerChooseListener(new StickerChooserView.OnStickerChooseListener() {

					@Override
					public void onBackClick() {

						if (LibSquareActivity.this.stickerChooserView != null) {
							LibSquareActivity.this.stickerChooserView
									.release();

						}
						LibSquareActivity.this.mStickerLayout
								.removeView(LibSquareActivity.this.stickerChooserView);
						LibSquareActivity.this.stickerChooserView = null;
					}

					@Override
					public void onStickerChosen(WBRes res) {

						WBImageRes sticker = (WBImageRes) res;

						sticker.getImageBitmap(
								LibSquareActivity.this,
								new WBImageRes.OnImageLoadListener() {

									@Override
									public void onImageLoadFinish(Bitmap bitmap) {
										// No sticker is added once the view already holds 8; a
										// toast shows instead.
										if (mShowTextStickerView
												.getStickerCount() >= 8) {

											String mMaxMsg = getResources()
													.getString(
															ResourceIds.string.max_sticker_toast);
											Toast.makeText(
													LibSquareActivity.this,
													mMaxMsg, Toast.LENGTH_LONG)
													.show();
											return;
										}

										mShowTextStickerView
												.setBitmapSticker(bitmap);
										if (LibSquareActivity.this.stickerChooserView != null) {
											LibSquareActivity.this.stickerChooserView
													.release();
										}
										mStickerLayout
												.removeView(LibSquareActivity.this.stickerChooserView);
										LibSquareActivity.this.stickerChooserView = null;
									}

									@Override
									public void onImageLoadFailed() {
										if (LibSquareActivity.this.stickerChooserView != null) {
											LibSquareActivity.this.stickerChooserView
													.release();
										}
										mStickerLayout
												.removeView(LibSquareActivity.this.stickerChooserView);
										LibSquareActivity.this.stickerChooserView = null;
										Toast.makeText(LibSquareActivity.this,
												"Resource Load faile !",
												Toast.LENGTH_LONG).show();
									}
								});

						// The chooser is closed right after the load is requested; whichever of
						// this step and the load callback runs first closes it, and the later one
						// finds the field already null.
						if (LibSquareActivity.this.stickerChooserView != null) {
							LibSquareActivity.this.stickerChooserView
									.release();
						}

						mStickerLayout
								.removeView(LibSquareActivity.this.stickerChooserView);
						LibSquareActivity.this.stickerChooserView = null;

					}
				});

	}

	/**
	 * Sends the top back view's clicks to onBackPressedAction.
	 */
	protected class BackClickListener implements View.OnClickListener {
		protected BackClickListener() {
		}

		@Override
		public void onClick(View v) {
			onBackPressedAction();
		}
	}

	/**
	 * Click handler for vSize; it does nothing.
	 */
	protected class SizeClickListener implements View.OnClickListener {
		protected SizeClickListener() {
		}

		@Override
		public void onClick(View arg0) {

		}
	}

	@Override
	public void onCloseClicked() {
		closeAllBars();

		this.vSize.setStrawable(false);
		showCommonBar();
	}

}
