/*
 * Loads the images named by the "uris" intent extra, lays them into a TemplateView and lets the
 * user restyle the collage through panels opened from a bottom bar. Images are decoded off the
 * start-up path by MultiBitmapLoader at a size chosen from the image count. Once they arrive,
 * applyTemplate picks the layout: the asset template if one parsed, otherwise the first entry of a
 * TemplateManager. Every panel opener first calls closePanels, which runs releaseViews and tears
 * down all panels, seek bars and caches, so at most one panel is live at a time. Sharing renders
 * the canvas and passes the bitmap to the overridable onBitmapSelected hook; the ad and
 * hidden-item methods are overridable defaults too.
 */
package com.miribex.libcollage.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.miribex.libcollage.CollageConfig;
import com.miribex.libcollage.R;
import com.beltabex.libsquare.manager.res.GradientRes;
import com.miribex.libcollage.filter.CollageFilter;
import com.miribex.libcollage.frame.res.FrameBorderRes;
import com.miribex.libcollage.loader.MultiBitmapLoader;
import com.miribex.libcollage.res.manager.TemplateManager;
import com.miribex.libcollage.view.TemplateView;
import com.miribex.libcollage.widget.collage.BackgroundSelectorView;
import com.miribex.libcollage.widget.collage.AdjustBarView;
import com.miribex.libcollage.widget.collage.CollagePhotoEditorView;
import com.miribex.libcollage.widget.collage.CollageTemplateBarView;
import com.miribex.libcollage.widget.collage.CollageTemplateFilterView;
import com.miribex.libcollage.widget.collage.CollageTemplateFrameView;
import com.miribex.libcollage.widget.collage.KeyEventHandler;
import com.miribex.libcollage.widget.collage.ShadowBarView;
import com.miribex.libcollage.widget.collage.TemplateCommonView;
import com.miribex.libcollage.widget.collage.TemplateSubBarView;
import com.miribex.libcollage.widget.collage.TemplateTopBar;
import com.miribex.libcollage.widget.collage.TemplateTopBar.TemplateTopBarType;
import com.miribex.libcollage.widget.collage.ViewTemplateBottomBar;
import com.miribex.libcollage.widget.collage.ViewTemplateBottomBar.TemplateBottomItem;
import com.miribex.libcollage.widget.gradient.GradientPickerView;
import com.obvivex.libsticker.sticker2.StickerChooserView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.obvivex.imagefilter.res.FilterRes;
import org.obvivex.instatextview.resource.manager.FontManager;
import org.obvivex.instatextview.textview.InstaTextView;
import org.obvivex.instatextview.textview.TextViewHelper;
import org.obvivex.lib.activity.BaseActivity;
import org.obvivex.lib.bitmap.AssetReader;
import org.obvivex.lib.bitmap.BitmapUtil;
import org.obvivex.lib.collagelib.resource.TemplateRes;
import org.obvivex.lib.collagelib.resource.TemplateResParser;
import org.obvivex.lib.filter.cpu.blur.BlurFilter;
import org.obvivex.lib.io.FileLocation;
import org.obvivex.lib.io.UriUtil;
import org.obvivex.lib.resource.WBImageRes;
import org.obvivex.lib.resource.WBImageRes.FitType;
import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.resource.WBRes.LocationType;
import org.obvivex.lib.util.ScreenInfoUtil;
import org.obvivex.lib.sticker.enumoperations.StickerTypeOperation;
import org.obvivex.lib.sticker.manager.StickerManager;

/**
 * The three interfaces let TemplateView, the common bar and the template bar call back into this
 * activity. getAdType, isAdBannerShown, shouldShowAdBanner, getUnshownBottomItems and
 * onBitmapSelected return fixed defaults or do nothing here, so a subclass changes the ad layout,
 * hides bottom items or receives the shared image by overriding them.
 */
public class TemplateCollageActivity extends BaseActivity
    implements TemplateView.OnFilterClickListener, TemplateCommonView.OnCommonItemClickListener,
    CollageTemplateBarView.TemplateChangedListener {
  /**
   * Pixel height left for the canvas once the bars' dp reserve is subtracted in initViews.
   * Together with screenWidth it bounds every canvas size computed in initViews and
   * setCanvasScale.
   */
  int availableHeight;
  int screenWidth;
  /**
   * 记录当前使用的Template
   */
  public TemplateRes currentTemplate;
  /**
   * Image behind the blurred background. It falls back to the first loaded bitmap and may be
   * replaced by a gallery pick. Because it can be the same object as bitmaps.get(0),
   * onActivityResult compares against that bitmap before recycling it.
   */
  public Bitmap sourceBitmap;
  //模板框架控件
  private CollageTemplateFrameView frameBar;
  private TemplateSubBarView subBar;
  private StickerChooserView stickerView;
  private CollagePhotoEditorView freeEditBar;
  private TemplateCommonView commonBar;
  private FrameLayout seekBarLayout;
  private TextView messageText;
  private SeekBar blurSeekBar;
  private SeekBar shadowSeekBar;
  private ShadowBarView extraPanel;
  /**
   * Both pending flags are set from the result code in onActivityResult and consumed in onResume,
   * which reopens the sticker or background panel.
   */
  private boolean pendingStickerOpen;
  private boolean pendingBackgroundOpen;
  private InstaTextView textView;
  private CollageFilter filter;
  /**
   * Recycled and set to null in both releaseViews and onDestroy; the isRecycled check keeps the
   * second recycle harmless.
   */
  private Bitmap cachedBitmap;
  private View imageContainer;
  private GradientPickerView gradientPanel;
  private View backContainer;
  private CollageTemplateBarView templatePanel;
  //调整控件
  private AdjustBarView adjustPanel;
  private CollageTemplateFilterView filterView;
  //背景编辑控件
  private BackgroundSelectorView backgroundPanel;
  public TemplateManager templateManager;
  public ViewTemplateBottomBar bottomBar;
  protected TemplateTopBar topBar;
  public RelativeLayout subFunctionLayout;
  public FrameLayout photoEditorLayout;
  public TemplateView templateView;
  /**
   * Points at the background panel while it is open, so the back key is offered to that panel
   * first in onKeyDown. releaseViews sets it back to null.
   */
  KeyEventHandler keyHandler;
  /**
   * Parsed from the "uris" string-list extra in onCreate. Its size decides whether initViews
   * builds the TemplateManager and whether the swap hint text is ever shown.
   */
  List<Uri> imageUris;
  /**
   * Filled asynchronously by the loader's onSuccess and null until then, which is why blur and
   * resume code check it before use.
   */
  public List<Bitmap> bitmaps;
  private String frameTag = "";
  private String templateTag = "";
  private boolean shadowEnabled = false;
  /**
   * 模版的宽度
   */
  private int templateWidth = 720;
  /**
   * Passed into getTemplateSize, which overwrites its parameter in every branch, so this value
   * does not affect the result.
   */
  int targetSize = 960;
  /**
   * Request code matched in onActivityResult to route sticker results to handleStickerIntent;
   * request code 3 is used for the gallery pick.
   */
  private int stickerRequestCode = 291;
  /**
   * True while a panel is open. The back key closes panels before it offers the exit dialog.
   */
  public boolean panelOpen = false;
  int index = 0;
  /**
   * Last frame picked in the frame panel. onResume reapplies it and setCanvasScale resizes it
   * after a ratio change.
   */
  FrameBorderRes frameBorder = null;
  /**
   * 模版的高度
   */
  int templateHeight = 720;
  /**
   * Canvas height divided by width. Common item 1 cycles it 1 → 4/3 → 0.75 → 1.
   */
  float scale = 1.0f;
  /**
   * Duration in milliseconds of the slide-up animation that every panel plays when it opens.
   */
  int animDuration = 300;
  private EnumAd adType = EnumAd.TopAD;
  /**
   * Bottom margin in dp given to subFunctionLayout whenever a panel opens. It is 50 by default,
   * and onBackClicked raises it to 80 when a top banner is shown.
   */
  private int bottomMargin = 50;
  /**
   * 初始化Template
   */
  TemplateRes initialTemplate = null;
  int templateIndex = 0;
  /**
   * Created during field initialisation on the UI thread, so the runnables posted in
   * setCanvasScale run on that thread.
   */
  Handler handler = new Handler();
  /**
   * Blur slider position from 0 to 100, kept across rebuilds of the slider. The default 20 becomes
   * index 0.2 and blur radius (int)(0.2*55) = 11.
   */
  int blurProgress = 20;
  int lastIndex = 0;
  /**
   * Shadow slider position from 0 to 25, kept so a rebuilt slider starts where the user left it.
   */
  int shadowProgress = 10;
  /**
   * Set in onCommonItemClick just before the blur slider is removed. When it is true, the next tap
   * on item 2 opens the gallery instead of showing the slider again.
   */
  public boolean blurSeekBarShown = false;

  /**
   * Runs from the loader's onSuccess, after initViews has set templateWidth and templateHeight and
   * after bitmaps holds at least one image.
   */
  private void applyTemplate() {
    if (initialTemplate == null) {
      if (templateManager == null) {
        // With one URI, initViews builds no manager and onSuccess normally builds one, so this
        // line only covers the case where none exists yet.
        templateManager = new TemplateManager(this, bitmaps.size());
      }
      currentTemplate = templateManager.getRes(0);
      if (currentTemplate == null) {
        String key = "TemplateResIsNull";
        String value = "TemplateResIsNull_" + bitmaps.size();
        Map<String, String> map = new HashMap<String, String>();
        map.put(key, value);
      }
      // When no template matches the image count, the canvas is left without a layout.
      if (currentTemplate != null && bitmaps.size() > 0) {
        // imageCount is set before setTemplate, and the bitmap list is handed over before
        // setCollageImages fills the slots.
        templateView.imageCount = bitmaps.size();
        templateView.setTemplate(currentTemplate, templateHeight, templateWidth);
        templateView.setBitmapList(bitmaps);
        templateView.setCollageImages(bitmaps, true);
      }
    } else {
      templateView.imageCount = initialTemplate.getImageCount();
      // Every slot of the asset template gets the first image. For example, a template with 4
      // slots and one loaded photo yields a list of 4 references to the same Bitmap object.
      List<Bitmap> aSourceBitmapList = new ArrayList<Bitmap>();
      for (int i = 0; i < templateView.imageCount; i++) {
        aSourceBitmapList.add(bitmaps.get(0));
      }
      // Later ratio changes lay out this same template again.
      currentTemplate = initialTemplate;
      templateView.setTemplate(initialTemplate, templateHeight, templateWidth);
      templateView.setBitmapList(aSourceBitmapList);
      templateView.setCollageImages(aSourceBitmapList, true);
    }
  }

  /**
   * Called from common item 2 and after a gallery pick. It builds the slider only when it is
   * absent, attaches it once, and then redraws the background at the remembered progress.
   */
  private void showBlurSeekBar() {
    if (sourceBitmap != null) {
      if (commonBar != null) {
        commonBar.setBlurImage(sourceBitmap);
      }
    }

    // onCommonItemClick and releaseViews set the field to null, so each fresh showing builds a new
    // slider and listener.
    if (blurSeekBar == null) {
      blurSeekBar = new SeekBar(this);
      blurSeekBar.setMax(100);
      blurSeekBar.setProgress(blurProgress);
      blurSeekBar.setThumb(getResources().getDrawable(R.drawable.collage_xml_seekthumb));
      blurSeekBar.setProgressDrawable(
          getResources().getDrawable(R.drawable.collage_xml_seekbar));

      blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {

          // While the user drags, only reaching 0 redraws the background as the unblurred image.
          // Other positions are applied when the finger lifts, which keeps the blur off the
          // per-move path.
          float nIndex = blurSeekBar.getProgress() / 100.f;
          if (nIndex == 0) applyBlurBackground(nIndex);
        }

        @Override public void onStartTrackingTouch(SeekBar arg0) {
        }

        @Override public void onStopTrackingTouch(SeekBar arg0) {
          // Saved before applying, so the next slider built by this method starts at the same
          // place.
          blurProgress = blurSeekBar.getProgress();

          float nIndex = blurSeekBar.getProgress() / 100.f;
          applyBlurBackground(nIndex);
        }
      });
    }

    // A slider attached before keeps its params; a fresh one gets a full-width, wrap-height
    // layout.
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) blurSeekBar.getLayoutParams();
    if (params == null) {
      params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    // indexOfChild guards against adding the same view twice. The add-image button on the common
    // bar is shown only when the slider first appears.
    if (seekBarLayout.indexOfChild(blurSeekBar) < 0) {
      seekBarLayout.addView(blurSeekBar, params);
      if (commonBar != null) {
        commonBar.setImgAddVisible(true);
      }
    }
    // Applies the remembered position straight away; for example, 20 becomes 0.2.
    applyBlurBackground(blurProgress / 100.f);
  }

  /**
   * Used by common item 0: it turns the shadow off both in the flag and on the canvas, and
   * restores a white background.
   */
  private void resetShadowAndBackground() {
    shadowEnabled = false;
    templateView.setShadow(false);
    templateView.setBackgroundColor(Color.WHITE);
  }

  /**
   * Reads the "stickerResName" and "stickerType" extras and maps type 1, 2 and 3 to EMOJI, HEART
   * and CUTE. Type 0 returns silently. A non-numeric type or any other number shows a toast and
   * adds nothing. The bitmap loads asynchronously and is added to the canvas when ready.
   */
  private void handleStickerIntent(Intent aData) {
    // Open panels are torn down first, so the sticker lands on a canvas with no panel over it.
    closePanels();
    String resPath = aData.getStringExtra("stickerResName");
    String type = aData.getStringExtra("stickerType");
    if (resPath != null && resPath.length() > 0 && type != null && type.length() > 0) {
      int sType = 1;
      try {
        sType = Integer.valueOf(type);
      } catch (Exception e) {
        Toast.makeText(this, "Sticker Add faile !", Toast.LENGTH_LONG).show();
        return;
      }

      if (sType == 0) return;

      StickerTypeOperation.StickerType stickerType = StickerTypeOperation.StickerType.EMOJI;

      if (sType == 1) {
        stickerType = StickerTypeOperation.StickerType.EMOJI;
      } else if (sType == 2) {
        stickerType = StickerTypeOperation.StickerType.HEART;
      } else if (sType == 3) {
        stickerType = StickerTypeOperation.StickerType.CUTE;
      } else {
        Toast.makeText(this, "Sticker Add faile !", Toast.LENGTH_LONG).show();
        return;
      }

      // A null manager for the chosen type ends the method with no message.
      StickerManager stickerManager = new StickerTypeOperation(this).getStickerManager(stickerType);
      if (stickerManager == null) return;

      // The manager gets this activity as its context and is initialised before the named resource
      // is looked up.
      stickerManager.setContext(this);
      stickerManager.init();
      stickerManager.getRes(resPath).getImageBitmap(this, new WBImageRes.OnImageLoadListener() {
        @Override public void onImageLoadFailed() {
          Toast.makeText(TemplateCollageActivity.this, "Resource Load faile !",
              Toast.LENGTH_LONG).show();
        }

        @Override public void onImageLoadFinish(Bitmap bitmap) {
          templateView.addSticker(bitmap);
        }
      });
    }
  }

  /**
   * 读取 collagetemplate/TemplateInfo.xml
   */
  private TemplateRes loadTemplateInfo() {
    // Parses the bundled collagetemplate/TemplateInfo.xml into a fresh TemplateRes and marks its
    // location as SDCARD. Any exception returns null, and applyTemplate then falls back to the
    // TemplateManager.
    try {
      TemplateRes tmpResource = TemplateResParser.parse(
          AssetReader.open(this, "collagetemplate/TemplateInfo.xml"), new TemplateRes());
      tmpResource.setFileLocation(FileLocation.SDCARD);
      return tmpResource;
    } catch (Exception e) {
      return null;
    }
  }

  private void onBackClicked() {
    // With the default isAdBannerShown returning false, the method stops here. It acts only for a
    // subclass that reports a banner and uses TopAD.
    if (!isAdBannerShown()) {
      return;
    }

    if (getAdType() == EnumAd.TopAD) {
      // Both bars become 80 dp tall and the seek bar area sits 180 dp above the bottom. The banner
      // is placed 80 dp from the top with a height of 100 dp. Later panels then open with a bottom
      // margin of 80 dp instead of 50.
      int topActionBarHeight = 80;

      ((FrameLayout.LayoutParams) topBar.getLayoutParams()).height =
          ScreenInfoUtil.dip2px(this, topActionBarHeight);
      topBar.resizeForAd();

      ((RelativeLayout.LayoutParams) bottomBar.getLayoutParams()).height =
          ScreenInfoUtil.dip2px(this, topActionBarHeight);
      bottomBar.adjustContainerHeight();

      ((RelativeLayout.LayoutParams) seekBarLayout.getLayoutParams()).bottomMargin =
          ScreenInfoUtil.dip2px(this, topActionBarHeight + 100);

      RelativeLayout.LayoutParams adBannerParams = (RelativeLayout.LayoutParams) findViewById(
          R.id.ad_banner).getLayoutParams();
      adBannerParams.topMargin = ScreenInfoUtil.dip2px(this, topActionBarHeight);
      adBannerParams.height = ScreenInfoUtil.dip2px(this, 100);
      bottomMargin = topActionBarHeight;
    }
  }

  private void setUnShownBottomItems() {
    // The default hook returns null, which leaves every bottom item visible.
    List<TemplateBottomItem> unshownItems = getUnshownBottomItems();
    if (unshownItems != null) {
      bottomBar.setUnShowItems(unshownItems);
    }
  }

  protected void showGradientPanel() {
    // The panel is built only when absent. onClose drops the reference, so the next call builds a
    // new one.
    if (gradientPanel == null) {
      gradientPanel = new GradientPickerView(this, null);
      gradientPanel.setOnGradientBgChangedListener(new GradientPickerView.GradientBgChangedListener() {
        // Restores the panel-area margin that was set to 0 when this panel opened, then removes
        // the panel.
        @Override public void onClose() {
          if (gradientPanel != null) {
            ((RelativeLayout.LayoutParams) subFunctionLayout.getLayoutParams()).bottomMargin =
                ScreenInfoUtil.dip2px(TemplateCollageActivity.this, bottomMargin);
            subFunctionLayout.removeView(gradientPanel);
            subFunctionLayout.removeView(gradientPanel);
            gradientPanel = null;
          }
        }

        @Override public void onAngleChanged(float hue) {
          // The hue is stored on the view first, and refreshHue then redraws with it.
          templateView.setHueValue(hue);
          templateView.refreshHue();
        }

        // Picks and rotations both clear the canvas selection and set the chosen gradient drawable
        // as the background.
        @Override public void onItemSelected(WBRes res) {
          templateView.clearSelection();
          GradientRes grandientRes = (GradientRes) res;
          templateView.setViewGradientBackground(grandientRes.getGradientDrawable());
        }

        @Override public void onRotated(WBRes res) {
          templateView.clearSelection();
          GradientRes grandientRes = (GradientRes) res;
          templateView.setViewGradientBackground(grandientRes.getGradientDrawable());
        }
      });
      ScreenInfoUtil.dip2px(this, 120);
      subFunctionLayout.addView(gradientPanel);
      ((RelativeLayout.LayoutParams) subFunctionLayout.getLayoutParams()).bottomMargin = 0;
    }
  }

  /**
   * Picks the decode size for the loader from the image count, with a smaller size when
   * CollageConfig.isLowMemory is set. For example, 3 images give 700, or 500 on low memory. Counts
   * of 0 or above 9 give 612. The incoming targetSize is ignored because every branch overwrites
   * it.
   */
  public int getTemplateSize(int targetSize, int imageCount) {
    boolean isHVertical = !CollageConfig.isLowMemory;
    if (imageCount == 1) {
      if (isHVertical) {
        targetSize = 960;
      } else {
        targetSize = 800;
      }
    } else if (imageCount == 2) {
      if (isHVertical) {
        targetSize = 800;
      } else {
        targetSize = 600;
      }
    } else if (imageCount == 3) {
      if (isHVertical) {
        targetSize = 700;
      } else {
        targetSize = 500;
      }
    } else if (imageCount == 4) {
      if (isHVertical) {
        targetSize = 600;
      } else {
        targetSize = 400;
      }
    } else if (imageCount == 5) {
      if (isHVertical) {
        targetSize = 520;
      } else {
        targetSize = 340;
      }
    } else if (imageCount == 6) {
      if (isHVertical) {
        targetSize = 460;
      } else {
        targetSize = 300;
      }
    } else if (imageCount == 7) {
      if (isHVertical) {
        targetSize = 450;
      } else {
        targetSize = 300;
      }
    } else if (imageCount == 8) {
      if (isHVertical) {
        targetSize = 430;
      } else {
        targetSize = 280;
      }
    } else if (imageCount == 9) {
      if (isHVertical) {
        targetSize = 400;
      } else {
        targetSize = 260;
      }
    } else {
      targetSize = 612;
    }
    return targetSize;
  }

  /**
   * Sizes the canvas so that height = width × nScale, rounded. If that height fits in
   * availableHeight, the canvas takes the full screen width; otherwise the height is capped and
   * the width derived from it. Example: width 1080 and scale 4/3 give 1440; with availableHeight
   * 1300 the result is 975 × 1300. With scale 0.75 it is 1080 × 810.
   */
  public void setCanvasScale(float nScale) {
    scale = nScale;
    //设置TemplateView的尺寸
    FrameLayout.LayoutParams layoutParams;
    if (availableHeight > (int) (screenWidth * scale + 0.5f)) {
      layoutParams = (FrameLayout.LayoutParams) templateView.getLayoutParams();
      layoutParams.width = screenWidth;
      layoutParams.height = (int) (screenWidth * scale + 0.5f);
    } else {
      layoutParams = (FrameLayout.LayoutParams) templateView.getLayoutParams();
      layoutParams.width = (int) (availableHeight / scale + 0.5f);
      layoutParams.height = availableHeight;
    }

    // Both fields are kept in step with the new params, so template changes and shareCollage use
    // the current canvas size.
    templateWidth = layoutParams.width;
    templateHeight = layoutParams.height;

    // The current template is laid out again at the new size, and its rotation is re-applied
    // through setRotationDegree.
    templateView.setTemplate(currentTemplate, templateHeight, templateWidth);
    //设置旋转角度
    templateView.setRotationDegree(templateView.getRotationDegree());
    // The frame border is resized in a runnable posted 10 ms later, after the current call chain
    // has returned. Rotation is then applied once more.
    handler.postDelayed(new Runnable() {
      @Override public void run() {
        //设置边框值
        if (frameBorder != null) {
          templateView.resizeFrameBorder(frameBorder, templateWidth, templateHeight);
        }

        templateView.setRotationDegree(templateView.getRotationDegree());
      }
    }, 10);
  }

  /**
   * Hook that receives the bitmap rendered by shareCollage; it does nothing here.
   */
  public void onBitmapSelected(Bitmap bitmap) {
  }

  @Override
  public void onTemplateChanged(Bitmap bitmap, WBRes aResource) {
    templateView.clearSelection();
    currentTemplate = (TemplateRes) aResource;
    templateTag = "template_" + aResource.getName();
    templateView.setTemplate(currentTemplate, templateHeight, templateWidth);
    templateView.setRotationDegree(0);
    templateView.setShadow(shadowEnabled);
  }

  @Override
  public void onRemoveFilterBar(RelativeLayout aDrawView) {
    subFunctionLayout.removeView(aDrawView);
  }

  /**
   * Closes everything: all panels, the photo editor, both seek bar slots and the cached bitmap.
   * closePanels calls it with true, and that clears the canvas edit state only if the photo editor
   * was open. showFreeEditBar calls it with false, so the editor it is about to open keeps the
   * state.
   */
  public void releaseViews(boolean nLayoutChange) {
    templateView.clearSelection();
    // Views are detached from their containers before the panel objects are released and set to
    // null.
    subFunctionLayout.removeAllViews();
    if (freeEditBar != null) {
      freeEditBar.release();
      freeEditBar = null;
      if (nLayoutChange) {
        templateView.clearEditState();
      }
    }
    photoEditorLayout.removeAllViews();
    seekBarLayout.removeAllViews();
    // Setting these to null makes showBlurSeekBar and later code build new sliders instead of
    // reusing detached ones.
    blurSeekBar = null;
    extraPanel = null;
    if (adjustPanel != null) {
      adjustPanel = null;
    }
    if (templatePanel != null) {
      try {
        templatePanel.release();
        templatePanel = null;
      } catch (Throwable e) {
      }
    }
    if (filterView != null) {
      filterView.release();
      filterView = null;
    }
    if (frameBar != null) {
      frameBar.release();
      frameBar = null;
    }
    if (stickerView != null) {
      stickerView.release();
      stickerView = null;
    }
    if (backgroundPanel != null) {
      backgroundPanel.release();
      backgroundPanel = null;
    }
    if (commonBar != null) {
      commonBar = null;
    }
    // The gradient panel was already removed with the other views in subFunctionLayout, so only
    // the reference is dropped.
    gradientPanel = null;
    if (subBar != null) {
      subBar.release();
      subBar = null;
    }
    if (filter != null) {
      filter.release();
      filter = null;
    }
    if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
      cachedBitmap.recycle();
    }
    cachedBitmap = null;

    // Clears every bottom-bar highlight and the open flag, and drops the back-key handler, leaving
    // the screen with no panel state.
    bottomBar.resetSelection();
    panelOpen = false;
    keyHandler = null;
  }

  /**
   * Hook called with the banner container when the ad type is TopAD; it returns false and adds
   * nothing here.
   */
  public boolean shouldShowAdBanner(LinearLayout layout) {
    return false;
  }

  /**
   * 使背景模糊
   */
  @SuppressLint("NewApi")
  public void applyBlurBackground(float nIndex) {

    if (bitmaps == null || bitmaps.size() <= 0) {

      return;
    }

    // A missing or recycled source falls back to the first loaded image.
    if (sourceBitmap == null || sourceBitmap.isRecycled()) {

      //取第一张图
      sourceBitmap = bitmaps.get(0);
    }

    Bitmap newBmpResource = BitmapUtil.scaleBitmap(sourceBitmap, 300, 300);

    Log.i("blur", "BlurStart");
    // An index of 0 skips the blur, so the background is just the scaled image.
    if (nIndex != 0.f) {
      newBmpResource = BlurFilter.blur(newBmpResource, (int) (nIndex * 55), true);
    }
    Log.i("blur", "BlurEnd");
    if (newBmpResource != null && !newBmpResource.isRecycled()) {
      BitmapDrawable aOldDrawable = new BitmapDrawable(getResources(), newBmpResource);
      aOldDrawable.setDither(true);
      //设置背景
      templateView.setBlurBackground(aOldDrawable, newBmpResource);
    }
  }

  @Override public void onCommonItemClick(int idx) {
    // Every tap first removes the blur slider, the shadow slider and the extra panel.
    // blurSeekBarShown records whether the blur slider was up when the tap came. Items: 0 resets
    // shadow and background, 1 cycles the ratio, 2 shows blur or picks a photo, 3 opens gradients,
    // 4 toggles the shadow.
    if (blurSeekBar != null) {
      blurSeekBarShown = true;
      blurSeekBar.destroyDrawingCache();
      seekBarLayout.removeView(blurSeekBar);
      if (commonBar != null) {
        commonBar.setImgAddVisible(false);
      }
      blurSeekBar = null;
    } else {
      blurSeekBarShown = false;
    }

    if (shadowSeekBar != null) {
      shadowSeekBar.destroyDrawingCache();
      seekBarLayout.removeView(shadowSeekBar);
      shadowSeekBar = null;
    }

    if (extraPanel != null) {
      extraPanel.destroyDrawingCache();
      seekBarLayout.removeView(extraPanel);
      extraPanel = null;
    }


    if (idx == 0) {//background

      resetShadowAndBackground();
    }

    if (idx == 1) {//scale

      // 4/3f is a constant expression that always gives the same float, so the equality test
      // matches the value set on the previous tap.
      if (scale == 1) {
        setCanvasScale(4 / 3f);
      } else if (scale == 4 / 3f) {
        setCanvasScale(0.75f);
      } else {
        setCanvasScale(1);
      }
    } else if (idx == 2) {//更换背景

      // A second tap in a row, with a source image present, opens the gallery with request code 3
      // instead of showing the slider again.
      if (sourceBitmap != null && blurSeekBarShown) {
        Intent intent =
            new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, 3);
        return;
      }

      showBlurSeekBar();
    } else if (idx == 3) {//gradient

      showGradientPanel();
    } else if (idx == 4) {//shadow

      // The first tap turns the shadow on and shows a 0 to 25 slider. The next tap turns it off;
      // the slider was already removed at the top of this method.
      if (!shadowEnabled) {
        shadowEnabled = true;

        if (shadowSeekBar == null) {
          shadowSeekBar = new SeekBar(this);
          shadowSeekBar.setMax(25);
          shadowSeekBar.setProgress(shadowProgress);
          shadowSeekBar.setThumb(getResources().getDrawable(R.drawable.collage_xml_seekthumb));
          shadowSeekBar.setProgressDrawable(
              getResources().getDrawable(R.drawable.collage_xml_seekbar));

          shadowSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
              // Unlike blur, each slider move is applied at once and remembered for the next
              // slider.
              shadowProgress = progress;

              templateView.setShadowValue(progress);
            }

            @Override public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override public void onStopTrackingTouch(SeekBar arg0) {
            }
          });
        }

        RelativeLayout.LayoutParams params =
            (RelativeLayout.LayoutParams) shadowSeekBar.getLayoutParams();
        if (params == null) {
          params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (seekBarLayout.indexOfChild(shadowSeekBar) < 0) {
          seekBarLayout.addView(shadowSeekBar, params);
        }
      } else {
        shadowEnabled = false;
      }
      templateView.setShadow(shadowEnabled);
    }
  }

  protected void initViews() {
    // Needs setContentView done and imageUris filled, because it reads the URI count. It binds the
    // containers and bars, wires their listeners, computes availableHeight and the initial square
    // canvas, and links the text overlay to the canvas.
    subFunctionLayout =
        (RelativeLayout) findViewById(R.id.ly_sub_function);
    seekBarLayout = (FrameLayout) findViewById(R.id.seekbarlayout);
    photoEditorLayout =
        (FrameLayout) findViewById(R.id.ly_photoeditor);

    // Multi-image sessions get their manager here. A single image gets one later in onSuccess,
    // built with the image's dimensions.
    if (imageUris.size() > 1) {
      templateManager = new TemplateManager(this, imageUris.size());
    }

    bottomBar =
        (ViewTemplateBottomBar) findViewById(R.id.viewTemplateBottomBar1);
    bottomBar.setOnTemplateBottomBarItemClickListener(
        new ViewTemplateBottomBar.OnTemplateBottomBarItemClickListener() {
          @Override public void onItemClick(TemplateBottomItem aIdx) {
            // Each bottom item opens its panel. Template, Adjust, Background, Frame and Common
            // toggle, while Sticker and the text label only open.
            if (aIdx == TemplateBottomItem.Template) {
              toggleTemplatePanel();
            } else if (aIdx == TemplateBottomItem.Adjust) {
              toggleAdjustPanel();
            } else if (aIdx == TemplateBottomItem.Background) {
              toggleBackgroundPanel();
            } else if (aIdx == TemplateBottomItem.label) {
              showTextLabel();
            } else if (aIdx == TemplateBottomItem.Frame) {
              toggleFramePanel();
            } else if (aIdx == TemplateBottomItem.Sticker) {
              showStickerPanel();
            } else if (aIdx == TemplateBottomItem.Common) {
              toggleCommonPanel();
            }
          }
        });

    topBar = (TemplateTopBar) findViewById(R.id.templateTopBar);
    topBar.setOnTemplateTopBarListener(new TemplateTopBar.OnTemplateTopBarListener() {
      @Override public void onTopBarItemClick(TemplateTopBarType topbarType) {
        if (topbarType == TemplateTopBarType.TOP_SHARE) {
          shareCollage();
        }
      }
    });

    backContainer = findViewById(R.id.ly_back_container);
    backContainer.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        showExitDialog();
      }
    });

    templateView = (TemplateView) findViewById(R.id.templateView);
    templateView.setFilterOnClickListener(this);

    messageText = (TextView) findViewById(R.id.txtmessage);
    // With a single image there is nothing to swap, so the hint stays hidden.
    if (imageUris != null && imageUris.size() == 1) {
      messageText.setVisibility(View.INVISIBLE);
    }

    templateView.swapEndListener = new TemplateView.OnSwapEndListener() {
      @Override public void onSwapEnd(View arg0, String tag) {
        messageText.setVisibility(View.INVISIBLE);
      }
    };

    templateView.swapStartListener = new TemplateView.OnSwapStartListener() {
      // The swap hint appears while two photos are being exchanged, and the swap-end listener
      // hides it again.
      @Override public void onSwapStart(View aView, int aIdx, String tag) {
        String message = getString(R.string.exchangeimage);
        messageText.setText(message);

        if (imageUris != null && imageUris.size() != 1) {
          messageText.setVisibility(View.VISIBLE);
        }
      }
    };
    templateView.photoEditorListener = new TemplateView.OnPhotoEditorListener() {
      // TemplateView asks for the photo editor when a photo is selected and for all panels to
      // close when the selection ends.
      @Override public void onShowEditor(RelativeLayout aDrawView) {
        showFreeEditBar();
      }

      @Override public void onHideEditor(RelativeLayout aDrawView) {
        closePanels();
      }
    };

    imageContainer = findViewById(R.id.collage_image_container);
    int ACTION_BAR_HEIGHT = 80;

    // Dp height reserved for the bars: 175 with no ad, 225 with any ad type, plus 110 when
    // CollageConfig asks for extra margin. For example, a 640 dp screen with no ad leaves 465 dp,
    // converted to pixels.
    int count = 175;
    if (getAdType() != EnumAd.NoAD) {
      count = ACTION_BAR_HEIGHT + 145;
    }
    if (CollageConfig.needsExtraMargin(TemplateCollageActivity.this)) {
      count = count + 110;
    }

    availableHeight = ScreenInfoUtil.dip2px(this, ScreenInfoUtil.screenHeightDp(this) - count);
    screenWidth = ScreenInfoUtil.screenWidth(this);
    FrameLayout.LayoutParams layoutParams;
    // The first canvas is a square whose side is the smaller of the screen width and
    // availableHeight, so scale is reset to 1 below.
    if (availableHeight > (int) (screenWidth + 0.5f)) {
      layoutParams = (FrameLayout.LayoutParams) templateView.getLayoutParams();
      layoutParams.width = screenWidth;
      layoutParams.height = (int) (screenWidth + 0.5f);
    } else {
      layoutParams = (FrameLayout.LayoutParams) templateView.getLayoutParams();
      layoutParams.width = (int) (availableHeight + 0.5f);
      layoutParams.height = availableHeight;
    }

    scale = 1.f;
    templateWidth = layoutParams.width;
    templateHeight = layoutParams.height;

    //text view
    textView = (InstaTextView) findViewById(R.id.instaTextView);
    //fonts
    TextViewHelper.init(TemplateCollageActivity.this);
    // The text overlay draws into the canvas view returned by getSfcView_faces, and the canvas
    // holds the text view in return.
    textView.getShowTextView().setStickerCanvasView(templateView.getSfcView_faces());
    templateView.bindTextView(textView.getShowTextView());
  }

  /**
   * The ad type picks the layout in onCreate and the height reserve in initViews. It is NoAD
   * unless a subclass overrides it.
   */
  public EnumAd getAdType() {
    return EnumAd.NoAD;
  }

  /**
   * Gates onBackClicked; it is false unless a subclass overrides it.
   */
  public boolean isAdBannerShown() {
    return false;
  }

  public void toggleTemplatePanel() {
    // A tap while the panel is open closes it. Otherwise other panels close and a 70 dp bar slides
    // up from its own height. The bar reads templates from templateManager and reports picks to
    // onTemplateChanged.
    if (templatePanel != null) {
      closePanels();
      bottomBar.setItemSelected(TemplateBottomItem.Template, false);
      return;
    }

    closePanels();

    panelOpen = true;

    bottomBar.setItemSelected(TemplateBottomItem.Template, true);

    templatePanel = new CollageTemplateBarView(this, null);
    // A view with no params yet gets a full-width bar of the computed height.
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) templatePanel.getLayoutParams();
    int height = ScreenInfoUtil.dip2px(this, 70);
    if (params == null) {
      params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
    }
    templatePanel.setLayoutParams(params);
    TranslateAnimation smartAnimationFoot =
        new TranslateAnimation(0.f, 0.f, height, 0.f);
    smartAnimationFoot.setDuration(animDuration);
    subFunctionLayout.addView(templatePanel);

    //设置margin
    ((RelativeLayout.LayoutParams) subFunctionLayout.getLayoutParams()).bottomMargin =
        ScreenInfoUtil.dip2px(this, bottomMargin);

    templatePanel.setManager(templateManager);
    templatePanel.setOnTemplateChangedListener(this);

    templatePanel.startAnimation(smartAnimationFoot);
  }

  //调整控件
  public void toggleAdjustPanel() {
    // Works like the other toggles with an 80 dp bar, seeded from the canvas's outer width, inner
    // width, corner radius and rotation.
    if (adjustPanel != null) {
      closePanels();
      bottomBar.setItemSelected(TemplateBottomItem.Adjust, false);
      return;
    } else {

      closePanels();

      panelOpen = true;

      bottomBar.setItemSelected(TemplateBottomItem.Adjust, true);

      adjustPanel = new AdjustBarView(this);

      RelativeLayout.LayoutParams params =
          (RelativeLayout.LayoutParams) adjustPanel.getLayoutParams();
      int height = ScreenInfoUtil.dip2px(this, 80);
      if (params == null) {
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
      }
      adjustPanel.setLayoutParams(params);
      TranslateAnimation smartAnimationFoot =
          new TranslateAnimation(0.f, 0.f, height, 0.f);
      smartAnimationFoot.setDuration(animDuration);

      subFunctionLayout.addView(adjustPanel);
      //设置margin
      ((RelativeLayout.LayoutParams) subFunctionLayout.getLayoutParams()).bottomMargin =
          ScreenInfoUtil.dip2px(this, bottomMargin);
      //设置控件属性

      adjustPanel.setOuterValue((int) templateView.getOuterWidth());
      adjustPanel.setInnerValue((int) templateView.getInnerWidth());
      adjustPanel.setCornerValue((int) templateView.getRadius());

      // The slider stores rotation shifted by 15, so slider value 15 means 0 degrees.
      adjustPanel.setRotationValue(templateView.getRotationDegree() + 15);

      //回调函数
      adjustPanel.onAdjustChangedListener = new AdjustBarView.OnAdjustChangedListener() {

        @Override
        public void onAdjustChanged(int nAdjustType, int nValue) {

          // Type 1 changes the outer border, passing the value, -1 and twice the value. Type 2
          // passes the value twice and -1. Both re-apply the current rotation after the change.
          templateView.clearSelection();

          //根据返回值设置新的属性
          if (nAdjustType == 1) {

            //修改外边框值
            templateView.changeBorder(nValue, -1, nValue * 2);

            templateView.setRotationDegree(templateView.getRotationDegree());

          } else if (nAdjustType == 2) {

            //修改内边框值
            templateView.changeBorder(nValue, nValue, -1);

            templateView.setRotationDegree(templateView.getRotationDegree());
          } else if (nAdjustType == 3) {
            //修改圆角值
            //毕竟保存的是DP的
            int value = ScreenInfoUtil.dip2px(TemplateCollageActivity.this, nValue);
            //设置圆角值
            templateView.setCornerRadius(value);
            return;
          } else {
            //修改角度
            if (nValue >= 13 && nValue <= 17) {
              nValue = 15;
            }

            templateView.setRotationDegree(nValue - 15);
          }
        }
      };
      adjustPanel.startAnimation(smartAnimationFoot);
    }
  }

  public void toggleBackgroundPanel() {
    // Same toggle pattern with a 120 dp panel. Here keyHandler is also set, so the back key goes
    // to this panel before the activity closes it.
    if (backgroundPanel != null) {
      closePanels();
      bottomBar.setItemSelected(TemplateBottomItem.Background, false);
      return;
    }

    closePanels();

    bottomBar.setItemSelected(TemplateBottomItem.Background, true);

    panelOpen = true;

    backgroundPanel = new BackgroundSelectorView(this, null);

    int height = ScreenInfoUtil.dip2px(this, 120);
    TranslateAnimation smartAnimationFoot =
        new TranslateAnimation(0.f, 0.f, height, 0.f);
    smartAnimationFoot.setDuration(animDuration);
    //设置margin
    ((RelativeLayout.LayoutParams) subFunctionLayout.getLayoutParams()).bottomMargin =
        ScreenInfoUtil.dip2px(this, bottomMargin);
    subFunctionLayout.addView(backgroundPanel);

    keyHandler = backgroundPanel;
    backgroundPanel.setOnTemplateBgSeletorListener(new BackgroundSelectorView.OnBackgroundSelectListener() {
      // Reset restores white, and colours and gradients are applied as they come; each choice
      // first clears the canvas selection.
      @Override public void onResetSelected() {
        templateView.clearSelection();
        templateView.setBackgroundColor(Color.WHITE);
      }

      @Override public void onColorSelected(int color) {
          templateView.clearSelection();
          templateView.setBackgroundColor(color);
      }

      @Override public void onGradientSelected(Drawable drawable) {
          templateView.clearSelection();
          templateView.setViewGradientBackground(drawable);
      }

      @Override public void onImageSelected(WBRes res) {
          // The chosen image is copied into a new WBImageRes with only its file name, location
          // (ASSERT or CACHE) and fit (TITLE or SCALE). Other locations or fits keep the new
          // object's defaults.
          WBImageRes colorRes = (WBImageRes) res;

          WBImageRes wpbRex = new WBImageRes();
          wpbRex.setContext(TemplateCollageActivity.this);
          wpbRex.setImageFileName(colorRes.getImageFileName());

          if (colorRes.getImageType() == LocationType.ASSERT) {
            wpbRex.setImageType(LocationType.ASSERT);
          } else if (colorRes.getImageType() == LocationType.CACHE) {
            wpbRex.setImageType(LocationType.CACHE);
          }

          if (colorRes.getFitType() == FitType.TITLE) {
            wpbRex.setFitType(FitType.TITLE);
          } else if (colorRes.getFitType() == FitType.SCALE) {
            wpbRex.setFitType(FitType.SCALE);
          }

          // The copy is applied through setBackgroundRes with mode 1.
          templateView.setBackgroundRes(1, wpbRex);
      }
    });

    backgroundPanel.startAnimation(smartAnimationFoot);
  }

  /**
   * A second tap closes the panel. The blur preview falls back to the first loaded photo.
   */
  protected void toggleCommonPanel() {
    // The tap toggles: a second one closes the panel. commonBar is set to null here as well as
    // inside releaseViews.
    if (commonBar != null) {
      closePanels();
      commonBar = null;
      return;
    }

    closePanels();

    if (commonBar == null) {
      commonBar = new TemplateCommonView(this);
      commonBar.setOnCommonClickedListener(this);
    }
    panelOpen = true;
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) commonBar.getLayoutParams();
    if (params == null) {
      params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    // The bar is added and animated only when it is not already a child, so the slide-in plays
    // once per opening.
    if (subFunctionLayout.indexOfChild(commonBar) < 0) {
      int height = ScreenInfoUtil.dip2px(this, 70);
      TranslateAnimation smartAnimationFoot =
          new TranslateAnimation(0.f, 0.f, height, 0.f);
      smartAnimationFoot.setDuration(animDuration);
      subFunctionLayout.addView(commonBar, params);
      //设置margin
      ((RelativeLayout.LayoutParams) subFunctionLayout.getLayoutParams()).bottomMargin =
          ScreenInfoUtil.dip2px(this, bottomMargin);

      commonBar.startAnimation(smartAnimationFoot);
    }
    bottomBar.setItemSelected(TemplateBottomItem.Common, true);
    // With no photo loaded the blur preview stays empty.
    if (sourceBitmap == null && bitmaps != null && bitmaps.size() > 0) {
      sourceBitmap = bitmaps.get(0);
    }
    commonBar.setBlurImage(sourceBitmap);
    // The add-image button stays hidden until showBlurSeekBar makes the blur slider visible.
    commonBar.setImgAddVisible(false);
  }

  public void toggleFramePanel() {
    // Same toggle pattern with a 70 dp bar. The picked frame is kept in frameBorder for onResume
    // and setCanvasScale.
    if (frameBar != null) {
      closePanels();
      bottomBar.setItemSelected(TemplateBottomItem.Frame, false);
      return;
    }

    closePanels();

    bottomBar.setItemSelected(TemplateBottomItem.Frame, true);

    panelOpen = true;

    frameBar = new CollageTemplateFrameView(this, null);

    RelativeLayout.LayoutParams params =
        (RelativeLayout.LayoutParams) frameBar.getLayoutParams();
    int height = ScreenInfoUtil.dip2px(this, 70);
    if (params == null) {
      params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
    }
    frameBar.setLayoutParams(params);
    TranslateAnimation smartAnimationFoot = new TranslateAnimation(0.f, 0.f, height, 0.f);
    smartAnimationFoot.setDuration(animDuration);
    subFunctionLayout.addView(frameBar);
    //设置margin
    ((RelativeLayout.LayoutParams) subFunctionLayout.getLayoutParams()).bottomMargin =
        ScreenInfoUtil.dip2px(this, bottomMargin);
    //设置模板框架监听
    frameBar.setOnTemplateFrameSeletorListener(
        new CollageTemplateFrameView.TemplateFrameSelectorListener() {
          //框架的资源的选择
          @Override public void onSelected(WBRes resource) {
            templateView.clearSelection();
            // A null pick is ignored and the previous frame stays.
            if (resource == null) {
              return;
            }

            frameBorder = (FrameBorderRes) resource;

            templateView.setFrameBorder(frameBorder);
            frameTag = "FrameUse_" + resource.getName();
          }
        });

    frameBar.startAnimation(smartAnimationFoot);
  }

  public void showStickerPanel() {
    // This panel does not toggle. It fills the screen height with a bottom margin of 0, and closes
    // itself after a sticker is added, on a load failure or on back. Each of those paths removes
    // and releases the view and clears its bottom-bar highlight.
    closePanels();

    bottomBar.setItemSelected(TemplateBottomItem.Sticker, true);
    panelOpen = true;
    // sticker选择model
    stickerView = new StickerChooserView(this, null);
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) stickerView.getLayoutParams();
    int height = ScreenInfoUtil.screenHeight(this);
    if (params == null) {
      params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
    }

    stickerView.setLayoutParams(params);
    TranslateAnimation smartAnimationFoot = new TranslateAnimation(0.f, 0.f, height, 0.f);
    smartAnimationFoot.setDuration(animDuration);
    subFunctionLayout.addView(stickerView);

    ((RelativeLayout.LayoutParams) subFunctionLayout.getLayoutParams()).bottomMargin =
        ScreenInfoUtil.dip2px(this, 0);

    // 对选择对sticker进行监听
    stickerView.setOnStickerChooseListener(new StickerChooserView.OnStickerChooseListener() {
      @Override public void onBackClick() {
        closeSticker();
      }

      @Override public void onStickerChosen(WBRes aResource) {
        WBImageRes sticker = (WBImageRes) aResource;
        sticker.getImageBitmap(TemplateCollageActivity.this, new WBImageRes.OnImageLoadListener() {
          @Override public void onImageLoadFailed() {
            if (stickerView != null) {
              subFunctionLayout.removeView(stickerView);
              stickerView.release();
            }
            stickerView = null;
            bottomBar.setItemSelected(TemplateBottomItem.Sticker, false);
            Toast.makeText(TemplateCollageActivity.this, "Resource Load faile !",
                Toast.LENGTH_LONG).show();
          }

          @Override public void onImageLoadFinish(final Bitmap bitmap) {
            // At most 8 stickers. At the limit, a toast appears and the chooser stays open with
            // nothing added.
            if (templateView.getStickerCount() >= 8) {
              String toastString = getResources().getString(R.string.max_sticker_toast);
              Toast.makeText(TemplateCollageActivity.this, toastString, Toast.LENGTH_LONG)
                  .show();
              return;
            }

            templateView.addSticker(bitmap);

            if (stickerView != null) {
              subFunctionLayout.removeView(stickerView);
              stickerView.release();
            }
            stickerView = null;
            bottomBar.setItemSelected(TemplateBottomItem.Sticker, false);
          }
        });
      }

      public void closeSticker() {
        if (stickerView != null) {
          subFunctionLayout.removeView(stickerView);
          stickerView.release();
        }
        stickerView = null;
        bottomBar.setItemSelected(TemplateBottomItem.Sticker, false);
      }
    });
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only RESULT_OK results are routed: sticker results go to handleStickerIntent and request
    // code 3 is a gallery pick. The pending flags further down are reset on every result and then
    // set from result codes 256 and 257, whatever the request code.
    if (resultCode == RESULT_OK) {
      if (requestCode == stickerRequestCode) {
        handleStickerIntent(data);
      } else if (requestCode == 3) {
        Uri uri = data.getData();
        // The first loaded image is still on the canvas, so the old source is recycled only when
        // it is a different object.
        Bitmap srcBitmap = bitmaps.get(0);
        // With no data URI, the URI is looked for in the extras; if that also fails, the "data"
        // extra bitmap becomes the new source.
        if (uri == null && data.getExtras() != null) {
          uri = UriUtil.getUriFromIntent(data);
          if (uri == null) {
            Bundle bundle = data.getExtras();
            if (sourceBitmap != null && sourceBitmap != srcBitmap) {
              if (!sourceBitmap.isRecycled()) {
                sourceBitmap.recycle();
                sourceBitmap = null;
              }
            }
            sourceBitmap = (Bitmap) bundle.get("data");
            showBlurSeekBar();
            return;
          }
        }

        if (uri != null) {
          if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            if (srcBitmap != null) {
              if (sourceBitmap != srcBitmap) {
                sourceBitmap.recycle();
                sourceBitmap = null;
              }
            }

            if (srcBitmap == null) {
              sourceBitmap.recycle();
              sourceBitmap = null;
            }
          }
          // The picked photo is decoded by BitmapUtil.loadBitmap with 400 as its size argument and
          // then shown blurred at the remembered slider position.
          sourceBitmap = BitmapUtil.loadBitmap(this, uri, 400);
          showBlurSeekBar();
        } else {
          Toast.makeText(this, "The image does not exist!", Toast.LENGTH_LONG).show();
        }
      }
    }

    pendingBackgroundOpen = false;
    pendingStickerOpen = false;
    if (resultCode == 256) {
      //add sticker
      pendingStickerOpen = true;
    }
    if (resultCode == 257) {
      //add background
      pendingBackgroundOpen = true;
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    // requestWindowFeature must come before setContentView, and initViews needs both the layout
    // and imageUris, so the order here matters.
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);


    this.setContentView(R.layout.collage_activity_template); // 设置布局

    CollageConfig.init(this);
    List<String> uriStringList = getIntent().getStringArrayListExtra("uris");
    imageUris = new ArrayList<Uri>();
    for (int i = 0; i < uriStringList.size(); i++) {
      imageUris.add(Uri.parse(uriStringList.get(i)));
    }

    // Every font from FontManager is turned into a Typeface and handed to InstaTextView before the
    // text view is bound in initViews.
    List<Typeface> tfList = new LinkedList<>();
    FontManager textFontManager = new FontManager(getApplicationContext());
    int fontCount = textFontManager.getCount();
    for (int i = 0; i < fontCount; i++) {
      tfList.add(textFontManager.getRes(i).getTypeface(TemplateCollageActivity.this));
    }
    InstaTextView.setTfList(tfList);

    initViews();

    LinearLayout ll_AdContainer = (LinearLayout) findViewById(R.id.ad_banner);
    ll_AdContainer.removeAllViews();

    // Parsed before the images arrive, because applyTemplate in onSuccess reads it.
    initialTemplate = loadTemplateInfo();

    //根据templatesize缩放到指定尺寸
    int templateSize = getTemplateSize(targetSize, imageUris.size());
    MultiBitmapLoader.loadBitmaps(this, imageUris, templateSize, new MultiBitmapLoader.OnBitmapsLoadListener() {
      // onStart shows the progress dialog, and both onSuccess and onFailure dismiss it. An empty
      // or null result shows a toast and leaves the canvas empty.
      @Override public void onStart() {
        showProcessDialog();
      }

      @Override public void onSuccess(List<Bitmap> aBitmapList) {
        bitmaps = aBitmapList;
        if (bitmaps == null || bitmaps.size() < 1) {
          Toast.makeText(TemplateCollageActivity.this, "Image is not exist!",
              Toast.LENGTH_LONG).show();
          dismissProcessDialog();
          return;
        } else {
          // A single image builds its manager with the first bitmap's width and height, or with
          // the count alone if that bitmap is null or has zero width.
          if (bitmaps.size() == 1) {
            if (aBitmapList.get(0) != null && aBitmapList.get(0).getWidth() > 0) {
              templateManager = new TemplateManager(TemplateCollageActivity.this, bitmaps.size(),
                  aBitmapList.get(0).getWidth(), aBitmapList.get(0).getHeight());
            } else {
              templateManager = new TemplateManager(TemplateCollageActivity.this, bitmaps.size());
            }
          }

          applyTemplate();
        }

        dismissProcessDialog();
      }

      @Override public void onFailure() {
        dismissProcessDialog();
      }
    });

    //判断是否用广告
    if (getAdType() == EnumAd.NoAD) {
      layoutWithoutAd();
    } else if (getAdType() == EnumAd.TopAD) {
      layoutWithTopAd();
      shouldShowAdBanner(ll_AdContainer);
    }

    //导航按钮
    setUnShownBottomItems();

    // Runs last, after the layout margins above, so its ad sizing overrides them when a banner is
    // shown.
    onBackClicked();
  }

  @Override
  protected void onDestroy() {
    if (templateView != null) {
      templateView.destroyStickers();
      templateView.destroyImages();
      if (templateView.bitmapList != null) {
        for (int i = 0; i < templateView.bitmapList.size(); i++) {
          Bitmap bitmap = templateView.bitmapList.get(i);
          if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
          }
        }
      }
    }
    if (sourceBitmap != null) {
      if (!sourceBitmap.isRecycled()) {
        sourceBitmap.recycle();
      }
      sourceBitmap = null;
    }
    if (bitmaps != null) {
      for (int i = 0; i < bitmaps.size(); i++) {
        if (bitmaps.get(i) != null && !bitmaps.get(i).isRecycled()) {
          bitmaps.get(i).recycle();
        }
      }
      bitmaps.clear();
      bitmaps = null;
    }
    if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
      cachedBitmap.recycle();
    }
    cachedBitmap = null;
    closePanels();
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is offered in order to the text editor, then the key handler, then any open panel, and
    // only then does it show the exit dialog. The method returns false for every key.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (textView != null && textView.handleBackKey()) {
        return false;
      }
      if (keyHandler != null && keyHandler.handleKey(keyCode, event)) {
        return false;
      } else {
        if (panelOpen) {
          closePanels();
          return false;
        }
        showExitDialog();
      }
    }
    return false;
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (frameBorder != null) {
      templateView.setFrameBorder(frameBorder);
    }
    templateView.refreshView();
    if (bitmaps != null) {
      if (templateManager != null) {
        if (templateView != null) {
          templateView.setRotationDegree(templateView.getRotationDegree());
        }
      }
    }

    if (pendingStickerOpen) {
      closePanels();
      showStickerPanel();
      pendingStickerOpen = false;
    }

    if (pendingBackgroundOpen) {
      closePanels();
      toggleBackgroundPanel();
      pendingBackgroundOpen = false;
    }
  }

  /**
   * The positive button, labelled with the cancel string, only dismisses. The negative button,
   * labelled with the yes string, finishes the activity.
   */
  public void showExitDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(getResources().getString(R.string.com_back_title));
    builder.setMessage(getResources().getString(R.string.com_back_message));
    builder.setPositiveButton(getResources().getString(R.string.com_back_canel),
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int i) {
            dialog.dismiss();
          }
        });

    builder.setNegativeButton(getResources().getString(R.string.com_back_yes),
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int i) {
            dialog.dismiss();
            finish();
          }
        });

    AlertDialog dialog = builder.create();
    dialog.show();
  }

  public List<TemplateBottomItem> getUnshownBottomItems() {
    // Null means no bottom items are hidden.
    return null;
  }

  public void showFreeEditBar() {
    // releaseViews(false) closes other panels but keeps the canvas edit state this editor works
    // on. The 141 dp editor goes in photoEditorLayout, not the panel area.
    releaseViews(false);
    panelOpen = true;

    freeEditBar = new CollagePhotoEditorView(this, null);
    freeEditBar.setOnViewFreePhotoEditorBarListener(new CollagePhotoEditorView.PhotoEditorBarListener() {
      //关闭
      @Override
      public void onClose() {
        closePanels();
      }

      @Override
      public void onResourceChanged(WBRes aResource, String nType, int left, int top) {
        // Editor actions go straight to the selected photo: filter changes, flips with 0 and -180,
        // and rotations with 90 and -90.
        templateView.setFilter((FilterRes) aResource);
      }

      @Override
      public void onUpDown() {
        templateView.flip(0);
      }

      @Override
      public void onReversal() {
        templateView.flip(-180);
      }

      @Override
      public void onRotateLeft() {
        templateView.rotate(90);
      }

      @Override
      public void onChangeImage() {
        templateView.rotate(-90);
      }
    });
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) freeEditBar.getLayoutParams();
    int height = ScreenInfoUtil.dip2px(this, 141);
    if (isAdBannerShown()) {
      height = ScreenInfoUtil.dip2px(this, 141);
    }
    if (params == null) {
      params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
    }

    freeEditBar.setLayoutParams(params);
    TranslateAnimation smartAnimationFoot =
        new TranslateAnimation(0.f, 0.f, height, 0.f);
    smartAnimationFoot.setDuration(animDuration);
    photoEditorLayout.addView(freeEditBar);

    freeEditBar.startAnimation(smartAnimationFoot);
  }

  protected void layoutWithTopAd() {
    // Top-ad layout: the image area gets 110 dp top and 120 dp bottom margins, the panel area 50
    // dp, and the seek bar area 105 dp. The banner sits 50 dp from the top and is made visible.
    RelativeLayout.LayoutParams layoutParams =
        (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
    if (layoutParams != null) {
      layoutParams.bottomMargin = ScreenInfoUtil.dip2px(this, 120);
      layoutParams.topMargin = ScreenInfoUtil.dip2px(this, 110);
    }

    RelativeLayout.LayoutParams subFunctionParams =
        (RelativeLayout.LayoutParams) findViewById(R.id.ly_sub_function).getLayoutParams();
    if (subFunctionParams != null) {
      subFunctionParams.bottomMargin = ScreenInfoUtil.dip2px(this, 50);
    }

    View seekbar = findViewById(R.id.seekbarlayout);
    RelativeLayout.LayoutParams seekBarParams = (RelativeLayout.LayoutParams) seekbar.getLayoutParams();
    if (seekBarParams != null) {
      seekBarParams.bottomMargin = ScreenInfoUtil.dip2px(this, 105);
    }
    seekbar.setLayoutParams(seekBarParams);
    RelativeLayout.LayoutParams bottomBarParams =
        (RelativeLayout.LayoutParams) findViewById(R.id.viewTemplateBottomBar1).getLayoutParams();

    if (bottomBarParams != null) {
      bottomBarParams.bottomMargin = ScreenInfoUtil.dip2px(this, 0);
    }

    View adBanner = findViewById(R.id.ad_banner);
    RelativeLayout.LayoutParams adBannerParams = (RelativeLayout.LayoutParams) adBanner.getLayoutParams();
    if (adBannerParams != null) {
      adBannerParams.topMargin = ScreenInfoUtil.dip2px(this, 50);
    }
    adBanner.setVisibility(View.VISIBLE);
  }

  protected void layoutWithoutAd() {
    // Same margins without the top offset, except the seek bar area gets 120 dp. The banner is
    // INVISIBLE, so it still takes its layout space.
    RelativeLayout.LayoutParams layoutParams =
        (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
    if (layoutParams != null) {
      layoutParams.bottomMargin = ScreenInfoUtil.dip2px(this, 120);
    }

    RelativeLayout.LayoutParams subFunctionParams =
        (RelativeLayout.LayoutParams) findViewById(R.id.ly_sub_function).getLayoutParams();
    if (subFunctionParams != null) {
      subFunctionParams.bottomMargin = ScreenInfoUtil.dip2px(this, 50);
    }

    View seekbar = findViewById(R.id.seekbarlayout);
    RelativeLayout.LayoutParams seekBarParams = (RelativeLayout.LayoutParams) seekbar.getLayoutParams();
    if (seekBarParams != null) {
      seekBarParams.bottomMargin = ScreenInfoUtil.dip2px(this, 120);
    }
    seekbar.setLayoutParams(seekBarParams);

    RelativeLayout.LayoutParams bottomBarParams =
        (RelativeLayout.LayoutParams) findViewById(R.id.viewTemplateBottomBar1).getLayoutParams();

    if (bottomBarParams != null) {
      bottomBarParams.bottomMargin = ScreenInfoUtil.dip2px(this, 0);
    }
    View adBanner = findViewById(R.id.ad_banner);
    adBanner.setVisibility(View.INVISIBLE);
  }

  //关闭面板值相关的组件
  public void closePanels() {
    // Passing true also clears the canvas edit state when the photo editor was open.
    releaseViews(true);
  }

  public void showTextLabel() {
    // Adds a text item and highlights the label button for 500 ms, then clears the highlight from
    // a runnable on a new Handler.
    closePanels();
    bottomBar.setItemSelected(TemplateBottomItem.label, true);
    if (textView != null) {
      textView.addText();
    }
    new Handler().postDelayed(new Runnable() {
      @Override public void run() {
        try {
          bottomBar.setItemSelected(TemplateBottomItem.label, false);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }, 500);
  }

  public void shareCollage() {
    // Renders at the larger of the "middle" output size and the canvas width. For example, 1080
    // against 720 gives 1080, and 960 against 1080 gives 1080. The result reaches onBitmapSelected
    // 100 ms after it is ready.
    int outputSize = CollageConfig.getOutputSize("middle");
    int saveSize = outputSize <= templateWidth ? templateWidth : outputSize;
    templateView.saveBitmap(saveSize, new TemplateView.OnSaveBitmapListener() {
      @Override public void onBitmapReady(final Bitmap bitmap) {
        new Handler().postDelayed(new Runnable() {
          @Override public void run() {
            onBitmapSelected(bitmap);
          }
        }, 100);
      }
    });
  }

  /**
   * Used by getAdType. TopAD and NoAD choose layouts in onCreate, and any value other than NoAD
   * enlarges the height reserve.
   */
  public enum EnumAd {
    TopAD, BottomAD, NoAD
  }
}
