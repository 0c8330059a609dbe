/*
 * Provides an editing screen for a single picture shown in a SizeView, with bottom-bar panels for
 * size and rotation, background, filter, frame, blur and stickers, a text layer, and export to a
 * share screen. onCreate takes the picture from a shared-image intent, a "uri" extra or the
 * application's cached bitmap; a URI is then loaded once in onResume. Each panel opener first
 * calls closeAllPanels, so only one panel view is attached at a time, and most openers also shift
 * the top bar, banner and image area up by bottomOffset until the panel closes. Fields such as
 * sourceBitmap, blurSourceBitmap, blurValue and blurState carry state between the panels, activity
 * results and saveShareImage. Back presses close an open panel first, and otherwise show an
 * interstitial ad or an exit confirmation.
 */
package com.beltabex.collageart.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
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
import com.beltabex.collageart.widget.BottomBar;
import com.beltabex.collageart.widget.FilterBarView;
import com.beltabex.collageart.widget.MosaicProcessor;
import com.beltabex.collageart.widget.SizeEditView;
import com.beltabex.collageart.widget.SquareFrameBarView;
import com.beltabex.collageart.widget.TopBar;
import com.beltabex.collageart.widget.adapter.BgSelectorView;
import com.beltabex.collageart.widget.adapter.CachedImageRes;
import com.beltabex.collageart.widget.label.ISShowTextStickerView;
import com.beltabex.collageart.widget.label.LabelStickerFactory;
import com.beltabex.collageart.widget.sticker.StickerSelectorView;
import com.beltabex.libsquare.manager.res.GradientRes;
import com.beltabex.stylephotocollage.activity.ImageQualitySettings;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.photoart.squareart.collagemaker.R;
import com.umeng.analytics.MobclickAgent;

import com.beltabex.libsquare.fx.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.io.File;
import java.util.HashMap;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;

import org.obvivex.instatextview.textview.TextViewHelper;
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
import org.obvivex.lib.resource.ColorRes;
import org.obvivex.lib.resource.WBImageRes;
import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.util.ScreenInfoUtil;
import org.obvivex.lib.util.PreferencesUtil;
import org.obvivex.lib.text.TextEditView;
import org.obvivex.lib.widget.color.OnColorChangedListener;

/**
 * Editing activity that receives bottom-bar menu ids in onItemSelected, top-bar share ids in
 * onShareClicked, frame choices in onFrameSelected and colour picks in onColorChanged. It keeps
 * every panel view and bitmap it creates in fields so that closeAllPanels and onDestroy can
 * release them.
 */
@SuppressLint({ "ResourceAsColor", "NewApi" })
public class SizeActivity extends AsyncFallbackActivity
        implements BottomBar.OnBottomBarListener, TopBar.TopBarListener, SquareFrameBarView.SquareFrameListener,
        OnColorChangedListener {
    // Parent for the panels pinned to the bottom edge: filter, size, background, sticker and blur.
    // closeAllPanels removes them from here.
    private RelativeLayout rootLayout;
    private FrameLayout imageLayout;

    // Parent for the frame bar and the seek bar. These are removed from this layout rather than
    // from rootLayout.
    private FrameLayout toolbarLayout;

    // False means onResume must still load imageUri. onResume sets it to true before the
    // asynchronous load starts, so a second resume during the load does not start another one.
    private boolean imageLoaded = false;


    FrameLayout frameLayoutSeekBar;

    // Bitmap from the last export. saveShareImage recycles it before rendering again, and
    // onDestroy recycles it as well.
    Bitmap outputBitmap = null;

    private TextView messageText;

    private BottomBar bottomBar;
    private TopBar topBar;
    private String imagePath;

    private com.google.android.gms.ads.AdView adView;

    private LinearLayout adBannerLayout;

    // Picture being edited. It is also passed to CropActivity through the application cache, and
    // applyBlurRadius uses it as the blur source when no other blur image exists.
    private Bitmap sourceBitmap;
    private Bitmap cachedBitmap;

    private SizeView sizeView;

    private SizeEditView sizeEditBar;

    private FilterBarView filterBar;
    private StickerSelectorView stickerBar;
    BgSelectorView backgroundBar;
    private BlurView blurView;

    private SeekBar seekBar;
    private SeekBar seekBarSecond;

    private SquareFrameBarView frameBar;
    // Image that is blurred into the background. It may be the same object as sourceBitmap, a
    // gallery image loaded at size 400, or an inline thumbnail from the pick result, so it is
    // recycled only when it is a separate object.
    private Bitmap blurSourceBitmap;

    private ISShowTextStickerView stickerView;
    private LabelStickerFactory textController;

    private Uri imageUri;
    // Set when a store activity returns result code 256. onResume reopens the sticker panel and
    // then clears this flag.
    private boolean stickerAdded;
    // Set on result code 257. onResume reopens the background panel once and then clears this
    // flag.
    private boolean backgroundAdded;
    // Controls what the back key does: true closes the current panel, false goes to the exit flow.
    // onItemSelected sets it and closeAllPanels clears it.
    private boolean panelOpen = false;
    // Running zoom product from the size panel's step buttons. It starts at 1 and is multiplied by
    // the same factors that are passed to sizeView.rotateBy, so the buttons can step back to 1.
    private float scaleFactor = 1.0f;

    // Blur strength from the blur panel, divided by 100 before it reaches applyBlurRadius. The
    // default of 20 becomes 0.2, which gives a blur radius of 11.
    int blurValue = 20;
    // Mosaic cell size passed to applyMosaic when a new picture arrives with request 569 and
    // blurState is 2.
    int blurMode = 2;
    // True after menu ids 19 and 21. While it is true, the back key finishes the activity at once
    // instead of closing a panel.
    private boolean fullScreen = false;
    // Becomes true after the first bottom-bar selection. From then on, closing a panel with the
    // back key also animates the shifted views back down.
    private boolean bottomClicked = false;

    // Records which background effect to rebuild after the picture changes: 1 re-runs
    // applyBlurRadius and 2 re-runs applyMosaic.
    int blurState = 0;

    boolean mosaicEnabled = false;
    boolean pendingFlag = false;
    float hueOffset = 0;

    // Last filter name with a "Filter_" prefix. The frame name in frameUse is set the same way by
    // onFrameSelected.
    private String filterUse = "";
    private String shotUse = "";
    private String frameUse = "";
    private String backUse = "";
    private boolean shadowEnabled = false;

    // Set at the end of openBlurPanel and cleared by closeAllPanels. While it and blurSourceBitmap
    // are both set, the panel's add button opens the gallery instead of re-blurring the current
    // image.
    private boolean blurImageSet = false;

    // Last slider value from the size panel. Each new value is applied as a ratio to this one, so
    // the view's total scale follows the slider rather than adding up each move.
    float sizeScale = 1;
    // True while the picture view is square; toggleImageFit switches between square and the
    // image's own aspect ratio.
    boolean fitMode = true;
    // Optional handler that the back key asks first. closeAllPanels sets it to null.
    KeyDownHandler backHandler;
    private boolean strawable = false;
    // Duration in milliseconds shared by the panel slide-in animation and the translationY offset
    // animation, so the two run in step.
    int animDuration = 300;
    // Created while the activity is constructed, so delayed posts run on the main thread.
    // handleBackPress uses it to show the interstitial.
    Handler handler = new Handler();
    private View topBackView;
    // Closes any panel, calls the onResumeHook base hook and starts adding a text item through the
    // text controller.
    private void openTextPanel() {
        closeAllPanels();
        onResumeHook();
        if (textController != null) textController.addText();
    }
    // A second call while the frame bar is attached just closes it. Otherwise a new bar is created
    // with this activity as its listener and placed at the bottom of toolbarLayout.
    private void toggleFramePanel() {
        if (frameBar != null) {
            closeAllPanels();
            frameBar = null;
            return;
        }

        closeAllPanels();
        if (frameBar == null) {
            frameBar = new SquareFrameBarView(this);
            frameBar.setOnSquareFrameChangedListener(this);
        }

        // Keeps the bar's existing layout params if it has any; otherwise it gets full width and
        // wrap-content height.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frameBar.getLayoutParams();
        if (params == null) {
            params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
        }
        params.gravity = Gravity.BOTTOM;

        // The view is added and animated only when it is not already a child, which avoids adding
        // the same view twice.
        if (toolbarLayout.indexOfChild(frameBar) < 0) {
            toolbarLayout.addView(frameBar, params);
            // The bar starts 70dp below its final place and slides up; unlike the 212dp panels,
            // this path does not shift the other views.
            slideView(frameBar, ScreenInfoUtil.dip2px(this, 70));
        }
    }

    // Works as a toggle. When the filter bar is attached, it animates the shifted views from
    // -bottomOffset back to 0, releases the bar and closes panels. Otherwise it shifts the views
    // up by bottomOffset and builds a new filter bar from sourceBitmap.
    private void toggleFilterPanel() {
        if (filterBar != null) {
            animatePanelOffset(-bottomOffset, 0);
            filterBar.release();
            closeAllPanels();
            filterBar = null;
        } else {
            animatePanelOffset(0, -bottomOffset);
            closeAllPanels();
            if (filterBar == null) {
                filterBar = new FilterBarView(this, sourceBitmap);
                filterBar.setOnFilterBarViewListener(new FilterBarView.FilterBarViewListener() {
                    @Override
                    public void onBack() {
                        // Closing through the bar's own back button restores the view offset here,
                        // because closeAllPanels does not.
                        closeAllPanels();
                        animatePanelOffset(-bottomOffset, 0);
                    }


                    @Override
                    public void onFilterChanged(WBRes filter, String name, int x, int y) {
                        // The loading indicator stays visible until SizeView reports through
                        // EffectCallback that the filter has been applied. The filter name is
                        // stored for export bookkeeping.
                        showLoading();
                        filterUse = "Filter_" + filter.getName();

                        sizeView.setPaintRes(filter, new EffectCallback() {
                            @Override
                            public void onFinished() {

                                hideLoading();
                            }
                        });



                    }
                });
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) filterBar.getLayoutParams();
            // The panel is 212dp tall, pinned to the bottom, and slides up from 212dp below, i.e.
            // from just off the bottom edge.
            int statusHeight = ScreenInfoUtil.dip2px(this, 212);
            if (params == null) params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, statusHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            filterBar.setLayoutParams(params);

            rootLayout.addView(filterBar);
            slideView(filterBar, ScreenInfoUtil.dip2px(this, 212));
        }
    }
    // Renders the edited picture with the text layer on top at high quality, caches the result in
    // the application and on disk, and opens ShareActivity.
    private void saveShareImage() {
        try {
            HashMap<String, String> map = new HashMap<String, String>();

            if (backUse != null && backUse != "") {
                map.put("BackUse", backUse);
            }
            if (frameUse != null && frameUse != "") {
                map.put("FrameUse", frameUse);

            }
            if (filterUse != null && filterUse != "") {
                map.put("FilterUse", filterUse);
            }
            if (shotUse != null && shotUse != "") {
                map.put("ShotUse", shotUse);
            }

        } catch (Exception e) {
        }
        // The first render uses the "high" quality value. Each later attempt after an
        // OutOfMemoryError uses 9/10 of the size before it.
        int quality = ImageQualitySettings.getQualityForLevel("high");
        // The previous export is recycled first, so its memory is free before the new and possibly
        // large bitmap is allocated.
        if (outputBitmap != null) {
            if (!outputBitmap.isRecycled()) outputBitmap.recycle();
            outputBitmap = null;
        }
        // Render the result, retrying at smaller sizes when memory runs out
        try {
            outputBitmap = sizeView.createResultBitmap(quality);
            Canvas mCanvas = new Canvas(outputBitmap);
            // Anti-aliasing and bitmap filtering are enabled for the scaled draw of the text layer
            // below.
            mCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            // The text layer is stretched from its own bounds to the whole output, whatever its
            // size, and then recycled because it is not needed after this draw.
            Bitmap bitmap = textController.getResultBitmap();
            if (bitmap != null) {
                mCanvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(0, 0, outputBitmap.getWidth(), outputBitmap.getHeight()), null);
                if (!bitmap.isRecycled()) bitmap.recycle();
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            // Second attempt after running out of memory. With integer arithmetic, a high value of
            // 1000 gives 900 here and 810 in the third attempt (1000*9/10 = 900, then 900*9/10 =
            // 810).
            quality = ImageQualitySettings.getQualityForLevel("high") * 9 / 10;
            try {
                outputBitmap = sizeView.createResultBitmap(quality);
                Canvas mCanvas = new Canvas(outputBitmap);
                mCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                Bitmap bitmap = textController.getResultBitmap();
                if (bitmap != null) {
                    mCanvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(0, 0, outputBitmap.getWidth(), outputBitmap.getHeight()), null);
                    if (!bitmap.isRecycled()) bitmap.recycle();
                }
            } catch (OutOfMemoryError e1) {
                System.gc();
                quality = ImageQualitySettings.getQualityForLevel("high") * 9 / 10 * 9 / 10;
                try {
                    outputBitmap = sizeView.createResultBitmap(quality);
                    Canvas mCanvas = new Canvas(outputBitmap);
                    mCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                    Bitmap bitmap = textController.getResultBitmap();
                    if (bitmap != null) {
                        mCanvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(0, 0, outputBitmap.getWidth(), outputBitmap.getHeight()), null);
                        if (!bitmap.isRecycled()) bitmap.recycle();
                    }
                } catch (OutOfMemoryError e2) {
                    // If the third attempt also fails, the loading indicator is hidden and no
                    // export or share happens.
                    hideLoading();
                    return;
                }
            }
        }
        // ShareActivity gets the bitmap both through the application's cached bitmap and through
        // the disk cache under "square_share_img".
        CollageArtApplication.setCachedBitmap(outputBitmap);
        BitmapDiskCache.saveBitmap("square_share_img", outputBitmap);
        Intent intent = new Intent(this, ShareActivity.class);
        startActivity(intent);
    }

    // Used after an image is picked for the blur background. It shows that image in the blur
    // panel, blurs it at the current blurValue and marks the background state as blurred.
    private void applyBlurFromPick() {
        if (blurSourceBitmap != null && blurView != null) {
            blurView.setBlurImage(blurSourceBitmap);
        }
        applyBlurRadius(blurValue / 100.f);
        blurState = 1;
    }



    // Adds a banner to the ad_banner layout: a large banner on wide screens, a standard one
    // otherwise. The listener callbacks only call the default behaviour.
    private void initAdBanner() {
        adView = new com.google.android.gms.ads.AdView(this);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        if (shouldUseLargeAd()) {
            adView.setAdSize(AdSize.LARGE_BANNER);
        } else {
            adView.setAdSize(AdSize.BANNER);
        }
        adBannerLayout = (LinearLayout) findViewById(R.id.ad_banner);
        adBannerLayout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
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

    InterstitialAd interstitialAd;

    // Exit path for the back key when no panel is open, and for the top back view. A loaded
    // interstitial is shown after a 500ms progress dialog; closing it finishes the activity
    // through the listener set in loadInterstitialAd. Without a loaded interstitial, a dialog asks
    // for confirmation, and only the positive button finishes.
    private void handleBackPress() {
        try {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                showProcessDialog();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        interstitialAd.show();
                        hideLoading();
                    }
                }, 500);

            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.com_back_title));
                builder.setMessage(getResources().getString(R.string.com_back_message));
                builder.setPositiveButton(getResources().getString(R.string.com_back_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        backConfirmed = false;
                        dialog.dismiss();
                        finish();
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.com_back_canel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        } catch (Exception e) {
            // If building or showing either the ad or the dialog throws, the activity finishes
            // instead of staying on screen.
            if (!isFinishing()) finish();
        }
    }



    boolean backConfirmed = false;

    // Builds the blurred background from blurSourceBitmap, which falls back to sourceBitmap. The
    // image is cropped at size 400, or at 200 if that fails, then blurred with radius value*55 and
    // set as the square background. A value of 0 skips the blur, so the plain crop becomes the
    // background.
    private void applyBlurRadius(float value) {
        // Turns the straw tool off before the background is replaced.
        sizeView.setStrawable(false);
        if (blurSourceBitmap == null || blurSourceBitmap.isRecycled())
            blurSourceBitmap = sourceBitmap;
        Bitmap bgBlurBitmap = BitmapUtil.cropBitmap(blurSourceBitmap, 400, 400);
        if (bgBlurBitmap == null || bgBlurBitmap.isRecycled()) {
            if (blurSourceBitmap != null && !blurSourceBitmap.isRecycled()) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("Blur_Crop_bgBlurBitmap_IsNull", String.valueOf(blurSourceBitmap.getWidth()) + "_" + String.valueOf(blurSourceBitmap.getHeight()));
            }
            try {
                bgBlurBitmap = BitmapUtil.cropBitmap(blurSourceBitmap, 200, 200);
                if (bgBlurBitmap == null || bgBlurBitmap.isRecycled()) {
                    if (blurSourceBitmap != null) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("Blur_Crop_bgBlurBitmap_IsNull", String.valueOf(blurSourceBitmap.getWidth()) + "_" + String.valueOf(blurSourceBitmap.getHeight()));
                    }
                }
            } catch (Exception e) {

            }
        }
        Log.i("blur", "BlurStart");
        // Radius example: value 0.2 gives (int)(0.2*55) = 11, and the maximum value of 1.0 gives
        // 55.
        if (value != 0) {
            // The native GPUImage library is initialised before BlurFilter runs.
            GPUImageNativeLibrary.initGpuNativeLibrary(this);
            if (bgBlurBitmap != null && !bgBlurBitmap.isRecycled()) {
                float min = 55;
                int radius = (int) (value * min);
                try {
                    // If the blur throws, bgBlurBitmap still holds the unblurred crop, and that
                    // crop is used as the background below.
                    bgBlurBitmap = BlurFilter.blur(bgBlurBitmap, radius, true);
                } catch (Exception e) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("Blur_Crop_blurBitmap_Error", e.toString());
                } catch (Throwable e) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("Blur_Crop_blurBitmap_Error", e.toString());
                }
            } else {
                if (blurSourceBitmap != null) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("Blur_Crop_blurBitmap_IsNull", String.valueOf(blurSourceBitmap.getWidth()) + "_" + String.valueOf(blurSourceBitmap.getHeight()));
                }
            }
        }
        Log.i("blur", "BlurEnd");

        // The background changes only when a usable bitmap exists; if both crops fail, the
        // previous background stays.
        if (bgBlurBitmap != null && !bgBlurBitmap.isRecycled()) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bgBlurBitmap);
            bitmapDrawable.setDither(true);
            sizeView.setSquareBackground(bitmapDrawable);
        }
    }

    // Distance in pixels that the top bar, banner and image area move up while a bottom panel is
    // shown; onCreate sets it to 50dp.
    private int bottomOffset;


    // Animates translationY of the top bar, ad banner and image area from start to end. Opening a
    // panel passes (0, -bottomOffset) and closing passes (-bottomOffset, 0). Below API 17 both
    // ends are halved, so the views move only half the distance.
    private void animatePanelOffset(float start, float end) {

        Log.e("SizeActivity", android.os.Build.VERSION.SDK_INT + "");
        Object[] views = {topBar, adBannerLayout, imageLayout};
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            for (Object view : views) {
                ObjectAnimator preXAnim = ObjectAnimator.ofFloat(view, "translationY", start, end);
                preXAnim.setDuration(animDuration).setInterpolator(new AccelerateDecelerateInterpolator());
                preXAnim.start();
            }
        } else {
            for (Object view : views) {
                ObjectAnimator preXAnim = ObjectAnimator.ofFloat(view, "translationY", start * 0.5f, 0.5f * end);
                preXAnim.setDuration(animDuration).setInterpolator(new AccelerateDecelerateInterpolator());
                preXAnim.start();
            }
        }
        // The picture view's top margin, which initViews may set to 35, is set to 0 in its
        // existing layout params.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sizeView.getLayoutParams();
        {
            params.topMargin = 0;
        }

    }

    // Handles request 1. It takes the result's data URI, or, when there is none, requires an
    // inline "data" bitmap and uses a file URI built from imagePath, recycling the thumbnail.
    // Clearing imageLoaded makes onResume load the new URI.
    private void handleImageIntent(Intent data) {
        if (data == null) {
            // A null result shows a toast and leaves the current picture in place.
            Toast.makeText(this, "Fail to get Data,Very Sorry", Toast.LENGTH_LONG).show();
            return;
        }
        imageUri = data.getData();

        if (imageUri == null && data.getExtras() != null) {
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            if (photo == null) {
                Toast.makeText(this, "Fail to get Data,Very Sorry", Toast.LENGTH_LONG).show();
                return;
            }
            imageUri = Uri.fromFile(new File(imagePath));
            if (photo != null && !photo.isRecycled()) photo.recycle();
        }

        imageLoaded = false;
    }

    // Installs a loaded bitmap as the picture. Rotation and scale are turned on here whatever the
    // stored preferences say. imageLoaded is set so that onResume does not load it again.
    private void setSourceBitmap(Bitmap bitmap) {
        sizeView.setPictureImageBitmap(bitmap);
        sizeView.setSizeRotationEnable(true);
        sizeView.setSizeScaleEnable(true);
        sourceBitmap = bitmap;
        imageLoaded = true;
    }

    // Finds the views, connects the bars, and sizes the picture view as a square whose side is the
    // smaller of two limits: the screen height in dp minus 200, converted to pixels, and the
    // screen width minus 30 pixels.
    private void initViews() {
        imageLayout = (FrameLayout) findViewById(R.id.image);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        toolbarLayout = (FrameLayout) findViewById(R.id.toolbar);
        frameLayoutSeekBar = (FrameLayout) findViewById(R.id.seekbarlayout);
        messageText = (TextView) findViewById(R.id.txtmessage);

        bottomBar = (BottomBar) findViewById(R.id.bottom_bar);
        bottomBar.setOnBottomBarListener(this);

        topBar = (TopBar) findViewById(R.id.top_Bar);
        topBar.setOnTopBarListener(this);
        topBackView = findViewById(R.id.vTopBack);
        topBackView.setOnClickListener(new BackClickListener());
        sizeView = (SizeView) findViewById(R.id.size);

        int heightLimit = ScreenInfoUtil.dip2px(this, ScreenInfoUtil.screenHeightDp(this) - 200);
        int screenWidth = ScreenInfoUtil.screenWidth(this);

        int widthLimit = screenWidth - 30;

        Log.e("SizeActivity", widthLimit + " " + heightLimit);
        // Example: with heightLimit 880 and widthLimit 690, the side is 690; the 190-pixel
        // difference is at least 70, so the square gets a 35-pixel top margin.
        if (heightLimit > widthLimit) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sizeView.getLayoutParams();
            params.width = widthLimit;
            params.height = widthLimit;
            int offset = heightLimit - widthLimit;
            if (offset >= 70) {
                params.topMargin = 35;
            } else {
                params.topMargin = 0;
            }

        } else {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sizeView.getLayoutParams();
            params.width = heightLimit;
            params.height = heightLimit;
            params.topMargin = 0;
        }
        // Rotation is enabled only when a stored value exists and is not "OFF", so it is off when
        // nothing is stored. Scale is enabled unless the stored value is exactly "OFF".
        String str = PreferencesUtil.get(CollageArtApplication.getAppContext(), "Setting", "SizeRotation");
        sizeView.setSizeRotationEnable(false);
        if (str != null && !str.equals("OFF")) {
            sizeView.setSizeRotationEnable(true);
        }
        str = PreferencesUtil.get(CollageArtApplication.getAppContext(), "Setting", "SizeScale");
        sizeView.setSizeScaleEnable(true);
        if (str != null && str.equals("OFF")) {
            sizeView.setSizeScaleEnable(false);
        }
    }

    // Switches the picture view between the image's own aspect ratio and a square
    private void toggleImageFit() {
        // From square to aspect fit: the longer side takes the limit. Example: a 1200x800 bitmap
        // with widthLimit 690 gives r = 1.5, width 690 and height (int)(460+0.5) = 460. An
        // 800x1200 bitmap gives width 460 and height 690.
        if (fitMode) {
            // Without a usable source bitmap nothing changes, and fitMode stays true, so the next
            // call tries again.
            if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                int heightLimit = ScreenInfoUtil.dip2px(this, ScreenInfoUtil.screenHeightDp(this) - 200);
                int screenWidth = ScreenInfoUtil.screenWidth(this);
                int widthLimit = screenWidth - 30;
                Log.e("SizeActivity", "\u705e\ufffd\u9a9e\ufffd\u704f\u54c4\ufffd\u9769\ufffd\ufffd" + widthLimit + " " + heightLimit);
                float r = sourceBitmap.getWidth() / (float) sourceBitmap.getHeight();
                if (heightLimit > widthLimit) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sizeView.getLayoutParams();
                    if (r > 1) {
                        params.width = widthLimit;
                        params.height = (int) (widthLimit / r + 0.5f);
                    } else {
                        params.width = (int) (widthLimit * r + 0.5f);
                        params.height = widthLimit;
                    }
                    Log.e("SizeActivity", "\u7ed7\ufffd\u6d93\ufffd\ufffd\ufffd\u00a4\ufffd\u5267\u7586\u6fb6\ufffd\u6748\u7845\ufffd\ufffd\ufffd\ufffd\ufffd\u951b\ufffd" + params.topMargin + " " + params.bottomMargin);
                    params.topMargin = 0;
                    sizeView.setLayoutParams(params);
                } else {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sizeView.getLayoutParams();
                    if (r > 1) {
                        params.width = heightLimit;
                        params.height = (int) (heightLimit / r + 0.5f);
                    } else {
                        params.width = (int) (heightLimit * r + 0.5f);
                        params.height = heightLimit;
                    }
                    Log.e("SizeActivity", "\u7ed7\ufffd\u6d5c\ufffd\ufffd\ufffd\u00a4\ufffd\u5267\u7586\u6fb6\ufffd\u6748\u7845\ufffd\ufffd\ufffd\ufffd\ufffd\u951b\ufffd" + params.topMargin);
                    params.topMargin = 0;
                    sizeView.setLayoutParams(params);
                }
                fitMode = false;

                // After resizing to the image's ratio, the picture is shown fitted to the view.
                sizeView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
            }
        } else {
            // From aspect fit back to square, using the same limits as initViews but with no top
            // margin.
            int heightLimit = ScreenInfoUtil.dip2px(this, ScreenInfoUtil.screenHeightDp(this) - 200);
            int screenWidth = ScreenInfoUtil.screenWidth(this);
            Log.i("SizeActivity", (screenWidth - 30) + " " + heightLimit);
            int widthLimit = screenWidth - 30;
            if (heightLimit > widthLimit) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sizeView.getLayoutParams();
                params.width = widthLimit;
                params.height = widthLimit;
                Log.e("SizeActivity", "\u7ed7\ufffd\u6d93\ufffd\ufffd\ufffd\u2605\ufffd\ufffd" + params.topMargin + " " + params.bottomMargin);
                params.topMargin = 0;
                sizeView.setLayoutParams(params);
            } else {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sizeView.getLayoutParams();
                params.width = heightLimit;
                params.height = heightLimit;
                Log.e("SizeActivity", "\u7ed7\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u2605\ufffd\ufffd" + params.topMargin + " " + params.bottomMargin);
                params.topMargin = 0;
                sizeView.setLayoutParams(params);
            }

            fitMode = true;
        }
        // The background is redrawn because the view's size may have changed.
        sizeView.refreshBackground();
    }

    // Creates the text layer controller over text_root and show_text_view and links it with
    // SizeView's sticker canvas in both directions. Starting and ending a text edit call the base
    // onResumeHook and onDestroyHook.
    private void initTextSticker() {
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.text_root);
        stickerView = (ISShowTextStickerView) findViewById(R.id.show_text_view);
        textController = new LabelStickerFactory(frameLayout, stickerView);
        textController.setOnEditListener(new TextEditView.OnEditListener() {
            @Override
            public void onEditStart() {
                onResumeHook();
            }

            @Override
            public void onEditEnd() {
                onDestroyHook();
            }
        });
        TextViewHelper.init(this);
        textController.getShowTextView().setStickerCanvasView(sizeView.getStickerCanvasView());
        sizeView.getStickerCanvasView().setStickerCallBack(textController.getShowTextView());
    }

    // Detaches and releases whichever panels are attached, hides the message text, resets the
    // bottom bar icons and clears panelOpen, backHandler and blurImageSet. It does not undo the
    // translationY shift, so callers that opened a panel with an offset run
    // animatePanelOffset(-bottomOffset, 0) themselves.
    private void closeAllPanels() {
        onDestroyHook();
        messageText.setVisibility(View.INVISIBLE);
        if (sizeEditBar != null) {
            rootLayout.removeView(sizeEditBar);
            sizeEditBar = null;
        }
        if (filterBar != null) {
            filterBar.release();
            rootLayout.removeView(filterBar);
            filterBar = null;
        }
        if (frameBar != null) {
            frameBar.release();
            toolbarLayout.removeView(frameBar);
            frameBar = null;
        }
        if (seekBar != null) {
            // The seek bars only have their drawing caches dropped. The first is also removed from
            // toolbarLayout before its reference is cleared.
            seekBar.destroyDrawingCache();
            toolbarLayout.removeView(seekBar);
            seekBar = null;
        }
        if (seekBarSecond != null) {
            seekBarSecond.destroyDrawingCache();
            seekBarSecond = null;
        }
        if (stickerBar != null) {
            rootLayout.removeView(stickerBar);
            stickerBar.releaseAdapters();
            stickerBar = null;
        }
        if (backgroundBar != null) {
            rootLayout.removeView(backgroundBar);
            backgroundBar.release();
            backgroundBar = null;
        }
        if (blurView != null) {
            rootLayout.removeView(blurView);
            blurView.reset();
            blurView = null;
        }
        if (bottomBar != null) bottomBar.resetIcons();
        panelOpen = false;
        backHandler = null;
        blurImageSet = false;
    }

    // Toggles the background panel. Opening it shifts the views up and attaches a 212dp selector
    // whose listener sets colours, gradients or images as the square background.
    private void toggleBackgroundPanel() {
        if (backgroundBar != null) {
            animatePanelOffset(-bottomOffset, 0);
            closeAllPanels();
        } else {
            animatePanelOffset(0, -bottomOffset);
            closeAllPanels();

            backgroundBar = new BgSelectorView(this, null);

            backgroundBar = new BgSelectorView(this, null);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backgroundBar.getLayoutParams();
            int statusHeight = ScreenInfoUtil.dip2px(this, 212);
            if (params == null) params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, statusHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            backgroundBar.setLayoutParams(params);
            rootLayout.addView(backgroundBar);
            backgroundBar.setBgOnClickListener(new BgSelectorView.BgSelectorListener() {

                @Override
                public void onMoreClicked() {
                    // "More" opens the online background store with request code 257.
                    // onActivityResult checks for result code 257 to reopen this panel.
                    Intent intent = new Intent(SizeActivity.this, OnlineBgStoreActivity.class);
                    intent.putExtra("appName", "instasquare");
                    intent.putExtra("functionName", "bg_instasquare");
                    startActivityForResult(intent, 257);
                }

                @Override
                public void onBgSelected(WBRes res, String name) {
                    // Hue is reset so a previous hue change does not tint the new background.
                    sizeView.setHueValue(0f);
                    Drawable background = null;
                    if (res instanceof ColorRes) {
                        ColorRes colorRes = (ColorRes) res;
                        background = new ColorDrawable(colorRes.getColor());
                        // A plain colour is also recorded in SizeView's backgroundColor field.
                        sizeView.backgroundColor = colorRes.getColor();
                    } else if (res instanceof GradientRes) {
                        GradientRes colorRes = (GradientRes) res;
                        // A gradient is applied directly and returns early, so the shared
                        // setSquareBackground call below is not reached.
                        sizeView.setSquareBackground(colorRes.getGradientDrawable());
                        return;
                    } else if (res instanceof CachedImageRes) {
                        // The selected resource is copied into a new CachedImageRes that has this
                        // activity as its context, keeping the same file name and asset or cache
                        // location.
                        WBImageRes imageRes = (WBImageRes) res;
                        CachedImageRes copyColageRes = new CachedImageRes();
                        copyColageRes.setContext(SizeActivity.this);
                        copyColageRes.setImageFileName(imageRes.getImageFileName());
                        if (imageRes.getImageType() == WBRes.LocationType.ASSERT) {
                            copyColageRes.setImageType((WBRes.LocationType.ASSERT));
                        } else if (imageRes.getImageType() == WBRes.LocationType.CACHE) {
                            copyColageRes.setImageType((WBRes.LocationType.CACHE));
                        }

                        // TITLE fit tiles the bitmap in both directions. SCALE fit stretches it to
                        // the view's current size. Any other fit type, and any other resource
                        // class, returns without changing the background.
                        if (imageRes.getFitType() == WBImageRes.FitType.TITLE) {
                            copyColageRes.setFitType((WBImageRes.FitType.TITLE));
                            Bitmap bitmap = copyColageRes.getImageBitmap();
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
                            bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                            bitmapDrawable.setDither(true);
                            background = bitmapDrawable;
                        } else if (imageRes.getFitType() == WBImageRes.FitType.SCALE) {
                            copyColageRes.setFitType((WBImageRes.FitType.SCALE));
                            Bitmap bitmap = copyColageRes.getImageBitmap();
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
                            bitmapDrawable.setBounds(0, 0, sizeView.getWidth(), sizeView.getHeight());
                            background = bitmapDrawable;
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
                    // The selector's own back button closes the panel and moves the shifted views
                    // back down.
                    closeAllPanels();
                    animatePanelOffset(-bottomOffset, 0);
                    if (bottomBar != null) {
                        bottomBar.resetIcons();
                    }


                }
            });

            slideView(backgroundBar, ScreenInfoUtil.dip2px(this, 212));

        }
    }

    // Flips straw mode on the picture view and redraws it. Most other actions turn straw mode off
    // before they run.
    private void toggleStrawable() {
        strawable = !strawable;
        sizeView.setStrawable(strawable);
        sizeView.invalidate();
    }


    // closeAllPanels always sets blurView to null, so the check passes and the blur panel is
    // rebuilt on every call; openBlurPanel clears the panels again itself.
    private void toggleBlurPanel() {
        closeAllPanels();
        onResumeHook();
        if (blurView == null) openBlurPanel();

        if (bottomBar != null) bottomBar.resetIcons();
    }

    // Opens the sticker panel when none is attached; otherwise it closes the panel, moves the
    // views back down and resets the bottom bar icons.
    private void toggleStickerPanel() {
        if (stickerBar == null) openStickerPanel();
        else {
            animatePanelOffset(-bottomOffset, 0);
            closeAllPanels();
            if (bottomBar != null) bottomBar.resetIcons();
        }
    }

    // Toggles the size panel, whose slider scales the picture relative to sizeScale and whose
    // buttons zoom, rotate, flip, switch fit or open cropping.
    private void toggleSizePanel() {
        if (sizeEditBar != null) {
            animatePanelOffset(-bottomOffset, 0);
            closeAllPanels();
            sizeEditBar = null;
        } else {
            animatePanelOffset(0, -bottomOffset);
            closeAllPanels();
            if (sizeEditBar == null) {
                sizeEditBar = new SizeEditView(this);
                sizeEditBar.setOnSizeEditBarViewListener(new SizeEditView.SizeEditListener() {
                    @Override
                    public void onBackClicked() {
                        closeAllPanels();
                        animatePanelOffset(-bottomOffset, 0);

                    }

                    @Override
                    public void onScaleChanged(float progress) {
                        // Applies only the change since the last value. Going from 1.0 to 1.2
                        // passes 1.2; going on from 1.2 to 1.5 passes 1.25, so the total is 1.5.
                        float f = progress / sizeScale;

                        sizeView.rotateBy(f);
                        sizeScale = progress;

                    }

                    @Override
                    public void onScaleTrackingStopped(int turnType) {

                    }

                    @Override
                    public void onToolSelected(int turnType) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        String key = "Edit_" + String.valueOf(turnType);
                        map.put(key, key);
                        // Button 1 zooms in and button 2 zooms out, retracing the same steps. From
                        // 1, zooming in gives 1.1 and then 1.21, and zooming out gives 1.1 and
                        // then 1. From 1, zooming out gives 0.9 and then 0.81, and zooming in
                        // divides by 0.9 back to 1. The no-step bands from 0.95 to 1 and from 1 to
                        // 1.05 stop a value that has drifted slightly from 1 instead of stepping
                        // across it.
                        float scaleStep = 1.1f;
                        switch (turnType) {
                            case 1:
                                if (scaleFactor >= 1.f) {
                                    sizeView.rotateBy(scaleStep);
                                    scaleFactor *= scaleStep;
                                } else if (scaleFactor >= 0.95f) {
                                    break;
                                } else {
                                    scaleStep = 1 / 0.9f;
                                    sizeView.rotateBy(scaleStep);
                                    scaleFactor = scaleFactor * 1.0f / 0.9f;
                                }
                                break;
                            case 2:
                                if (scaleFactor <= 1.f) {
                                    scaleStep = 0.9f;
                                    sizeView.rotateBy(scaleStep);
                                    scaleFactor *= scaleStep;
                                } else if (scaleFactor > 1.05f) {
                                    scaleStep = 1 / 1.1f;
                                    sizeView.rotateBy(scaleStep);
                                    scaleFactor = scaleFactor * 1.0f / 1.1f;
                                    break;
                                } else {
                                    break;
                                }
                                break;
                            case 3:
                                // Buttons 3 and 4 rotate by +90 and -90 degrees. Buttons 5 and 6
                                // set the reversal value to 180 or 0.
                                sizeView.setSizeRotation(90);
                                break;
                            case 4:
                                sizeView.setSizeRotation(-90);
                                break;
                            case 5:
                                sizeView.setSizeReversal(180);
                                break;

                            case 6:

                                sizeView.setSizeReversal(0);
                                break;

                            case 7:

                                // After the display type is toggled, the bar's scale-type flag is
                                // false for FIT_TO_SCREEN and true for any other type.
                                sizeView.toggleDisplayType();
                                if (sizeView.getDisplayType() == ImageViewTouchBase.DisplayType.FIT_TO_SCREEN) {
                                    sizeEditBar.setScaleType(false);
                                } else {
                                    sizeEditBar.setScaleType(true);
                                }
                                break;

                            case 8:
                                Intent cropIntent = new Intent(SizeActivity.this, CropActivity.class);
                                cropIntent.putExtra("type", "swap");
                                // CropActivity gets the picture through the application cache, and
                                // request 16 reads the result back from the same cache.
                                CollageArtApplication.setCachedBitmap(sourceBitmap);
                                startActivityForResult(cropIntent, 16);
                                break;
                        }
                    }
                });
            }

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sizeEditBar.getLayoutParams();
            int statusHeight = ScreenInfoUtil.dip2px(this, 212);
            if (params == null) params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, statusHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            sizeEditBar.setLayoutParams(params);
            // The slider is set to the last stored value, so the next ratio in onScaleChanged
            // continues from where it was.
            sizeEditBar.setScaleSeekBar(sizeScale);
            rootLayout.addView(sizeEditBar);
            slideView(sizeEditBar, ScreenInfoUtil.dip2px(this, 212));
        }
    }

    // Builds a mosaic of sourceBit and uses it as the square background. When mosaicEnabled is
    // set, it also applies a mosaic region sized to the picture, either through setMosaicIntensity
    // or, when forceApply is true, applyMosaicToPicture. Cell sizes below 2 are raised to 2.
    public void applyMosaic(final int mode, final Bitmap sourceBit, boolean enable, final boolean forceApply) {
        mosaicEnabled = enable;
        int m = mode;
        if (m < 2) m = 2;
        int mIcSize = 400;
        // Smallest multiple of the mosaic cell size above 400
        int mIcZoomSize = m + mIcSize - mIcSize % m;
        Bitmap mosaicBitmap = BitmapUtil.cropBitmap(sourceBit, mIcZoomSize, mIcZoomSize);
        if (mosaicBitmap == null || mosaicBitmap.isRecycled()) {
            try {
                // If the larger crop is missing or recycled, a 200 crop is tried; if that also
                // fails, the method returns and the background is left as it was.
                mosaicBitmap = BitmapUtil.cropBitmap(sourceBit, 200, 200);
                if (mosaicBitmap == null || mosaicBitmap.isRecycled()) {
                    Log.i("SquareMaker", "blurBitmap is null or isRecycled");
                    return;
                }
            } catch (Exception ex) {

            }
        }

        final Bitmap tmp = mosaicBitmap;
        MosaicProcessor.process(tmp, m, new MosaicProcessor.MosaicCallback() {
            @Override
            public void onFailure(String error) {
            }

            @Override
            public void onSuccess(Bitmap mosaic) {
                if (mosaic == null || mosaic.isRecycled()) return;
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), mosaic);
                bitmapDrawable.setDither(true);
                // The mosaic region is one ninth of the picture's longer side, for example 200 for
                // an 1800x1200 picture.
                int size = sourceBit.getWidth() > sourceBit.getHeight() ? sourceBit.getWidth() : sourceBit.getHeight();
                int rect = size / 9;
                sizeView.setSquareBackground(bitmapDrawable);
                // mosaicEnabled is read when the callback runs, not when processing started.
                if (mosaicEnabled) {
                    if (!forceApply) sizeView.setMosaicIntensity(rect);
                    else sizeView.applyMosaicToPicture(rect, true);
                }
            }
        }, true);
    }

    // Plays a slide-in animation on v: it starts dx pixels below its place and moves up over
    // animDuration.
    protected void slideView(View v, int dx) {
        TranslateAnimation anim = new TranslateAnimation(0, 0, dx, 0);
        anim.setDuration(animDuration);
        v.startAnimation(anim);
    }

    // Applies the chosen frame through SizeView's setBlurRes. The loading indicator is hidden by
    // the callback, and the frame name is kept for export bookkeeping.
    @Override
    public void onFrameSelected(WBRes res) {
        showLoading();
        frameUse = "Frame_" + res.getName();


        sizeView.setBlurRes(res, new EffectCallback() {
            @Override
            public void onFinished() {

                hideLoading();
            }
        });

    }

    // Sends a bottom-bar id to its panel: 2 size, 4 filter, 5 close panels, 7 background, 8 straw
    // tool, 17 frame, 18 blur, 19 fit toggle, 20 stickers, 21 text. Ids 19 and 21 make the back
    // key finish the activity directly. panelOpen is set true afterwards for every id, including 5
    // and ids with no case.
    @Override
    public void onItemSelected(int menuId) {
        bottomClicked = true;
        Log.e("SizeActivity", "---->>bottom be clicked--");
        if (menuId == 19) {
            fullScreen = true;
        } else if (menuId == 21) {
            fullScreen = true;
        } else {
            fullScreen = false;
        }
        switch (menuId) {
            case 5:
                sizeView.setStrawable(false);
                closePanels();
                break;
            case 2:
                sizeView.setStrawable(false);
                toggleSizePanel();
                break;
            case 7:
                sizeView.setStrawable(false);
                toggleBackgroundPanel();
                break;
            case 8:
                // Id 8 is the only case that does not switch straw mode off first, because it
                // toggles it.
                toggleStrawable();
                break;
            case 4:
                sizeView.setStrawable(false);
                toggleFilterPanel();
                break;
            case 17:
                sizeView.setStrawable(false);
                toggleFramePanel();
                break;

            case 18:
                sizeView.setStrawable(false);
                toggleBlurPanel();
                break;
            case 20:
                sizeView.setStrawable(false);
                toggleStickerPanel();
                break;
            case 21:
                sizeView.setStrawable(false);
                openTextPanel();
                break;
            case 19:
                sizeView.setStrawable(false);
                toggleImageFit();
                break;
        }
        panelOpen = true;
    }

    @Override
    public void onColorChanged(int color) {
        // Colour-picker changes replace the square background with a solid colour at once.
        ColorDrawable drawable = new ColorDrawable(color);
        sizeView.setSquareBackground(drawable);
    }

    @Override
    public void onShareClicked(int shareMenuId) {
        sizeView.setStrawable(false);
        switch (shareMenuId) {
            case 3:
                saveShareImage();
                break;
        }
    }


    @Override
    protected void initWithAsync() {

    }

    @Override
    protected void initWithoutAsync() {

    }




    // Exposes closeAllPanels to subclasses through a protected method.
    protected void closePanels() {
        closeAllPanels();
    }

    // Shifts the views up, closes other panels and attaches the sticker selector. Chosen stickers
    // are loaded from their image resource and added to the sticker view, up to eight. "More"
    // opens the sticker store with request code 256.
    public void openStickerPanel() {
        animatePanelOffset(0, -bottomOffset);
        closeAllPanels();
        onResumeHook();
        panelOpen = true;
        stickerBar = new StickerSelectorView(this, null);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) stickerBar.getLayoutParams();
        int statusHeight = ScreenInfoUtil.dip2px(this, 212);
        if (params == null) params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, statusHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        stickerBar.setLayoutParams(params);
        rootLayout.addView(stickerBar);
        stickerBar.setStickerOnClickListener(new StickerSelectorView.StickerSelectListener() {
            @Override
            public void onMore() {

                Intent intent = new Intent(SizeActivity.this, OnlineStickerStoreActivity.class);
                intent.putExtra("appName", "instasquare");
                intent.putExtra("functionName", "sticker_instasquare");
                startActivityForResult(intent, 256);
            }

            @Override
            public void onStickerSelected(WBRes res, String name) {
                ((WBImageRes) res).getImageBitmap(SizeActivity.this, new WBImageRes.OnImageLoadListener() {
                    @Override
                    public void onImageLoadFailed() {
                        Toast.makeText(SizeActivity.this, "Resource Load faile !", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onImageLoadFinish(Bitmap bit) {
                        // Once eight stickers exist, further picks only show a toast, and the
                        // loaded bitmap is not added.
                        if (stickerView.getStickerCount() >= 8) {
                            String str = getResources().getString(R.string.max_sticker_toast);
                            Toast.makeText(SizeActivity.this, str, Toast.LENGTH_LONG).show();
                            return;
                        }
                        stickerView.addBitmapSticker(bit);
                    }
                });
            }

            @Override
            public void onBack() {
                closeAllPanels();
                animatePanelOffset(-bottomOffset, 0);
                if (bottomBar != null) bottomBar.resetIcons();
            }
        });

        slideView(stickerBar, ScreenInfoUtil.dip2px(this, 212));

    }

    // Shifts the views up, attaches the blur panel at the current blurValue and blurs the
    // background immediately. Because applyBlurRadius fills blurSourceBitmap from sourceBitmap,
    // the panel usually shows an image, and blurImageSet then sends later add clicks to the
    // gallery with request 3.
    public void openBlurPanel() {
        animatePanelOffset(0, -bottomOffset);
        Log.e("SizeActivity", "sdsdasdasd");
        closeAllPanels();
        onResumeHook();
        panelOpen = true;
        blurView = new BlurView(this, null);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) blurView.getLayoutParams();
        int statusHeight = ScreenInfoUtil.dip2px(this, 212);
        if (params == null) params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, statusHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        blurView.setLayoutParams(params);
        blurView.setBlurValue(blurValue);
        if (blurView != null) blurView.setImgAddVisible(false);
        blurView.setBlurOnClickListener(new BlurView.BlurListener() {
            @Override
            public void onAddClicked() {
                sizeView.setStrawable(false);
                // When no blur image has been set yet, the add button shows the current blur
                // source, makes the add control visible and re-blurs instead of opening the
                // gallery.
                if (blurSourceBitmap != null && blurImageSet) {
                    Intent intent = new Intent("android.intent.action.PICK", android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(intent, 3);
                } else {
                    if (blurSourceBitmap != null && blurView != null) blurView.setBlurImage(blurSourceBitmap);
                    if (blurView != null) blurView.setImgAddVisible(true);
                    applyBlurRadius(blurValue / 100.f);
                    blurState = 1;
                }
            }

            @Override
            public void onBlurChanged(int progress) {
                blurValue = progress;

                // While dragging, only a value of 0 is applied immediately. Other values are
                // applied in onBlurTrackingStopped.
                float value = (progress) / 100.f;
                if (value == 0.f) {
                    applyBlurRadius(value);
                }
                blurState = 1;
            }

            @Override
            public void onBackClicked() {
                closeAllPanels();
                animatePanelOffset(-bottomOffset, 0);
            }

            @Override
            public void onBlurTrackingStopped(int progress) {
                // When the drag ends, the final value is stored and the blur is rebuilt once at
                // that strength.
                blurValue = progress;
                applyBlurRadius(progress / 100.f);
                blurState = 1;
            }
        });
        applyBlurRadius(blurValue / 100.f);
        blurState = 1;
        if (blurSourceBitmap != null && blurView != null) {
            blurView.setBlurImage(blurSourceBitmap);
            blurView.setImgAddVisible(true);
        }
        blurImageSet = true;
        rootLayout.addView(blurView);
        slideView(blurView, ScreenInfoUtil.dip2px(this, 212));
    }

    // Returns true on wide screens, which selects LARGE_BANNER in initAdBanner.
    public boolean shouldUseLargeAd() {
        if (ImageQualitySettings.isWideScreen(this)) {
            return true;
        } else {
            return false;
        }
    }

    // Processes the results of cropping (16), effect editing (569), image capture (1) and gallery
    // picks for the blur background (3); any other code does nothing. Result codes 256 and 257
    // from the stores are checked separately after the switch.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            sizeView.setStrawable(false);
            switch (requestCode) {
                case 16:
                    Bitmap cached = CollageArtApplication.getCachedBitmap();
                    // The cached bitmap replaces the picture only when it is a different object
                    // from the current one.
                    if (cached != null && cached != sourceBitmap) {
                        if (!sourceBitmap.isRecycled()) sourceBitmap.isRecycled();
                        sourceBitmap = cached;
                        sizeView.setPictureImageBitmap(sourceBitmap);
                    }
                    break;
                case 569:
                    cached = CollageArtApplication.getCachedBitmap();
                    if (cached != null && cached != sourceBitmap) {

                        if (!sourceBitmap.isRecycled()) sourceBitmap.isRecycled();

                        sourceBitmap = cached;
                        // An edited picture closes the panels and is installed with its effect.
                        // The old blur source is dropped, so a later blur or mosaic is rebuilt
                        // from the new picture.
                        closeAllPanels();

                        sizeView.setPictureImageBitmapWithEffect(sourceBitmap);
                        if (blurSourceBitmap != null && !blurSourceBitmap.isRecycled()) {

                            blurSourceBitmap.recycle();
                            blurSourceBitmap = null;
                        }
                        // With blurSourceBitmap now null, applyBlurRadius falls back to the new
                        // sourceBitmap.
                        if (blurState == 1) {
                            applyBlurRadius(blurValue / 100.f);
                        }
                        if (blurState == 2) applyMosaic(blurMode, sourceBitmap, mosaicEnabled, true);
                        // If a shadow was enabled, it is applied again with strength 15.
                        if (shadowEnabled) {
                            sizeView.setShadowed(false);
                            sizeView.setShadow(15);

                        }

                    }
                    break;
                case 1:
                    handleImageIntent(data);
                    break;
                case 3:
                    Uri mImageCaptureUri = data.getData();
                    // The URI is tried first from getData, then through UriUtil. Only if both
                    // are null is the inline "data" bitmap from the extras used.
                    if (mImageCaptureUri == null && data.getExtras() != null) {
                        mImageCaptureUri = UriUtil.getUriFromIntent(data);
                        if (mImageCaptureUri == null) {
                            Bundle extras = data.getExtras();
                            // The old blur source is recycled only when it is a different object
                            // from the edited picture, so the picture itself stays usable.
                            if (blurSourceBitmap != sourceBitmap) {
                                if (blurSourceBitmap != null && !blurSourceBitmap.isRecycled()) {
                                    blurSourceBitmap.recycle();
                                    blurSourceBitmap = null;
                                }
                            }
                            blurSourceBitmap = (Bitmap) extras.get("data");
                            applyBlurFromPick();
                            break;
                        }
                    }

                    if (mImageCaptureUri != null) {
                        // Before a gallery image is loaded, the old blur source is recycled only
                        // when it is a separate bitmap from sourceBitmap, or when there is no
                        // source picture.
                        if (blurSourceBitmap != null && !blurSourceBitmap.isRecycled()) {
                            if (sourceBitmap != null && (blurSourceBitmap != sourceBitmap)) {
                                blurSourceBitmap.recycle();
                                blurSourceBitmap = null;
                            }
                            if (sourceBitmap == null) {

                                blurSourceBitmap.recycle();
                                blurSourceBitmap = null;
                            }
                        }
                        // The picked image is loaded at size 400, which matches the crop size used
                        // by applyBlurRadius.
                        blurSourceBitmap = BitmapUtil.loadBitmap(this, mImageCaptureUri, 400);

                        applyBlurFromPick();
                    } else {
                        Toast.makeText(this, "The image does not exist!", Toast.LENGTH_LONG).show();
                    }

                    break;


            }
        }
        // This checks the result code, not the request code. The flags make onResume reopen the
        // sticker panel (256) or the background panel (257).
        if (resultCode == 256) {
            stickerAdded = true;
        }
        if (resultCode == 257) {
            backgroundAdded = true;
        }

    }
    // Sets the panel offset to 50dp, inflates the layout and optionally adds the banner. It then
    // builds the views, including the text layer that links to sizeView, and chooses the picture
    // source from the starting intent. It finishes when no source is found.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bottomOffset = ScreenInfoUtil.dip2px(this, 50);
        setContentView(R.layout.activity_size);
        // The banner is added only when ImageQualitySettings.enabled is set and the AsyncTask
        // class can be loaded; any Throwable on this path is ignored.
        if (ImageQualitySettings.enabled) {
            try {
                Class.forName("android.os.AsyncTask");
                initAdBanner();
            } catch (Throwable ignored) {
            }
        }
        checkAsyncThenInit();

        initViews();
        initTextSticker();
        Intent intent = getIntent();
        String intentImagePath = intent.getStringExtra("uri");

        String action = intent.getAction();
        String type = intent.getType();
        // A shared image arrives as EXTRA_STREAM. A share with a non-image type leaves imageUri
        // null and is finished by the check below.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                imageUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (imageUri == null) {
                    Toast.makeText(this, R.string.warning_no_image, Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        } else if (intentImagePath != null) {
            imageUri = Uri.parse(intentImagePath);
        } else {
            // With no share and no "uri" extra, the picture comes from the application cache and
            // is installed at once, so onResume has nothing to load.
            sourceBitmap = CollageArtApplication.getCachedBitmap();
            if (sourceBitmap != null) setSourceBitmap(sourceBitmap);
        }

        // With no path, no bitmap and no URI, a toast is shown and the activity finishes.
        if (((intentImagePath == null) || (intentImagePath == "")) && sourceBitmap == null && imageUri == null) {
            Toast.makeText(this, "load image failed", Toast.LENGTH_LONG).show();
            finish();
        }
        loadInterstitialAd();
    }

    // Clears SizeView and recycles every bitmap this activity owns before the activity is
    // destroyed. The application cache is cleared so that it no longer refers to a recycled
    // bitmap.
    @Override
    protected void onDestroy() {
        sizeView.clearAll();
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) sourceBitmap.recycle();
        sourceBitmap = null;

        if (cachedBitmap != null) {
            if (!cachedBitmap.isRecycled()) cachedBitmap.recycle();
            cachedBitmap = null;

        }
        if (outputBitmap != null) {
            if (!outputBitmap.isRecycled()) outputBitmap.recycle();
            outputBitmap = null;
        }
        if (blurSourceBitmap != null && !blurSourceBitmap.isRecycled()) {
            blurSourceBitmap.recycle();
            blurSourceBitmap = null;
        }

        CollageArtApplication.setCachedBitmap(null);

        super.onDestroy();
    }

    // The back key finishes at once in full-screen mode. Otherwise backHandler gets the first
    // chance; then an open panel is closed (with the offset undone after any bottom-bar use and
    // the text edit dismissed), and only with no panel open does the exit flow run.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fullScreen) finish();
            else {
                sizeView.setStrawable(false);
                boolean needClose = true;
                if (backHandler != null && backHandler.handleKeyDown(keyCode, event)) needClose = false;
                if (needClose) {
                    if (panelOpen) {
                        closeAllPanels();
                        if (bottomClicked) animatePanelOffset(-bottomOffset, 0);
                        textController.dismissEdit();
                        if (bottomBar != null) {
                            bottomBar.currentState = BottomBar.BottomBarState.NONE;
                            bottomBar.resetIcons();
                        }
                    } else {
                        handleBackPress();
                    }
                }
            }
        }
        return false;
    }

    // Reports the pause to the analytics agent after the base class.
    @Override
    protected void onPause() {

        super.onPause();
        MobclickAgent.onPause(this);
    }

    // Loads a pending URI once with the configured quality, showing the loading indicator until
    // the bitmap arrives. It then reopens a store-related panel if a flag was set, and resumes the
    // text layer.
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        sizeView.showBackground();
        if (!imageLoaded) {
            imageLoaded = true;
            showLoading();
            int quality = ImageQualitySettings.getImgQuality();
            AsyncBitmapLoader.loadBitmap(this, imageUri, quality, new OnBitmapLoadListener() {
                @Override
                public void onBitmapLoaded(Bitmap bm) {
                    setSourceBitmap(bm);
                    hideLoading();
                }
            });
        }
        // Returning from the sticker store reopens the sticker panel so the new stickers can be
        // picked.
        if (stickerAdded) {
            closeAllPanels();
            openStickerPanel();
            stickerAdded = false;
        }
        if (backgroundAdded) {
            closeAllPanels();
            // closeAllPanels has just set backgroundBar to null, so this toggle opens the
            // background panel.
            toggleBackgroundPanel();
            panelOpen = true;
            backgroundAdded = false;
        }
        if (stickerBar != null) this.onResumeHook();
        textController.resume();
    }

    // Replaces any earlier progress dialog fragment with a new one labelled for the ad and shows
    // it under the tag "process". Failures are ignored.
    protected void showProcessDialog() {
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
                Bundle args = new Bundle();
                args.putString("text", "Showing Ads ......");
                processDialog.setArguments(args);
            }
            processDialog.show(getSupportFragmentManager(), "process");
        } catch (Exception e) {

        }
    }

    // Loads the back-press interstitial with the configured probability
    void loadInterstitialAd() {
        AdMobAdInfo adInfo = AdMobAdInfo.getInstance();
        // Does nothing without ad info or a back-interstitial entry.
        if (adInfo == null || adInfo.getBack_inter() == null) return;
        AdmobAdItem ad = adInfo.getBack_inter();
        String admob_id = ad.getAdmob_id();
        int rate = ad.getRate();
        Random rnd = new Random();
        // i is uniformly 1 to 100, so the ad loads only when i is at most rate. A rate of 30 loads
        // it about 30% of the time, 0 or less never and 100 or more always.
        int i = rnd.nextInt(100) + 1;

        if (i > rate) return;
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(admob_id);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Closing the interstitial finishes the activity, unless it is already finishing.
                if (!isFinishing()) finish();
            }
        });

    }

    // Click listener for the top back view. It runs the exit flow directly, without first closing
    // an open panel as the back key does.
    protected class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            handleBackPress();
        }
    }


}
