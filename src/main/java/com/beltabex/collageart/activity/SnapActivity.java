/*
 * Edits one picture on a square canvas and hands the rendered result to ShareActivity. onCreate
 * builds the views and picks the source: a shared image stream, a "uri" extra, or the bitmap held
 * in the application cache. A URI is loaded later by onResume, gated by bitmapLoaded. The bottom
 * bar calls onToolSelected, which opens one tool panel at a time (size, filter, background, frame,
 * blur, sticker, text, tag). Each panel method first calls dismissAllPanels, which removes every
 * panel and nulls its field, so a non-null panel field means that panel is showing. slidePanels
 * lifts the top bar, ad and image by slideDistance while a 212 dp panel is up. saveResult renders
 * the canvas, text stickers and tags into resultBitmap.
 */
package com.beltabex.collageart.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.beltabex.collageart.Application.CollageArtApplication;
import com.beltabex.collageart.ad.AdMobAdInfo;
import com.beltabex.collageart.ad.AdmobAdItem;
import com.beltabex.collageart.view.SizeView;
import com.beltabex.collageart.widget.BlurView;
import com.beltabex.collageart.widget.FilterBarView;
import com.beltabex.collageart.widget.MosaicProcessor;
import com.beltabex.collageart.widget.SizeEditView;
import com.beltabex.collageart.widget.SnapBottomBar;
import com.beltabex.collageart.widget.SquareFrameBarView;
import com.beltabex.collageart.widget.TopBar;
import com.beltabex.collageart.widget.adapter.BgSelectorView;
import com.beltabex.collageart.widget.adapter.CachedImageRes;
import com.beltabex.collageart.widget.label.ISShowTextStickerView;
import com.beltabex.collageart.widget.label.LabelStickerFactory;
import com.beltabex.collageart.widget.sticker.StickerSelectorView;
import com.beltabex.libsquare.manager.res.GradientRes;
import com.beltabex.stylephotocollage.activity.ImageQualitySettings;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.photoart.squareart.collagemaker.R;
import com.umeng.analytics.MobclickAgent;

import com.beltabex.libsquare.fx.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.io.File;
import java.util.HashMap;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;

import org.obvivex.instatextview.textview.TextViewHelper;
import org.obvivex.lib.SysSnap.DragSnapView;
import org.obvivex.lib.SysSnap.KeyboardLayout;
import org.obvivex.lib.SysSnap.SnapTagView;
import org.obvivex.lib.bitmap.AsyncBitmapLoader;
import org.obvivex.lib.bitmap.BitmapUtil;
import org.obvivex.lib.bitmap.OnBitmapLoadListener;
import org.obvivex.lib.dialog.ProcessDialogFragment;
import org.obvivex.lib.filter.EffectCallback;
import org.obvivex.lib.filter.cpu.blur.BlurFilter;
import org.obvivex.lib.io.BitmapDiskCache;
import org.obvivex.lib.io.UriUtil;
import org.obvivex.lib.onlinestore.activity.OnlineBgStoreActivity;
import org.obvivex.lib.onlinestore.activity.OnlineStickerStoreActivity;
import org.obvivex.lib.util.PreferencesUtil;
import org.obvivex.lib.resource.ColorRes;
import org.obvivex.lib.resource.WBImageRes;
import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.text.TextEditView;
import org.obvivex.lib.util.ScreenInfoUtil;
import org.obvivex.lib.widget.color.OnColorChangedListener;

/**
 * The listener interfaces let the bottom bar, top bar, frame bar and colour picker call back into
 * this activity; initViews and toggleSquareFramePanel register `this` with those widgets.
 */
@SuppressLint({ "ResourceAsColor", "NewApi" })
public class SnapActivity extends AsyncFallbackActivity implements
		SnapBottomBar.SnapBottomBarListener, TopBar.TopBarListener,
		SquareFrameBarView.SquareFrameListener, OnColorChangedListener {

	// Back arrow in the top area; its click goes through BackClickListener to confirmExit.
	private View topBackView;

	// Views

	private SizeView sizeView;
	private TextView messageText;
	private FrameLayout toolbarLayout;
	FrameLayout seekBarLayout;
	private FrameLayout imageLayout;
	// Taken from sizeView in initTagEditor; it holds the text tags, and saveResult draws them over
	// every rendered result.
	DragSnapView dragSnapView;
	private SnapBottomBar bottomBar;
	private TopBar topBar;

	private SizeEditView sizeEditBar;
	// When set, onKeyDown offers it the back key before any panel handling; dismissAllPanels
	// clears it.
	com.beltabex.collageart.activity.KeyDownHandler backHandler;
	private FilterBarView filterBarView;

	private SquareFrameBarView squareFrameView;
	// Non-null only while the background panel is attached to rootLayout.
	BgSelectorView bgBar;

	// Both seek bars are only torn down here; dismissAllPanels clears their drawing caches and
	// nulls them, and only seekBar is removed from toolbarLayout.
	private SeekBar seekBar;
	private SeekBar seekBarAlt;
	// Built in initTextSticker over the text_root frame; saveResult stretches its result bitmap
	// over the whole output.
	private LabelStickerFactory textStickerManager;
	// Sticker layer; openStickerPanel checks its sticker count against a limit of 8 before adding
	// a bitmap sticker.
	private ISShowTextStickerView textStickerView;
	private RelativeLayout rootLayout;
	private StickerSelectorView stickerBar;
	private BlurView blurBar;
	private LinearLayout adBannerLayout;
	private AdView adView;
	// Output of saveResult; the previous one is recycled before each new render and again in
	// onDestroy.
	Bitmap resultBitmap = null;
	private InputMethodManager inputMethodManager;
	// Forwards keyboard-driven size changes to tagView while the tag editor is open.
	private KeyboardLayout tagKeyboardLayout;
	EditText tagEditText;
	// Non-null only while the tag editor is open; openTagEditor creates it and dismissAllPanels
	// removes it from snapLayout.
	SnapTagView tagView;

	// parameters
	private boolean bitmapLoaded = false;
	// True after any bottom tool is chosen; onKeyDown then closes panels on back instead of asking
	// to exit, and dismissAllPanels resets it.
	private boolean bottomBarActive = false;
	// Running product of the size panel's zoom steps, starting at 1; e.g. two zoom-ins give 1 ×
	// 1.1 × 1.1 = 1.21.
	private float zoomScale = 1;
	// Blur slider value; applyBlur receives it divided by 100, so the default 20 becomes 0.2 and a
	// blur radius of (int)(0.2 × 55) = 11.
	int blurValue = 20;
	// Mosaic cell size used when result code 569 reapplies a mosaic; applyMosaic raises anything
	// below 2 to 2.
	int mosaicSize = 2;
	// Set only for bottom actions 19 and 21; while true the back key finishes the activity
	// outright.
	private boolean closeOnBack = false;
	// Becomes true on the first bottom-bar tool and stays true; onKeyDown slides the panels back
	// down only when it is set.
	private boolean bottomClicked = false;
	// Set to 1 by every blur path; result code 569 checks it to reapply the blur (1) or the mosaic
	// (2) on a new picture.
	int blurType = 0; // 0:none 1:blur 2:mosaic
	boolean forMosaic = false;
	boolean fromGallery = false;
	float handValue = 0;
	// The usage strings take the form "Filter_<name>" or "Frame_<name>" when a filter or frame is
	// applied; saveResult reads them.
	private String filterUsage = "";
	private String shotUsage = "";
	private String frameUsage = "";
	private String backUsage = "";
	// When true, result code 569 reapplies a shadow of 15 to the new picture.
	private boolean shadowEnabled = false;
	// Set to 50 dp in onCreate; slidePanels moves the top bar, ad and image between 0 and minus
	// this value.
	private int slideDistance;
	// Source for the deferred load in onResume; set from the launching intent or by
	// loadPickedImage.
	private Uri imageUri;
	// loadPickedImage builds a file URI from this path when the camera result carries only a
	// thumbnail.
	private String cameraPath;
	// Picture on the canvas; it is shared with the application cache for cropping, blur fallback
	// and sharing, and onDestroy recycles it.
	private Bitmap sourceBitmap, tempBitmap;
	// Container that openTagEditor adds tagView to and dismissAllPanels removes it from.
	private FrameLayout snapLayout;

	// Bottom tool 18. dismissAllPanels has just nulled blurBar, so the inner branch always runs.
	// Because fitToScreen flips on each adjustCanvasSize call, taps alternate: after a load has
	// fitted the canvas (flag false), a tap opens the blur panel and returns to the square canvas.
	// The next tap only fits the canvas to the picture again.
	private void resetBlurPanel() {
		dismissAllPanels();
		onResumeHook();
		if (blurBar == null) {
			if (!fitToScreen)
				toggleBlurPanel();
			adjustCanvasSize();
		}
		if (bottomBar != null) {
			bottomBar.resetIcons();
		}
	}

	// Toggles the sticker panel. When it is showing, the lifted panels slide back down
	// (−slideDistance to 0) before everything is dismissed.
	private void toggleStickerPanel() {
		if (stickerBar == null) {
			openStickerPanel();
		} else {
			slidePanels(-slideDistance, 0);
			dismissAllPanels();
			if (bottomBar != null) {
				bottomBar.resetIcons();
			}
		}
	}

	// Toggles the size panel. Closing slides the content back down; opening slides it up by
	// slideDistance and builds a fresh SizeEditView, because dismissAllPanels has just nulled the
	// field.
	private void toggleSizePanel() {

		if (sizeEditBar != null) {
			slidePanels(-slideDistance, 0);
			dismissAllPanels();
			sizeEditBar = null;
			return;
		}
		slidePanels(0, -slideDistance);

		dismissAllPanels();

		if (sizeEditBar == null) {
			sizeEditBar = new SizeEditView(this);
			sizeEditBar.setOnSizeEditBarViewListener(new SizeEditView.SizeEditListener() {

				@Override
				public void onToolSelected(int type) {
					try {
						String tName = "Edit_" + String.valueOf(type);
						HashMap<String, String> map = new HashMap<String, String>();
						map.put(tName, tName);
					} catch (Exception e) {

					}

					// Tool codes from SizeEditView: 1/2 zoom, 3/4 rotate by ±90, 5/6 set reversal,
					// 7 switch display type, 8 replace the picture via CropActivity.
					switch (type) {
					case 1:
						// zoom in
						if (zoomScale >= 1) {
							sizeView.rotateBy(1.1f);
							zoomScale *= 1.1f;
							break;
						}
						if (zoomScale >= 0.95f) {
							break;
						}
						sizeView.rotateBy(1.1111112f);
						zoomScale = zoomScale * 1.0f / 0.9f;
						break;
					case 2:
						// zoom out
						if (zoomScale <= 1) {
							sizeView.rotateBy(0.9f);
							zoomScale *= 0.9f;
							break;
						}
						if (zoomScale > 1.05f) {
							sizeView.rotateBy(0.9090909f);
							zoomScale = zoomScale * 1.0f / 1.1f;
						}
						break;
					case 3:
						sizeView.setSizeRotation(90f);
						break;
					case 4:
						sizeView.setSizeRotation(-90f);
						break;
					case 5:
						sizeView.setSizeReversal(180f);
						break;
					case 6:
						sizeView.setSizeReversal(0f);
						break;
					case 7:
						// After the switch, the bar's scale state is kept in step: false when the
						// view is now FIT_TO_SCREEN, true otherwise.
						sizeView.toggleDisplayType();
						if (sizeView.getDisplayType() == ImageViewTouchBase.DisplayType.FIT_TO_SCREEN) {
							sizeEditBar.setScaleType(false);
						} else {
							sizeEditBar.setScaleType(true);
						}
						break;
					case 8:
						// pick a new canvas image
						Intent cropIntent = new Intent(SnapActivity.this,
								CropActivity.class);
						cropIntent.putExtra("type", "swap");
						CollageArtApplication.setCachedBitmap(sourceBitmap);
						startActivityForResult(cropIntent, 16);
						break;
					default:
						break;
					}
				}

				@Override
				public void onScaleTrackingStopped(int value) {

				}

				@Override
				public void onScaleChanged(float scale) {
					// The seek bar reports an absolute scale, but rotateBy takes a relative
					// factor, so the step is new ÷ previous. Going from 1.0 to 1.5 passes 1.5,
					// then from 1.5 to 1.2 passes 0.8. scaleFactor must be updated afterwards or
					// the next step is computed from a stale base.
					float diff = scale / scaleFactor;
					sizeView.rotateBy(diff);
					scaleFactor = scale;
				}

				@Override
				public void onBackClicked() {
					dismissAllPanels();
					slidePanels(-slideDistance, 0);
				}
			});
		}
		// Panels sit at 212 dp aligned to the bottom of rootLayout, and slideInView starts them
		// the same 212 dp lower, so they rise from just off their resting place.
		RelativeLayout.LayoutParams fL = (RelativeLayout.LayoutParams) sizeEditBar
				.getLayoutParams();
		int viewH = ScreenInfoUtil.dip2px(this, 212);
		if (fL == null) {
			fL = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					viewH);
		}
		fL.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		sizeEditBar.setLayoutParams(fL);
		// Restores the bar's seek position to the last absolute scale, so reopening the panel does
		// not jump the canvas on the next change.
		sizeEditBar.setScaleSeekBar(scaleFactor);
		rootLayout.addView(sizeEditBar);
		slideInView(sizeEditBar, ScreenInfoUtil.dip2px(this, 212));
	}

	// Bottom tool 21: closes panels and asks the text sticker manager to start a new text.
	private void dismissTextPanel() {
		dismissAllPanels();
		onResumeHook();
		if (textStickerManager != null) {
			textStickerManager.addText();

		}
	}

	// Toggles the frame bar. Unlike the 212 dp panels it lives in toolbarLayout, pinned to the
	// bottom, slides in from 70 dp, and does not move the other panels. The indexOfChild check
	// keeps it from being added a second time.
	private void toggleSquareFramePanel() {
		if (squareFrameView != null) {
			dismissAllPanels();
			squareFrameView = null;
			return;
		}

		dismissAllPanels();

		if (squareFrameView == null) {
			squareFrameView = new SquareFrameBarView(this);
			squareFrameView.setOnSquareFrameChangedListener(this);
		}

		FrameLayout.LayoutParams fL = (FrameLayout.LayoutParams) squareFrameView
				.getLayoutParams();
		if (fL == null) {
			fL = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}
		fL.gravity = Gravity.BOTTOM;
		if (toolbarLayout.indexOfChild(squareFrameView) < 0) {
			toolbarLayout.addView(squareFrameView, fL);
			slideInView(squareFrameView, ScreenInfoUtil.dip2px(this, 70));
		}

	}

	// Toggles the filter panel with the same slide-up and rebuild pattern as the size panel; the
	// bar is built with the current source bitmap.
	private void toggleFilterPanel() {
		if (filterBarView != null) {
			slidePanels(-slideDistance, 0);
			filterBarView.release();
			dismissAllPanels();
			filterBarView = null;
			return;
		}
		slidePanels(0, -slideDistance);

		dismissAllPanels();

		if (filterBarView == null) {
			filterBarView = new FilterBarView(this, sourceBitmap);
			filterBarView.setOnFilterBarViewListener(new FilterBarView.FilterBarViewListener() {

				@Override
				public void onBack() {
					dismissAllPanels();
					slidePanels(-slideDistance, 0);
				}

				@Override
				public void onFilterChanged(WBRes res, String themeName, int backColor,
						int textColor) {
					// The loading indicator stays up until setPaintRes reports completion through
					// the EffectCallback.
					showLoading();
					filterUsage = "Filter_" + res.getName();
					sizeView.setPaintRes(res, new EffectCallback() {

						@Override
						public void onFinished() {
							dismissLoading();
						}
					});
				}
			});
		}
		RelativeLayout.LayoutParams fL = (RelativeLayout.LayoutParams) filterBarView
				.getLayoutParams();
		int viewH = ScreenInfoUtil.dip2px(this, 212);
		if (fL == null) {
			fL = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					viewH);
		}
		fL.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		filterBarView.setLayoutParams(fL);
		rootLayout.addView(filterBarView);
		slideInView(filterBarView, ScreenInfoUtil.dip2px(this, 212));
	}

	// Share action: renders the edited picture and opens ShareActivity. Each render attempt asks
	// sizeView for a result at a maximum side, draws the text-sticker layer stretched to the full
	// result, recycles that layer, then draws the tags so they sit on top. Any Exception or
	// OutOfMemoryError recycles the partial result, runs the collector and retries at 9/10 of the
	// previous size. If the fifth attempt fails, the method hides loading and returns without
	// sharing.
	private void saveResult() {
		try {
			if (frameUsage != null && frameUsage != "") {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("FrameUse", frameUsage);

			}
			if (filterUsage != null && filterUsage != "") {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("FilterUse", filterUsage);

			}
			if (backUsage != null && backUsage != "") {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("BackUse", backUsage);

			}
			if (shotUsage != null && shotUsage != "") {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("ShotUse", shotUsage);

			}
		} catch (Exception e) {
		}

		int maxside = ImageQualitySettings.getQualityForLevel("high");
		// The previous render is freed before allocating the next one so two full-size results
		// never coexist.
		if (resultBitmap != null) {
			if (!resultBitmap.isRecycled()) {
				resultBitmap.recycle();
			}

			resultBitmap = null;
		}
		// on failure, retry with a smaller output size each time
		try {
			resultBitmap = sizeView.createResultBitmap(maxside);
			Canvas canvas = new Canvas(resultBitmap);
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
					Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			// The layer can be null when there are no text stickers. Its own bounds are mapped
			// onto the whole result, so its content scales with whatever size the attempt
			// produced.
			Bitmap tb = textStickerManager.getResultBitmap();
			if (tb != null) {
				canvas.drawBitmap(tb,
						new Rect(0, 0, tb.getWidth(), tb.getHeight()),
						new RectF(0, 0, resultBitmap.getWidth(), resultBitmap
								.getHeight()), null);
				if (!tb.isRecycled()) {
					tb.recycle();
				}

			}
			if (dragSnapView != null) {
				dragSnapView.drawTags(canvas);
			}
		} catch (Exception | OutOfMemoryError ee) {
			if (resultBitmap != null) {
				if (!resultBitmap.isRecycled()) {
					resultBitmap.recycle();
				}
				resultBitmap = null;
			}

			System.gc();
			// Integer steps truncate from left to right: if the high quality were 1000, the five
			// attempts would use 1000, 900, 810, 729 and 656.
			maxside = ImageQualitySettings.getQualityForLevel("high") * 9 / 10;
			try {
				resultBitmap = sizeView.createResultBitmap(maxside);
				Canvas canvas = new Canvas(resultBitmap);
				canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
						Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
				Bitmap tb = textStickerManager.getResultBitmap();
				if (tb != null) {
					canvas.drawBitmap(tb,
							new Rect(0, 0, tb.getWidth(), tb.getHeight()),
							new RectF(0, 0, resultBitmap.getWidth(),
									resultBitmap.getHeight()), null);
					if (!tb.isRecycled()) {
						tb.recycle();
					}
				}
				if (dragSnapView != null) {
					dragSnapView.drawTags(canvas);
				}
			} catch (Exception | OutOfMemoryError e) {
				if (resultBitmap != null) {
					if (!resultBitmap.isRecycled()) {
						resultBitmap.recycle();
					}
					resultBitmap = null;
				}

				System.gc();
				maxside = ImageQualitySettings.getQualityForLevel("high") * 9
						/ 10 * 9 / 10;
				try {
					resultBitmap = sizeView.createResultBitmap(maxside);
					Canvas canvas = new Canvas(resultBitmap);
					canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
							Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
					Bitmap tb = textStickerManager.getResultBitmap();
					if (tb != null) {
						canvas.drawBitmap(tb,
								new Rect(0, 0, tb.getWidth(), tb.getHeight()),
								new RectF(0, 0, resultBitmap.getWidth(),
										resultBitmap.getHeight()), null);
						if (!tb.isRecycled()) {
							tb.recycle();
						}
					}
					if (dragSnapView != null) {
						dragSnapView.drawTags(canvas);
					}
				} catch (Exception | OutOfMemoryError e2) {
					if (resultBitmap != null) {
						if (!resultBitmap.isRecycled()) {
							resultBitmap.recycle();
						}
						resultBitmap = null;
					}

					System.gc();
					maxside = ImageQualitySettings.getQualityForLevel("high")
							* 9 / 10 * 9 / 10 * 9 / 10;
					try {
						resultBitmap = sizeView.createResultBitmap(maxside);
						Canvas canvas = new Canvas(resultBitmap);
						canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
								Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
						Bitmap tb = textStickerManager.getResultBitmap();
						if (tb != null) {
							canvas.drawBitmap(
									tb,
									new Rect(0, 0, tb.getWidth(), tb
											.getHeight()), new RectF(0, 0,
											resultBitmap.getWidth(),
											resultBitmap.getHeight()), null);
							if (!tb.isRecycled()) {
								tb.recycle();
							}
						}
						if (dragSnapView != null) {
							dragSnapView.drawTags(canvas);
						}
					} catch (Exception | OutOfMemoryError e3) {
						if (resultBitmap != null) {
							if (!resultBitmap.isRecycled()) {
								resultBitmap.recycle();
							}
							resultBitmap = null;
						}

						System.gc();
						maxside = ImageQualitySettings.getQualityForLevel("high")
								* 9 / 10 * 9 / 10 * 9 / 10 * 9 / 10;
						try {
							resultBitmap = sizeView.createResultBitmap(maxside);
							Canvas canvas = new Canvas(resultBitmap);
							canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
									Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
							Bitmap tb = textStickerManager.getResultBitmap();
							if (tb != null) {
								canvas.drawBitmap(
										tb,
										new Rect(0, 0, tb.getWidth(), tb
												.getHeight()), new RectF(0, 0,
												resultBitmap.getWidth(),
												resultBitmap.getHeight()), null);
								if (!tb.isRecycled()) {
									tb.recycle();
								}
							}
							if (dragSnapView != null) {
								dragSnapView.drawTags(canvas);
							}
						} catch (Exception | OutOfMemoryError e4) {
							dismissLoading();
							return;
						}
					}
				}
			}

		}
		// The result goes to ShareActivity in two ways: through the shared application cache and
		// through the "square_share_img" file cache. Clearing the cache first drops the previous
		// reference before the new one is stored, unless that is the picture still on the canvas.
		if (CollageArtApplication.getCachedBitmap() != sourceBitmap)
			CollageArtApplication.setCachedBitmap(null);
		CollageArtApplication.setCachedBitmap(resultBitmap);
		BitmapDiskCache.saveBitmap("square_share_img", resultBitmap);
		// ShareActivity reads the picture from the cache or the "square_share_img" file; this
		// activity stays open underneath.
		Intent intent = new Intent(this,
				com.beltabex.collageart.activity.ShareActivity.class);

		startActivity(intent);

	}

	// Runs after a new blur image is picked: it shows that image in the blur bar if the bar is
	// open, then reblurs the background at the current slider value.
	private void applyBlurValue() {
		if (blurSourceBitmap != null && blurBar != null) {
			blurBar.setBlurImage(blurSourceBitmap);
		}
		applyBlur(blurValue / 100.0f);
		blurType = 1;

	}

	// Adds a banner to the ad_banner container; onCreate calls it only when
	// ImageQualitySettings.enabled. Wide screens get LARGE_BANNER, others BANNER.
	private void loadAdBanner() {

		adView = new AdView(this);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		if (shouldUseLargeAd()) {
			adView.setAdSize(AdSize.LARGE_BANNER);
		} else {
			adView.setAdSize(AdSize.BANNER);

		}
		adBannerLayout = (LinearLayout) findViewById(R.id.ad_banner);
		adBannerLayout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				super.onAdClosed();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}
		});
		adView.loadAd(adRequest);

	}

	// Wires the text-tag editor. It must run after initViews because it reads dragSnapView from
	// sizeView.
	private void initTagEditor() {
		textTopMargin = ScreenInfoUtil.dip2px(this, 103);
		snapLayout = (FrameLayout) findViewById(R.id.snap_layout);
		dragSnapView = sizeView.getDragSnapView();
		dragSnapView.setOnSnapListener(new DragSnapView.OnSnapListener() {

			@Override
			public void onTagTextClicked(TextView tv) {
				// A known tag's text is copied into the field with the cursor at the end, ready
				// for editing.
				if (dragSnapView.hasTagText(tv)) {
					tagEditText.setText("");
					tagEditText.setText(tv.getText());
					tagEditText.setSelection(tagEditText.length());
				}

				// An editable tag reopens the editor with autoTag true, so the copied text is not
				// cleared, and shows the keyboard without clearing.
				if (dragSnapView.isTagEditable(tv)) {

					tagEditText.setVisibility(View.VISIBLE);

					onSnapEvent();
					showKeyboard(false);
				}

			}

			@Override
			public void onSnapClicked() {
				onDragSnapClicked();
			}
		});
		tagEditText = (EditText) findViewById(R.id.edit_tag_text);
		tagEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView view, int actionId,
					KeyEvent event) {
				// Done commits the text through dropTag only if the tag view is open, then closes
				// all panels. Returning true consumes every editor action.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (tagView != null) {
						tagView.hideTag();
						dropTag();
					}
					dismissAllPanels();
				}
				return true;
			}
		});
		tagEditText.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Back while typing always commits the text and closes panels, and consumes the
				// key so the activity's own back handling does not also run.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (tagView != null) {
						tagView.hideTag();
					}
					dropTag();
					dismissAllPanels();
					return true;
				}
				return false;
			}
		});
		inputMethodManager = (InputMethodManager) tagEditText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		tagKeyboardLayout = (KeyboardLayout) findViewById(R.id.root_tag_text);
		tagKeyboardLayout
				.setOnSizeChangedListener(new KeyboardLayout.OnSizeChangedListener() {

					@Override
					public void onSizeChanged(boolean sizeChanged, int w, int h,
							int oldw) {
						if (tagView != null) {
							tagView.onKeyboardSizeChanged(w, h, oldw);
						}
					}
				});

		// The field is centred and placed 103 dp from the top; the cast requires its parent to be
		// a RelativeLayout.
		tagEditText.setGravity(Gravity.CENTER);

		RelativeLayout.LayoutParams tmpLP = (RelativeLayout.LayoutParams) tagEditText
				.getLayoutParams();
		tmpLP.topMargin = textTopMargin;
		tagEditText.setLayoutParams(tmpLP);

	}

	// Main-thread handler that confirmExit uses to delay showing the back interstitial by 500 ms.
	private Handler handler = new Handler();

	@Override
	public void onToolSelected(int action) {
		bottomClicked = true;
		Log.e("SizeActivity", "---->>bottom be clicked--");
		if (action != 19 && action != 21)
			closeOnBack = false;
		else
			closeOnBack = true;
		switch (action) {
		case 2:
			sizeView.setStrawable(false);
			toggleSizePanel();
			break;
		case 4:
			sizeView.setStrawable(false);
			toggleFilterPanel();
			break;
		case 7:
			sizeView.setStrawable(false);
			toggleBackgroundPanel();
			break;
		case 8:
			toggleStrawable();
			break;
		case 17:
			sizeView.setStrawable(false);
			toggleSquareFramePanel();
			break;
		case 18:
			sizeView.setStrawable(false);
			resetBlurPanel();
			break;
		case 19:
			sizeView.setStrawable(false);
			openTagEditor(false);
			break;
		case 20:
			sizeView.setStrawable(false);
			toggleStickerPanel();
			break;
		case 21:
			sizeView.setStrawable(false);
			dismissTextPanel();
			break;
		default:
			break;
		}
		bottomBarActive = true;
	}

	// True while the tag editor is open; dropTag clears it.
	private boolean tagEditing = false;

	private int textTopMargin = 0;

	// Acts as a toggle: an open tag editor is just closed. Otherwise it closes other panels, hides
	// the top bar (dismissAllPanels restores it), clears the field unless autoTag is set, and adds
	// a SnapTagView bound to the edit text and keyboard service.
	public void openTagEditor(boolean autoTag) {
		if (tagView != null) {

			dismissAllPanels();
		} else {

			dismissAllPanels();

			tagView = new SnapTagView(this, tagEditText,
					inputMethodManager);

			topBar.setVisibility(View.INVISIBLE);
			tagEditing = true;

			if (!autoTag)
				clearTagText();
			tagView.setOnTagNewListener(new SnapTagView.OnTagNewListener() {

				@Override
				public void onTagDone() {
					tagView.hideTag();
					dropTag();
					dismissAllPanels();
				}

				@Override
				public void onTagNew() {
					// showTagInput passes false on to showKeyboard, so the field keeps its text.
					showTagInput(false);
				}
			});
			snapLayout.addView(tagView);
			tagView.showTag();

		}

	}

	// Styles tags as opaque white text (-1 in ARGB) on a translucent black background, then shows
	// the field. The flag goes to showKeyboard as its clear flag, so true empties the field.
	public void showTagInput(boolean keepText) {
		dragSnapView.setTagTextColor(-1);
		dragSnapView.setTagBackgroundColor(Color.parseColor("#88000000"));
		tagEditText.setVisibility(View.VISIBLE);

		showKeyboard(keepText);

	}

	// The text is read into dragSnapView before the field loses focus and is hidden. The keyboard
	// is then hidden only when the input method service is active.
	public void dropTag() {
		dragSnapView.addTagText(tagEditText.getText());
		tagEditText.setFocusable(false);
		tagEditText.setFocusableInTouchMode(false);
		tagEditText.setVisibility(View.INVISIBLE);

		tagEditing = false;

		if (inputMethodManager != null && inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(
					tagEditText.getApplicationWindowToken(), 0);
		}

	}

	public void clearTagText() {
		tagEditText.setText("");
	}

	/**
	 * The user picked a background color.
	 */
	@Override
	public void onColorChanged(int hueColor) {
		ColorDrawable color = new ColorDrawable(hueColor);
		sizeView.setSquareBackground(color);
	}

	// Focus must be enabled and requested before showSoftInput so the keyboard attaches to this
	// field.
	public void showKeyboard(boolean clearTag) {
		if (clearTag == true) {
			tagEditText.setText("");
		}

		tagEditText.setFocusable(true);
		tagEditText.setFocusableInTouchMode(true);
		tagEditText.requestFocus();

		inputMethodManager.showSoftInput(tagEditText, 0);

	}

	// Opens the tag editor keeping the current text; if the editor is already open this closes it
	// instead.
	public void onSnapEvent() {

		openTagEditor(true);
	}

	@Override
	public void onShareClicked(int shareType) {
		sizeView.setStrawable(false);
		if (shareType == 3) {
			saveResult();
		}

	}

	@Override
	protected void initWithAsync() {
	}

	@Override
	protected void initWithoutAsync() {

	}

	// Background panel. It always slides the content up first, then closes if the panel was
	// showing, otherwise builds a new selector with the 212 dp bottom layout.
	private void toggleBackgroundPanel() {
		slidePanels(0, -slideDistance);
		if (bgBar != null) {
			dismissAllPanels();
			return;
		}
		dismissAllPanels();
		bgBar = new BgSelectorView(this, null);
		bgBar = new BgSelectorView(this, null);
		RelativeLayout.LayoutParams fL = (RelativeLayout.LayoutParams) bgBar
				.getLayoutParams();
		int viewH = ScreenInfoUtil.dip2px(this, 212);
		if (fL == null) {
			fL = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					viewH);
		}
		fL.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bgBar.setLayoutParams(fL);
		rootLayout.addView(bgBar);

		bgBar.setBgOnClickListener(new BgSelectorView.BgSelectorListener() {

			@Override
			public void onBgSelected(WBRes res, String themeName) {
				// Each pick resets the hue to 0. A colour becomes a solid drawable and is recorded
				// in sizeView.backgroundColor. A gradient is applied at once and returns early.
				sizeView.setHueValue(0);

				Drawable background = null;
				if (res instanceof ColorRes) {
					ColorRes colorRes = (ColorRes) res;
					background = new ColorDrawable(colorRes.getColor());
					sizeView.backgroundColor = colorRes.getColor();
				} else if (res instanceof GradientRes) {
					GradientRes gradientRes = (GradientRes) res;
					sizeView.setSquareBackground(gradientRes.getGradientDrawable());
					return;
				} else if (res instanceof CachedImageRes) {
					WBImageRes imgRes = (WBImageRes) res;
					WBImageRes backgroudRes = new CachedImageRes();
					backgroudRes.setContext(SnapActivity.this);
					backgroudRes.setImageFileName(imgRes.getImageFileName());

					if (imgRes.getImageType() == WBRes.LocationType.ASSERT) {
						backgroudRes.setImageType(WBRes.LocationType.ASSERT);
					} else if (imgRes.getImageType() == WBRes.LocationType.CACHE) {
						backgroudRes.setImageType(WBRes.LocationType.CACHE);
					}

					if (imgRes.getFitType() == WBImageRes.FitType.TITLE) {
						backgroudRes.setFitType(WBImageRes.FitType.TITLE);
						Bitmap backgroud = backgroudRes.getImageBitmap();
						background = new BitmapDrawable(getResources(), backgroud);
						BitmapDrawable drawable = (BitmapDrawable) background;
						drawable.setTileModeXY(Shader.TileMode.REPEAT,
								Shader.TileMode.REPEAT);
						drawable.setDither(true);
					} else if (imgRes.getFitType() == WBImageRes.FitType.SCALE) {

						backgroudRes.setFitType(WBImageRes.FitType.SCALE);
						Bitmap backgroud = backgroudRes.getImageBitmap();
						background = new BitmapDrawable(getResources(), backgroud);
						background.setBounds(0, 0, sizeView.getWidth(),
								sizeView.getHeight());
					} else {
						return;
					}
				} else {
					return;
				}
				sizeView.setSquareBackground(background);
			}

			@Override
			public void onBackClicked() {
				dismissAllPanels();
				slidePanels(-slideDistance, 0);
				if (bottomBar != null) {
					bottomBar.resetIcons();
				}
			}

			@Override
			public void onMoreClicked() {
				// The store reports back with result code 257, which onActivityResult turns into
				// bgStoreReturned so onResume reopens this panel.
				Intent intent = new Intent(SnapActivity.this,
						OnlineBgStoreActivity.class);
				intent.putExtra("appName", "instasquare");
				intent.putExtra("functionName", "bg_instasquare");
				startActivityForResult(intent, 257);
			}
		});
		slideInView(bgBar, ScreenInfoUtil.dip2px(this, 212));
	}

	// Flipped by tool 8 through toggleStrawable; XOR with true inverts it.
	private boolean strawEnabled = false;

	private void toggleStrawable() {
		strawEnabled ^= true;
		sizeView.setStrawable(strawEnabled);
		sizeView.invalidate();

	}

	// Always opens a fresh sticker panel. Stickers load asynchronously. At 8 stickers a toast
	// replaces the add, and a failed load shows a toast. The store returns result code 256, which
	// makes onResume reopen this panel.
	public void openStickerPanel() {
		slidePanels(0, -slideDistance);
		dismissAllPanels();
		onResumeHook();
		bottomBarActive = true;
		stickerBar = new StickerSelectorView(this, null);
		RelativeLayout.LayoutParams fL = (RelativeLayout.LayoutParams) stickerBar
				.getLayoutParams();
		int viewH = ScreenInfoUtil.dip2px(this, 212);
		if (fL == null) {
			fL = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					viewH);
		}
		fL.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		stickerBar.setLayoutParams(fL);
		rootLayout.addView(stickerBar);

		stickerBar.setStickerOnClickListener(new StickerSelectorView.StickerSelectListener() {

			@Override
			public void onStickerSelected(WBRes res, String themeName) {
				WBImageRes imgRes = (WBImageRes) res;
				imgRes.getImageBitmap(SnapActivity.this, new WBImageRes.OnImageLoadListener() {

					@Override
					public void onImageLoadFinish(Bitmap bitmap) {

						if (textStickerView.getStickerCount() >= 8) {
							String msgText = getResources().getString(
									R.string.max_sticker_toast);

							Toast.makeText(SnapActivity.this, msgText,
									Toast.LENGTH_LONG).show();
						} else {
							textStickerView.addBitmapSticker(bitmap);

						}

					}

					@Override
					public void onImageLoadFailed() {
						Toast.makeText(SnapActivity.this,
								"Resource Load faile !", Toast.LENGTH_LONG)
								.show();
					}
				});

			}

			@Override
			public void onBack() {
				dismissAllPanels();
				slidePanels(-slideDistance, 0);
				if (bottomBar != null) {
					bottomBar.resetIcons();
				}
			}

			@Override
			public void onMore() {
				Intent intent = new Intent(SnapActivity.this,
						OnlineStickerStoreActivity.class);
				intent.putExtra("appName", "instasquare");
				intent.putExtra("functionName", "sticker_instasquare");
				startActivityForResult(intent, 256);
			}
		});
		slideInView(stickerBar, ScreenInfoUtil.dip2px(this, 212));
	}
	// Set in onActivityResult from store result codes 256 and 257, and consumed once by onResume.
	private boolean stickerStoreReturned;
	private boolean bgStoreReturned;
	// Duration in milliseconds shared by slideInView and slidePanels so panels and content move
	// together.
	int animDuration = 300;

	// Moves the view from h pixels below its place up to rest. A view animation changes only
	// drawing, so the layout position is final from the start.
	protected void slideInView(View view, int h) {
		TranslateAnimation mHiddenAction = new TranslateAnimation(0, 0, h, 0);
		mHiddenAction.setDuration(animDuration);
		view.startAnimation(mHiddenAction);
	}

	// Animates translationY of the top bar, ad banner and image area from `from` to `to`. Below
	// API 17 both ends are halved, so a 50 dp slide moves only 25 dp. Afterwards the canvas's top
	// margin is set to 0.
	private void slidePanels(float from, float to) {
		Log.e("SizeActivity", "" + Build.VERSION.SDK_INT);
		Object[] panels = { topBar, adBannerLayout, imageLayout };
		if (Build.VERSION.SDK_INT >= 17) {
			for (Object panel : panels) {
				ObjectAnimator animator = ObjectAnimator.ofFloat(panel,
						"translationY", new float[] { from, to });
				animator.setDuration(animDuration).setInterpolator(
						new AccelerateDecelerateInterpolator());
				animator.start();
			}
		} else {
			for (Object panel : panels) {
				ObjectAnimator animator = ObjectAnimator.ofFloat(panel,
						"translationY", new float[] { from * 0.5f, 0.5f * to });
				animator.setDuration(animDuration).setInterpolator(
						new AccelerateDecelerateInterpolator());
				animator.start();
			}
		}
		((FrameLayout.LayoutParams) sizeView.getLayoutParams()).topMargin = 0;
	}

	// Always opens a new blur panel. It slides content up, seeds the slider with blurValue, blurs
	// the background once at that value, and shows the current blur source in the bar when one
	// exists. It then sets blurImageFromGallery, so the add button now opens the gallery.
	public void toggleBlurPanel() {
		slidePanels(0, -slideDistance);
		Log.e("SizeActivity", "sdsdasdasd");
		dismissAllPanels();
		onResumeHook();
		bottomBarActive = true;
		blurBar = new BlurView(this, null);
		RelativeLayout.LayoutParams fL = (RelativeLayout.LayoutParams) blurBar
				.getLayoutParams();
		int viewH = ScreenInfoUtil.dip2px(this, 212);
		if (fL == null) {
			fL = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					viewH);
		}
		fL.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		blurBar.setLayoutParams(fL);

		blurBar.setBlurValue(blurValue);

		if (blurBar != null) {

			blurBar.setImgAddVisible(false);
		}
		blurBar.setBlurOnClickListener(new BlurView.BlurListener() {

			@Override
			public void onBlurChanged(int value) {
				blurValue = value;
				float v = value / 100.f;
				// During dragging only a drop to 0 applies at once, restoring the unblurred crop;
				// other values wait for onBlurTrackingStopped. A drag to 35 therefore blurs with
				// radius 19 on release.
				if (v == 0) {
					applyBlur(v);
				}
				blurType = 1;

			}

			@Override
			public void onBlurTrackingStopped(int value) {
				blurValue = value;
				applyBlur(value / 100.f);
				blurType = 1;
			}

			@Override
			public void onBackClicked() {
				dismissAllPanels();
				slidePanels(-slideDistance, 0);
			}

			@Override
			public void onAddClicked() {

				sizeView.setStrawable(false);

				// With a blur source present and the gallery flag set, add opens the image picker
				// as request 3. Otherwise it shows the current source in the bar, reveals the add
				// control and reblurs.
				if (blurSourceBitmap != null && blurImageFromGallery) {
					Intent cropIntent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					cropIntent.setType("image/*");
					startActivityForResult(cropIntent, 3);
					return;
				}
				if (blurSourceBitmap != null && blurBar != null) {
					blurBar.setBlurImage(blurSourceBitmap);
				}
				if (blurBar != null) {
					blurBar.setImgAddVisible(true);
				}
				applyBlur(blurValue / 100.0f);
				blurType = 1;
			}
		});
		applyBlur(blurValue / 100.0f);
		blurType = 1;
		if (blurSourceBitmap != null && blurBar != null) {
			blurBar.setBlurImage(blurSourceBitmap);
			blurBar.setImgAddVisible(true);
		}
		blurImageFromGallery = true;
		rootLayout.addView(blurBar);
		slideInView(blurBar, ScreenInfoUtil.dip2px(this, 212));
	}

	// Image used for blurred backgrounds. applyBlur falls back to sourceBitmap when it is missing
	// or recycled. Request 3 can replace it with a separate picked bitmap.
	private Bitmap blurSourceBitmap;

	// Builds a mosaic background from src and sets it on the canvas; when the mosaic flag is set
	// it also applies a mosaic to the picture itself, animated or at once.
	public void applyMosaic(int w, final Bitmap src,
			boolean forMosaic2, final boolean animate) {
		this.forMosaic = forMosaic2;
		if (w < 2) {
			w = 2;
		}
		int maxSize = 400;
		// Crop size (400 / w + 1) × w is always a multiple of the cell size: w = 3 gives 402, w =
		// 7 gives 406. A failed crop retries at 200 × 200, and returns if that also fails.
		int resizeW = w + maxSize - maxSize % w;
		Bitmap bgBlurBitmap = BitmapUtil.cropBitmap(src, resizeW, resizeW);
		if (bgBlurBitmap == null || bgBlurBitmap.isRecycled()) {
			try {
				int remainder = 200 % w;
				bgBlurBitmap = BitmapUtil.cropBitmap(src, 200, 200);
				if (bgBlurBitmap == null || bgBlurBitmap.isRecycled()) {
					Log.i("SquareMaker", "blurBitmap is null or isRecycled");
					return;
				}
			} catch (Exception e) {
			}
		}
		MosaicProcessor.process(bgBlurBitmap, w,
				new MosaicProcessor.MosaicCallback() {

					@Override
					public void onSuccess(Bitmap bitmap) {
						if (bitmap == null || bitmap.isRecycled()) {
							return;
						}
						BitmapDrawable drawable = new BitmapDrawable(getResources(),
								bitmap);
						drawable.setDither(true);
						// Strength is the longer side of src divided by 9; a 1800 × 1200 picture
						// gives 200.
						int strength = (src.getWidth() > src.getHeight() ? src
								.getWidth() : src.getHeight()) / 9;
						sizeView.setSquareBackground(drawable);

						// Reads the field, not the parameter, so the value in effect when
						// processing finishes is used.
						if (forMosaic) {
							if (!animate) {
								sizeView.setMosaicIntensity(strength);
							} else {

								sizeView.applyMosaicToPicture(strength, true);
							}

						}
					}

					@Override
					public void onFailure(String string) {

					}
				}, true);

	}

	// Request 1 result. A returned URI is used directly. A camera result with only a thumbnail in
	// extras "data" switches to the file at cameraPath, and the thumbnail itself is recycled.
	// Clearing bitmapLoaded makes the next onResume load imageUri.
	private void loadPickedImage(Intent data) {
		if (data == null) {
			Toast.makeText(this, "Fail to get Data,Very Sorry",
					Toast.LENGTH_LONG).show();

			return;
		}

		imageUri = data.getData();
		if (imageUri == null) {

			if (data.getExtras() != null) {
				Bitmap cameraBitmap = (Bitmap) data.getExtras().get("data");
				if (cameraBitmap == null) {
					Toast.makeText(this, "Fail to get Data,Very Sorry",
							Toast.LENGTH_LONG).show();
					return;
				}
				imageUri = Uri.fromFile(new File(cameraPath));

				if (cameraBitmap != null && !cameraBitmap.isRecycled()) {
					cameraBitmap.recycle();
				}
			}

		}

		bitmapLoaded = false;
	}

	// Puts the picture on the canvas and enables rotation and scaling regardless of the
	// preferences read in initViews, then records it as sourceBitmap and marks the load done.
	private void showSourceBitmap(Bitmap bitmap) {

		sizeView.setPictureImageBitmap(bitmap);
		sizeView.setSizeRotationEnable(true);
		sizeView.setSizeScaleEnable(true);
		sourceBitmap = bitmap;
		String path = cameraPath;
		bitmapLoaded = true;

	}

	protected class BackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			confirmExit();
		}
	}

	// Looks up the views and registers the bar listeners; it must run before initTextSticker and
	// initTagEditor, which use sizeView.
	private void initViews() {
		imageLayout = (FrameLayout) findViewById(R.id.image);
		rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
		toolbarLayout = (FrameLayout) findViewById(R.id.toolbar);
		seekBarLayout = (FrameLayout) findViewById(R.id.seekbarlayout);
		messageText = (TextView) findViewById(R.id.txtmessage);

		bottomBar = (SnapBottomBar) findViewById(R.id.bottom_bar);
		bottomBar.setOnBottomBarListener(this);
		topBar = (TopBar) findViewById(R.id.top_Bar);
		topBar.setOnTopBarListener(this);

		topBackView = findViewById(R.id.vTopBack);
		topBackView.setOnClickListener(new BackClickListener());

		sizeView = (SizeView) findViewById(R.id.size);
		// The canvas side is the smaller of two values: the screen height minus 200 dp, or the
		// screen width minus 30 px.
		int heightLimit = ScreenInfoUtil.dip2px(this, (ScreenInfoUtil
				.screenHeightDp(this) - 200));
		int widthLimit = ScreenInfoUtil.screenWidth(this) - 30;
		Log.e("SizeActivity", widthLimit + " " + heightLimit);
		// Portrait-shaped limits give a width-based square, with a 35 px top margin when at least
		// 70 px of height is spare. For example, limits of 1050 wide and 1400 high give a 1050
		// square with a 35 px margin.
		if (heightLimit > widthLimit) {
			FrameLayout.LayoutParams fL = (FrameLayout.LayoutParams) sizeView
					.getLayoutParams();
			fL.width = widthLimit;
			fL.height = widthLimit;
			if (heightLimit - widthLimit >= 70) {
				fL.topMargin = 35;
			} else {
				fL.topMargin = 0;
			}

		} else {
			FrameLayout.LayoutParams fL = (FrameLayout.LayoutParams) sizeView
					.getLayoutParams();
			fL.width = heightLimit;
			fL.height = heightLimit;
			fL.topMargin = 0;
		}

		// read whether rotation and scaling are allowed
		String rotationSetting = PreferencesUtil.get(
				CollageArtApplication.getAppContext(), "Setting",
				"SizeRotation");
		// Rotation stays off unless the "SizeRotation" setting exists and is not "OFF". Scaling
		// stays on unless "SizeScale" is exactly "OFF".
		sizeView.setSizeRotationEnable(false);
		if (rotationSetting == null || rotationSetting.equals("OFF")) {
		} else {
			sizeView.setSizeRotationEnable(true);
		}
		String scaleSetting = PreferencesUtil.get(
				CollageArtApplication.getAppContext(), "Setting", "SizeScale");
		sizeView.setSizeScaleEnable(true);
		if (scaleSetting != null && scaleSetting.equals("OFF")) {
			sizeView.setSizeScaleEnable(false);
		}

	}

	// True from toggleBlurPanel until dismissAllPanels; decides whether the blur panel's add
	// button opens the gallery.
	private boolean blurImageFromGallery = false;
	// Last absolute scale from the size panel's seek bar; onScaleChanged divides by it to get
	// relative steps.
	float scaleFactor = 1f;
	// Flips on each adjustCanvasSize call that resizes. True means the next call fits the canvas
	// to the picture's aspect ratio; false means it returns to a square.
	boolean fitToScreen = true;

	// In fit mode with a live source, it keeps the longer picture side at the limit and rounds the
	// other side. With a 1050 limit, a 2000 × 1000 picture gives 1050 × 525, and a 1000 × 2000 one
	// gives 525 × 1050. Without a source nothing changes and the flag stays true. Square mode uses
	// the full limit on both sides.
	private void adjustCanvasSize() {
		if (fitToScreen) {
			if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
				int heightLimit = ScreenInfoUtil.dip2px(this,
						(ScreenInfoUtil.screenHeightDp(this) - 200));
				int widthLimit = ScreenInfoUtil.screenWidth(this) - 30;
				Log.e("SizeActivity", "屏幕尺寸：" + widthLimit + " " + heightLimit);
				float ratio = (float) sourceBitmap.getWidth()
						/ (float) sourceBitmap.getHeight();
				if (heightLimit > widthLimit) {
					FrameLayout.LayoutParams fL = (FrameLayout.LayoutParams) sizeView
							.getLayoutParams();
					if (ratio > 1) {

						fL.width = widthLimit;
						fL.height = (int) (widthLimit / ratio + 0.5f);

					} else {
						fL.width = (int) (widthLimit * ratio + 0.5f);
						fL.height = widthLimit;
					}
					Log.e("SizeActivity",
							"第一条设置外边距前：" + fL.topMargin + " " + fL.bottomMargin);
					fL.topMargin = 0;

					sizeView.setLayoutParams(fL);

				} else {
					FrameLayout.LayoutParams fL = (FrameLayout.LayoutParams) sizeView
							.getLayoutParams();
					if (ratio > 1) {

						fL.width = heightLimit;
						fL.height = (int) (heightLimit / ratio + 0.5f);

					} else {
						fL.width = (int) (heightLimit * ratio + 0.5f);
						fL.height = heightLimit;
					}
					Log.e("SizeActivity", "第二条设置外边距前：" + fL.topMargin);
					fL.topMargin = 0;
					sizeView.setLayoutParams(fL);

				}
				fitToScreen = false;
				sizeView
						.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
			}
		} else {
			int heightLimit = ScreenInfoUtil.dip2px(this, (ScreenInfoUtil
					.screenHeightDp(this) - 200));
			int widthLimit = ScreenInfoUtil.screenWidth(this) - 30;
			Log.i("SizeActivity", widthLimit + " " + heightLimit);
			if (heightLimit > widthLimit) {
				FrameLayout.LayoutParams fL = (FrameLayout.LayoutParams) sizeView
						.getLayoutParams();
				fL.width = widthLimit;
				fL.height = widthLimit;
				Log.e("SizeActivity",
						"第三条：" + fL.topMargin + " " + fL.bottomMargin);
				fL.topMargin = 0;

				sizeView.setLayoutParams(fL);

			} else {
				FrameLayout.LayoutParams fL = (FrameLayout.LayoutParams) sizeView
						.getLayoutParams();
				fL.width = heightLimit;
				fL.height = heightLimit;
				Log.e("SizeActivity",
						"第四条：" + fL.topMargin + " " + fL.bottomMargin);
				fL.topMargin = 0;

				sizeView.setLayoutParams(fL);

			}
			fitToScreen = true;

		}
		sizeView.refreshBackground();

	}

	// Creates the text sticker manager over the text_root frame. Edit start and end run the resume
	// and destroy hooks. The sticker canvas and the text view are linked both ways so each can
	// call the other.
	private void initTextSticker() {
		FrameLayout fl = (FrameLayout) findViewById(R.id.text_root);
		textStickerView = (ISShowTextStickerView) findViewById(R.id.show_text_view);

		textStickerManager = new LabelStickerFactory(fl, textStickerView);
		textStickerManager.setOnEditListener(new TextEditView.OnEditListener() {

			@Override
			public void onEditEnd() {
				onDestroyHook();
			}

			@Override
			public void onEditStart() {

				onResumeHook();
			}
		});
		TextViewHelper.init(this);
		textStickerManager.getShowTextView().setStickerCanvasView(
				sizeView.getStickerCanvasView());

		sizeView.getStickerCanvasView().setStickerCallBack(
				textStickerManager.getShowTextView());
	}

	// Central reset shared by every panel toggle. It removes and releases each open panel and
	// nulls its field, so toggles read them as closed. It also closes the tag editor, shows the
	// top bar again, and clears bottomBarActive, backHandler and the blur gallery flag. It does
	// not slide the content back; callers do that themselves.
	private void dismissAllPanels() {
		onDestroyHook();
		messageText.setVisibility(View.INVISIBLE);
		if (sizeEditBar != null) {

			rootLayout.removeView(sizeEditBar);
			sizeEditBar = null;
		}
		if (filterBarView != null) {
			filterBarView.release();
			rootLayout.removeView(filterBarView);
			filterBarView = null;
		}

		if (squareFrameView != null) {
			squareFrameView.release();
			toolbarLayout.removeView(squareFrameView);
			squareFrameView = null;
		}

		if (seekBar != null) {
			seekBar.destroyDrawingCache();
			toolbarLayout.removeView(seekBar);
			seekBar = null;
		}
		if (seekBarAlt != null) {
			seekBarAlt.destroyDrawingCache();
			seekBarAlt = null;
		}

		if (stickerBar != null) {

			rootLayout.removeView(stickerBar);
			stickerBar.releaseAdapters();
			stickerBar = null;
		}
		// Background
		if (bgBar != null) {
			rootLayout.removeView(bgBar);
			bgBar.release();
			bgBar = null;
		}
		// blur
		if (blurBar != null) {
			rootLayout.removeView(blurBar);
			blurBar.reset();
			blurBar = null;
		}

		if (bottomBar != null) {
			bottomBar.resetIcons();
		}
		if (tagView != null) {
			snapLayout.removeView(tagView);
			tagView.hideTag();
			tagView = null;
		}
		topBar.setVisibility(View.VISIBLE);
		bottomBarActive = false;
		backHandler = null;
		blurImageFromGallery = false;

	}

	// Value runs from 0 to 1. The source is cropped to 400 × 400, or 200 × 200 if that fails. A
	// non-zero value blurs the crop with radius value × 55, so 0.2 gives 11 and 1.0 gives 55. A
	// zero value, or any blur error, keeps the plain crop as the background.
	private void applyBlur(float value) {
		sizeView.setStrawable(false);
		if (blurSourceBitmap == null || blurSourceBitmap.isRecycled()) {
			blurSourceBitmap = sourceBitmap;
		}
		if (blurSourceBitmap == null) {
			return;
		}

		Bitmap bgBlurBitmap = BitmapUtil.cropBitmap(blurSourceBitmap, 400, 400);
		if (bgBlurBitmap == null || bgBlurBitmap.isRecycled()) {
			if (blurSourceBitmap != null && !blurSourceBitmap.isRecycled()) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("Blur_Crop_bgBlurBitmap_IsNull", String
						.valueOf(blurSourceBitmap.getWidth())
						+ "_"
						+ String.valueOf(blurSourceBitmap.getHeight()));
			}
			try {
				bgBlurBitmap = BitmapUtil.cropBitmap(blurSourceBitmap,
						200, 200);

				if (bgBlurBitmap == null || bgBlurBitmap.isRecycled()) {
					if (blurSourceBitmap != null) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("Blur_Crop_bgBlurBitmap_IsNull", String
								.valueOf(blurSourceBitmap.getWidth())
								+ "_"
								+ String.valueOf(blurSourceBitmap.getHeight()));
					}
				}
			} catch (Exception e) {
			}

		}
		Log.i("blur", "BlurStart");
		if (value != 0) {
			// The native GPU library is initialised before each blur, since BlurFilter.blur runs
			// next.
			GPUImageNativeLibrary.initGpuNativeLibrary(this);
			if (bgBlurBitmap != null && !bgBlurBitmap.isRecycled()) {
				try {
					bgBlurBitmap = BlurFilter.blur(bgBlurBitmap,
							(int) (value * 55), true);
				} catch (Exception e) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("Blur_Crop_blurBitmap_Error", e.toString());
				} catch (Throwable e) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("Blur_Crop_blurBitmap_Error", e.toString());

				}

			} else if (blurSourceBitmap != null) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("Blur_Crop_blurBitmap_IsNull",
						String.valueOf(blurSourceBitmap.getWidth()) + "_"
								+ String.valueOf(blurSourceBitmap.getHeight()));
			}
		}
		Log.i("blur", "BlurEnd");
		if (bgBlurBitmap != null && !bgBlurBitmap.isRecycled()) {
			BitmapDrawable background = new BitmapDrawable(getResources(),
					bgBlurBitmap);
			background.setDither(true);
			sizeView.setSquareBackground(background);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {
		// Request codes: 1 picked picture, 3 blur image, 16 swap from CropActivity, 569 replaced
		// picture with effect. Each clears the strawable mode first.
		if (resultCode == RESULT_OK) {
			sizeView.setStrawable(false);
			switch (requestCode) {
			case 1:
				loadPickedImage(data);
				break;
			case 3:
				// A picker result without a URI is tried through UriUtil. If that fails, the
				// extras thumbnail becomes the blur source, and the previous blur bitmap is
				// recycled only when it is not the canvas's own picture.
				Uri blurUri = data.getData();
				if (blurUri == null) {
					if (data.getExtras() != null) {
						blurUri = UriUtil.getUriFromIntent(data);
						if (blurUri == null) {
							Bundle extras = data.getExtras();

							if (blurSourceBitmap != sourceBitmap
									&& blurSourceBitmap != null
									&& !blurSourceBitmap.isRecycled()) {
								blurSourceBitmap.recycle();
								blurSourceBitmap = null;
							}
							blurSourceBitmap = (Bitmap) extras.get("data");
							applyBlurValue();
							return;

						}
					}
				}
				if (blurUri != null) {
					if (blurSourceBitmap != null
							&& !blurSourceBitmap.isRecycled()) {
						if (sourceBitmap != null
								&& blurSourceBitmap != sourceBitmap) {
							blurSourceBitmap.recycle();
							blurSourceBitmap = null;
						}
						if (sourceBitmap == null) {
							blurSourceBitmap.recycle();
							blurSourceBitmap = null;
						}
					}

					// A URI result replaces the blur source with a fresh bitmap loaded with a size
					// argument of 400, then reblurs at the current value.
					blurSourceBitmap = BitmapUtil.loadBitmap(
							SnapActivity.this, blurUri, 400);
					applyBlurValue();
				} else {
					Toast.makeText(SnapActivity.this,
							"The image does not exist!", Toast.LENGTH_LONG)
							.show();
				}
				break;
			case 16:

				// The swapped picture comes back through the application cache; it is applied only
				// when it differs from the current source.
				Bitmap temp = CollageArtApplication.getCachedBitmap();
				if (temp != null && temp != this.sourceBitmap) {
					sourceBitmap.isRecycled();
					sourceBitmap = temp;
					sizeView.setPictureImageBitmap(sourceBitmap);

				}

				break;

			case 569:
				// A new picture closes every panel and drops the old blur source, so applyBlur
				// falls back to the new picture. Any active blur, mosaic or shadow is then
				// reapplied to it.
				Bitmap cached = CollageArtApplication.getCachedBitmap();
				if (cached != null && cached != this.sourceBitmap) {
					sourceBitmap.isRecycled();
					sourceBitmap = cached;
					dismissAllPanels();

					sizeView.setPictureImageBitmapWithEffect(sourceBitmap);
					if (blurSourceBitmap != null
							&& !blurSourceBitmap.isRecycled()) {
						blurSourceBitmap.recycle();
						blurSourceBitmap = null;
					}
					if (blurType == 1) {
						applyBlur(blurValue / 100.0f);
					}
					if (blurType == 2) {
						applyMosaic(mosaicSize, sourceBitmap, forMosaic, true);
					}
					if (shadowEnabled) {
						sizeView.setShadowed(false);
						sizeView.setShadow(15);
					}

				}
				break;
			default:
				break;
			}

		}
		// This is checked outside the RESULT_OK branch. The flags make onResume reopen the sticker
		// panel (256) or the background panel (257) after the store returns.
		if (resultCode == 256) {
			stickerStoreReturned = true;
		}
		if (resultCode == 257) {
			bgStoreReturned = true;
		}
	}

	private int keyboardOffset = 0;
	boolean exitConfirmed = false;
	// Created by loadBackInterstitial only when the random roll passes; confirmExit shows it when
	// loaded.
	InterstitialAd backInterstitial;

	// Order matters: the layout is set before the banner and the views, and the text and tag setup
	// run after initViews. A shared image stream or a "uri" extra is stored for onResume to load;
	// otherwise the cached bitmap is shown at once. With no source the activity shows a toast and
	// finishes.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slideDistance = ScreenInfoUtil.dip2px(this, 50);
		setContentView(R.layout.activity_snap);

		if (ImageQualitySettings.enabled) {
			try {
				// The class lookup inside the try block means a Throwable from it or from
				// loadAdBanner skips the banner without stopping onCreate.
				Class.forName("android.os.AsyncTask");
				loadAdBanner();
			} catch (Throwable e) {

			}
		}
		checkAsyncThenInit();
		initViews();

		initTextSticker();
		initTagEditor();
		Intent intent = getIntent();
		String stringUri = intent.getStringExtra("uri");
		String action = intent.getAction();
		String type = intent.getType();
		if (Intent.ACTION_SEND.equals(action) && type != null) {
			if (type.startsWith("image/")) {
				imageUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
				if (imageUri == null) {

					Toast.makeText(this, R.string.warning_no_image,
							Toast.LENGTH_LONG).show();

					finish();
				}
			}

		} else {

			if (stringUri != null) {
				imageUri = Uri.parse(stringUri);
			} else {

				sourceBitmap = CollageArtApplication.getCachedBitmap();
				if (sourceBitmap != null) {
					showSourceBitmap(sourceBitmap);
				}
			}
		}
		if ((stringUri == null || stringUri == "") && sourceBitmap == null
				&& imageUri == null) {
			Toast.makeText(this, "load image failed", Toast.LENGTH_LONG).show();
			finish();
		}
		loadBackInterstitial();

	}

	// Frees the canvas and every bitmap this activity owns, then clears the application cache. The
	// isRecycled checks prevent a second recycle when blurSourceBitmap is the same object as
	// sourceBitmap.
	@Override
	protected void onDestroy() {
		sizeView.clearAll();
		if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
			sourceBitmap.recycle();
		}
		sourceBitmap = null;
		if (tempBitmap != null) {
			if (!tempBitmap.isRecycled()) {
				tempBitmap.recycle();
			}
			tempBitmap = null;
		}
		if (resultBitmap != null) {
			if (!resultBitmap.isRecycled()) {
				resultBitmap.recycle();
			}
			resultBitmap = null;
		}
		if (blurSourceBitmap != null && !blurSourceBitmap.isRecycled()) {
			blurSourceBitmap.recycle();
			blurSourceBitmap = null;
		}
		CollageArtApplication.setCachedBitmap(null);
		super.onDestroy();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes directly after text or tag actions. Otherwise a registered backHandler
		// gets it first; an active panel is closed, the content slides back if any tool was used,
		// and the bottom bar state is reset. With nothing open, back asks to exit. The method
		// always returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (closeOnBack) {
				finish();
			} else {
				sizeView.setStrawable(false);
				if (backHandler != null) {

					if (backHandler.handleKeyDown(keyCode, event)) {

						return false;
					}
				}
				if (bottomBarActive) {
					dismissAllPanels();

					if (bottomClicked) {
						slidePanels(-slideDistance, 0);

					}
					textStickerManager.dismissEdit();
					if (bottomBar != null) {
						bottomBar.state = SnapBottomBar.SnapBottomBarState.NONE;
						bottomBar.resetIcons();
					}

				} else {
					confirmExit();
				}
			}

		}

		return false;
	}

	@Override
	protected void onPause() {

		super.onPause();
		// Paired with MobclickAgent.onResume in onResume so the analytics session brackets the
		// visible time.
		MobclickAgent.onPause(this);

	}

	// If the back interstitial is loaded, a progress dialog appears and the ad shows 500 ms later;
	// closing the ad finishes the activity through its listener. Otherwise a yes/no dialog asks
	// before finishing. Any exception finishes the activity unless it is already finishing.
	private void confirmExit() {
		try {
			if (backInterstitial != null) {
				if (backInterstitial.isLoaded()) {
					showProgressDialog();
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							backInterstitial.show();
							dismissLoading();
						}
					}, 500);
					return;
				}
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(
					R.string.com_back_title));
			builder
					.setMessage(getResources().getString(
							R.string.com_back_message));
			builder.setPositiveButton(
					getResources().getString(
							R.string.com_back_yes),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface,
								int i) {

							exitConfirmed = false;
							dialogInterface.dismiss();
							finish();
						}
					});
			builder.setNegativeButton(
					getResources().getString(
							R.string.com_back_canel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface,
								int i) {

							dialogInterface.dismiss();
						}
					});
			builder.create().show();
		} catch (Exception e) {
			if (!isFinishing()) {
				finish();
			}

		}

	}

	@Override
	protected void onResume() {

		super.onResume();
		MobclickAgent.onResume(this);
		sizeView.showBackground();
		// The flag is set before the async load starts, so later resumes do not start another
		// load. On arrival the picture is shown, loading is hidden, and the canvas is fitted to
		// its aspect ratio if the flag still allows it.
		if (!bitmapLoaded) {
			bitmapLoaded = true;

			showLoading();
			int q = ImageQualitySettings.getImgQuality();
			AsyncBitmapLoader.loadBitmap(this,
					imageUri, q,
					new OnBitmapLoadListener() {
						@Override
						public void onBitmapLoaded(Bitmap bitmap) {

							showSourceBitmap(bitmap);
							dismissLoading();
							if (fitToScreen) {
								adjustCanvasSize();
							}

						}
					});
		}
		// Store returns reopen the panel the user came from; the flags are cleared so this happens
		// once.
		if (stickerStoreReturned) {
			dismissAllPanels();
			openStickerPanel();
			stickerStoreReturned = false;
		}
		if (bgStoreReturned) {
			dismissAllPanels();
			toggleBackgroundPanel();
			bottomBarActive = true;
			bgStoreReturned = false;
		}
		if (stickerBar != null) {
			onResumeHook();

		}
		textStickerManager.resume();
	}

	// Click on the snap area, forwarded by dragSnapView's listener; it does nothing.
	public void onDragSnapClicked() {

	}

	// Wide screens get LARGE_BANNER in loadAdBanner.
	public boolean shouldUseLargeAd() {
		if (ImageQualitySettings.isWideScreen(this)) {
			return true;
		}
		return false;
	}

	// Frame bar callback: records "Frame_<name>" for saveResult and keeps loading visible until
	// setBlurRes finishes.
	@Override
	public void onFrameSelected(WBRes res) {
		showLoading();
		frameUsage = "Frame_" + res.getName();
		sizeView.setBlurRes(res, new EffectCallback() {

			@Override
			public void onFinished() {
				dismissLoading();
			}
		});
	}

	// Any dialog fragment already held is removed in a transaction first, so a fresh one replaces
	// it under the "process" tag. Exceptions are swallowed.
	protected void showProgressDialog() {

		try {
			if (processDialog != null) {
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.remove(processDialog);
				ft.addToBackStack((String) null);
				ft.commit();
				processDialog = null;
			}
			if (processDialog == null) {
				processDialog = new ProcessDialogFragment();
				Bundle bundle = new Bundle();
				bundle.putString("text", "Showing Ads \u2026......");
				processDialog.setArguments(bundle);
			}
			processDialog.show(getSupportFragmentManager(), "process");

		} catch (Exception e) {

		}

	}

	// Loads the back interstitial only if the remote config provides one, with a rate-percent
	// chance: nextInt(100) + 1 ranges from 1 to 100, so rate 30 loads on rolls 1 to 30. A rate of
	// 100 or more always loads, and 0 or less never does.
	void loadBackInterstitial() {
		AdMobAdInfo adMobAdInfo = AdMobAdInfo.getInstance();
		if (adMobAdInfo == null)
			return;
		if (adMobAdInfo.getBack_inter() == null)
			return;
		AdmobAdItem admobAdItem = adMobAdInfo.getBack_inter();
		String admobId = admobAdItem.getAdmob_id();
		int rate = admobAdItem.getRate();
		if (new Random().nextInt(100) + 1 <= rate) {
			backInterstitial = new InterstitialAd(this);
			backInterstitial.setAdUnitId(admobId);
			AdRequest adRequest = new AdRequest.Builder().build();
			backInterstitial.loadAd(adRequest);
			backInterstitial.setAdListener(new AdListener() {

				// Closing the ad finishes the activity, so showing it in confirmExit counts as
				// exiting.
				@Override
				public void onAdClosed() {

					super.onAdClosed();
					if (!SnapActivity.this.isFinishing()) {
						SnapActivity.this.finish();
					}

				}

			});
		}

	}

}
