/*
 * Shows one picture in a zoomable, rotatable image view layered over a background image view, and
 * keeps two bitmaps: the original picture and the latest result of the paint, texture and blur
 * effects. Effects run through BitmapEffectTask, and its callback swaps in the new result and then
 * reapplies a drop shadow or an edge fade, as the shadowApplied and mosaicApplied flags say. The
 * shadow and the fade only change the displayed bitmap, so createResultBitmap builds both again
 * when it exports. It draws the background drawable and the picture through the view's matrix,
 * scaled to the requested width. The straw color picker works on a snapshot of the picture, and
 * its picked color becomes the background. Every method relies on the child views that the
 * constructors find through initViews.
 */
package com.beltabex.collageart.view;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.beltabex.libsquare.filter.ColorFilterUtils;
import com.beltabex.libsquare.view.BitmapEffectTask;
import org.obvivex.lib.util.ScreenInfoUtil;
import com.photoart.squareart.collagemaker.R;

import com.beltabex.libsquare.fx.sephiroth.android.library.imagezoom.ImageViewTouch;
import com.beltabex.libsquare.fx.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import org.obvivex.lib.SysSnap.DragSnapView;
import org.obvivex.lib.filter.BitmapCallback;
import org.obvivex.lib.filter.EffectCallback;
import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.sticker.drawonview.StickerCanvasView;
import org.obvivex.lib.widget.size.SizeController;
import org.obvivex.lib.widget.straw.StrawWidget;
import org.obvivex.lib.widget.pointer.TouchPointView;

public class SizeView extends RelativeLayout implements StrawWidget.StrawListener, SizeController {

  /**
   * Called only from setBackgroundTop on API 16 and above, because View.setBackground exists from
   * that level.
   */
  @TargetApi(16)
  private void setViewBackground(ImageView view, Drawable drawable) {
    view.setBackground(drawable);
  }

  /**
   * Gets the arguments of onSizeChanged after the top-margin adjustment. When the margin was
   * changed, oldh holds the new top margin instead of the old height.
   */
  public static interface SizeChangedListener {
    void onSizeChanged2(int w, int h, int oldw, int oldh);
  }

  /**
   * The last color picked. setPictureImageBitmap paints it behind each new picture, and it is the
   * start value of the background color animation.
   */
  public int backgroundColor = Color.WHITE;
  /**
   * Drawn behind the picture when exporting. A BitmapDrawable here is recycled when a non-animated
   * color replaces it.
   */
  public Drawable backgroundDrawable;
  private ImageView backgroundView;
  private Context context;
  /**
   * Width in pixels of the faded band on each edge in fadeEdges; zero gives empty bands.
   */
  private int mosaicIntensity = 0;
  private SizeChangedListener sizeChangedListener;

  /**
   * Played on the background view each time setSquareBackground swaps the drawable. Fill-after
   * keeps the view fully opaque once the animation ends.
   */
  AlphaAnimation fadeAnimation = new AlphaAnimation(0.0F, 1.0F);
  DragSnapView dragSnapView;
  StickerCanvasView stickerCanvasView;

  /**
   * Each constructor keeps the context for creating the StrawWidget later and inflates the child
   * views.
   */
  public SizeView(Context context) {
    super(context);
    this.context = context;
    initViews();
  }

  public SizeView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    initViews();
  }

  public SizeView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;
    initViews();
  }

  /**
   * The view takes ownership of the bitmap. clearAll recycles the previous picture and effect
   * result and drops every effect resource, so the caller must not pass a bitmap it still uses
   * elsewhere. A null or recycled bitmap is ignored and the current state stays as it is.
   */
  public void setPictureImageBitmap(Bitmap bitmap) {
    if (bitmap != null) {
      if (bitmap.isRecycled()) {
        return;
      }
      clearAll();
      this.pictureBitmap = bitmap;
      this.pictureView.setImageBitmap(this.pictureBitmap);
      this.backgroundView.setBackgroundColor(this.backgroundColor);
    }
  }

  /**
   * Unlike setPictureImageBitmap, this keeps blurRes and drops only the paint and texture. When a
   * blur is set it clears the shadow and mosaic flags and runs the effects again on the new
   * picture. Otherwise the raw picture is shown with effectApplied false.
   */
  public void setPictureImageBitmapWithEffect(Bitmap bitmap) {
    if (bitmap != null) {
      if (bitmap.isRecycled()) {
        return;
      }
      this.paintRes = null;
      this.textureRes = null;
      this.pictureView.setImageBitmap(null);
      if ((this.pictureBitmap != null) && (!this.pictureBitmap.isRecycled())) {
        this.pictureBitmap.recycle();
        this.pictureBitmap = null;
      }
      if ((this.processedBitmap != null) && (!this.processedBitmap.isRecycled())) {
        this.processedBitmap.recycle();
        this.processedBitmap = null;
      }
      this.effectApplied = false;
      this.pictureBitmap = bitmap;
      this.pictureView.setImageBitmap(this.pictureBitmap);
      if (this.blurRes != null) {
        this.shadowApplied = false;
        this.mosaicApplied = false;
        applyEffects(null);
        return;
      }
    }
  }


  /**
   * Returns a new bitmap and leaves the source as it is. If allocation fails, it tries half size
   * and then quarter size; a failure on the quarter-size attempt is not caught here.
   */
  private Bitmap fadeEdges(Bitmap source) {
    if (source == null) {
      return source;
    }
    if (source.isRecycled()) {
      return source;
    }
    int intensity = this.mosaicIntensity;
    int width = source.getWidth();
    int height = source.getHeight();
    Bitmap result;
    try {
      result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
    } catch (Exception | OutOfMemoryError e1) {
      try {
        result = Bitmap.createBitmap(source.getWidth() / 2, source.getHeight() / 2, Bitmap.Config.ARGB_8888);
      } catch (Exception | OutOfMemoryError e2) {
        result = Bitmap.createBitmap(source.getWidth() / 4, source.getHeight() / 4, Bitmap.Config.ARGB_8888);
      }
    }
    // A smaller result, when memory ran short, takes the whole picture.
    width = result.getWidth();
    height = result.getHeight();
    Canvas canvas = new Canvas(result);
    Paint paint = new Paint();
    paint.setColor(Color.WHITE);
    Rect rect = new Rect(0, 0, width, height);
    canvas.drawRect(rect, paint);
    // The source is scaled into the whole result, so the smaller fallback sizes still hold the
    // full picture.
    canvas.drawBitmap(source, null, rect, paint);
    paint = new Paint();
    // Each of the four bands is masked with DST_IN by a linear gradient between the two given
    // colors, so the picture's alpha in the band follows the gradient's alpha. The corners are
    // masked twice. Example: intensity 40 on a 400x300 result gives bands x 0..40, x 360..400, y
    // 0..40 and y 260..300.
    paint.setShader(new LinearGradient(0.0F, 0.0F, intensity, 0.0F, 16777215, -1, Shader.TileMode.CLAMP));
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    canvas.drawRect(0.0F, 0.0F, intensity, height, paint);
    paint.setShader(new LinearGradient(width - intensity, 0.0F, width, 0.0F, -1, 16777215, Shader.TileMode.CLAMP));
    canvas.drawRect(width - intensity, 0.0F, width, height, paint);
    paint.setShader(new LinearGradient(0.0F, 0.0F, 0.0F, intensity, 16777215, -1, Shader.TileMode.CLAMP));
    canvas.drawRect(0.0F, 0.0F, width, intensity, paint);
    paint.setShader(new LinearGradient(0.0F, height - intensity, 0.0F, height, -1, 16777215, Shader.TileMode.CLAMP));
    canvas.drawRect(0.0F, height - intensity, width, height, paint);
    return result;
  }

  /**
   * Keeps the longer side of the source and sets the other side so the result has the ratio
   * (h+2L)/(w+2L). Example: a 100x200 source with L=10 gives width 200/(220/120)+0.5 = 109.59, so
   * 109. The picture goes into Rect(10,10,99,190), and the shadow fills the border around it. Null
   * input, recycled input or L<=0 returns the source itself. Otherwise the result is a new bitmap
   * and the source is not recycled.
   */
  public static Bitmap addShadow(Bitmap srcBitmap, int color, int shadowLength) {
    if (srcBitmap == null) {
      return srcBitmap;
    }
    if (srcBitmap.isRecycled()) {
      return srcBitmap;
    }
    if (shadowLength <= 0) {
      return srcBitmap;
    }

    int bitmapWidth = srcBitmap.getWidth();
    int bitmapHeight = srcBitmap.getHeight();

    // Keep the longer side and size the other one so the result has the aspect ratio of the image plus its shadow border

    Bitmap dstBitmap;
    Paint paint;
    Rect dstRect;
    Rect boundsRect;
    if (bitmapHeight > bitmapWidth) {
      int dstBitmapWidth = (int) ((float)bitmapHeight / ((float)(bitmapHeight + 2 * shadowLength) / (float)(bitmapWidth + 2 * shadowLength)) + 0.5F);
      dstBitmap = Bitmap.createBitmap(dstBitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(dstBitmap);
      paint = new Paint();
      paint.setColor(color);
      // A rectangle in the shadow color is filled with a blurred shadow layer of length L around
      // it, and the picture is later drawn over it.
      paint.setShadowLayer(shadowLength, 0.0F, 0.0F, color);
      dstRect = new Rect(shadowLength, shadowLength, dstBitmapWidth - shadowLength, bitmapHeight - shadowLength);
      boundsRect = new Rect(dstRect);
      canvas.drawRect(boundsRect, paint);
    } else {
      int dstBitmapHeight = (int) ((float)bitmapWidth * ((float)(bitmapHeight + 2 * shadowLength) / (float)(2 * shadowLength + bitmapWidth)) + 0.5F);
      dstBitmap = Bitmap.createBitmap(bitmapWidth, dstBitmapHeight, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(dstBitmap);
      paint = new Paint();
      paint.setColor(color);
      paint.setShadowLayer(shadowLength, 0.0F, 0.0F, color);
      dstRect = new Rect(shadowLength, shadowLength, bitmapWidth - shadowLength, dstBitmapHeight - shadowLength);
      boundsRect = new Rect(dstRect);
      canvas.drawRect(boundsRect, paint);
    }

    // The shadow layer is cleared so the picture itself is drawn without a second shadow.
    paint.setShadowLayer(0.0F, 0.0F, 0.0F, 0);
    Canvas canvas = new Canvas(dstBitmap);
    canvas.drawBitmap(srcBitmap, null, dstRect, paint);
    return dstBitmap;
  }

  /**
   * With no usable picture, the callback runs at once. Otherwise the result comes back
   * asynchronously through onBitmapReady.
   */
  private void applyEffects(EffectCallback callback) {
    if ((this.pictureBitmap == null) || (this.pictureBitmap.isRecycled())) {
      if (callback != null) {
        callback.onFinished();
      }
      return;
    }
    BitmapEffectTask.applyEffects(this.context, this.pictureBitmap, this.paintRes, this.textureRes, this.blurRes, new BitmapCallback() {
      @Override
      public void onBitmapReady(Bitmap result) {
        SizeView.this.effectApplied = true;
        // The view is cleared before the old result is recycled, so it never holds a recycled
        // bitmap while drawing.
        SizeView.this.pictureView.setImageBitmapWithStatKeep(null);
        // The original is never recycled here, even when the task hands it back unchanged as the
        // result.
        if ((SizeView.this.processedBitmap != null) && (!SizeView.this.processedBitmap.isRecycled()) && (SizeView.this.processedBitmap != SizeView.this.pictureBitmap)) {
          SizeView.this.processedBitmap.recycle();
        }
        SizeView.this.processedBitmap = result;
        SizeView.this.pictureView.setImageBitmapWithStatKeep(SizeView.this.processedBitmap);
        // The shadowed copy is only displayed, and processedBitmap stays unshadowed, so export can
        // add the shadow once itself.
        if ((SizeView.this.shadowRadius > 0) && (!SizeView.this.shadowApplied)) {
          if ((SizeView.this.processedBitmap == null) || (SizeView.this.processedBitmap.isRecycled())) {
            if ((SizeView.this.pictureBitmap != null) && (!SizeView.this.pictureBitmap.isRecycled())) {
              SizeView.this.pictureView.setImageBitmapWithStatKeep(SizeView.this.processedBitmap);
            }
          }
          else {
            Bitmap bitmap = SizeView.addShadow(SizeView.this.processedBitmap, Color.BLACK, SizeView.this.shadowRadius);
            SizeView.this.pictureView.setImageBitmapWithStatKeep(bitmap);
          }
          SizeView.this.shadowApplied = true;
        }

        // A radius of zero clears the flag, so a later positive setShadow draws the shadow again.
        if (SizeView.this.shadowRadius < 1) {
          SizeView.this.shadowApplied = false;
        }

        // The fade is applied again to the new result. setMosaicIntensity replaces the shadowed
        // display, if any, and clears shadowApplied.
        if (SizeView.this.mosaicApplied) {
          SizeView.this.setMosaicIntensity(SizeView.this.mosaicIntensity);
        }

        if (callback != null) {
          callback.onFinished();
        }
      }
    });
  }

  /**
   * ArgbEvaluator blends each color channel; animating the raw int would jump through unrelated
   * colors. The backgroundColor field is not updated here.
   */
  @TargetApi(11)
  private void animateBackgroundColor(int color) {
    ObjectAnimator animator = ObjectAnimator.ofInt(this.backgroundView, "backgroundColor", new int[] { this.backgroundColor, color });
    animator.setDuration(800L);
    animator.setEvaluator(new ArgbEvaluator());
    animator.start();
  }

  /**
   * Finds the child views that every other method uses. pointerView is later handed to the
   * StrawWidget.
   */
  private void initViews() {
    ((LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_collage, this, true);
    dragSnapView = (DragSnapView) findViewById(R.id.drag_snap_view);
    backgroundView = (ImageView) findViewById(R.id.img_bg);
    pictureView = ((ImageViewTouch) findViewById(R.id.img_pic));
    this.pictureView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
    this.pointerView = ((TouchPointView) findViewById(R.id.img_pointer));
    this.backgroundDrawable = new ColorDrawable(Color.WHITE);
    fadeAnimation.setDuration(800);
    fadeAnimation.setFillAfter(true);
    fadeAnimation.setAnimationListener(new Animation.AnimationListener() {

      public void onAnimationEnd(Animation animation) {

      }

      public void onAnimationRepeat(Animation animation) {
      }

      public void onAnimationStart(Animation animation) {
      }

    });

    stickerCanvasView = (StickerCanvasView) findViewById(R.id.img_facial);
    // The sticker canvas is initialized before it is shown.
    stickerCanvasView.initCanvas();
    stickerCanvasView.showCanvas();

  }

  /**
   * Below API 16 only the deprecated setBackgroundDrawable exists.
   */
  private void setBackgroundTop(Drawable drawable) {
    if (Build.VERSION.SDK_INT < 16) {
      this.backgroundView.setBackgroundDrawable(drawable);
    } else {
      setViewBackground(backgroundView, drawable);
    }
  }

  /**
   * size is the output width. The height follows the view's aspect ratio, and a square view gives
   * size x size. Shadow and fade are built fresh from processedBitmap, or from the picture if
   * there is no result, because the displayed copies are not kept. If both flags are set, the fade
   * wins because it is assigned last. The hue filter is applied only here, not on screen.
   */
  public Bitmap createResultBitmap(int size) {
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    float ratio = (float) this.getWidth() / (float) this.getHeight();
    int imageWidth = 0;
    int imageHeight = 0;
    Bitmap processed = null;
    if (this.getWidth() == this.getHeight()) {
      // If the ARGB_8888 bitmap comes back null, ARGB_4444 is tried next, and the method returns
      // null if that fails as well.
      Bitmap outBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
      if (outBitmap == null) {
        outBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
      }
      if (outBitmap == null) {
        return null;
      }
      Canvas outCanvas = new Canvas(outBitmap);
      outCanvas.drawColor(Color.WHITE);
      Rect bgBounds = null;
      if (this.backgroundDrawable != null) {
        // The drawable's on-screen bounds are saved and restored after it is drawn at export size,
        // so the live background keeps its layout.
        bgBounds = this.backgroundDrawable.copyBounds();
        this.backgroundDrawable.setBounds(0, 0, size, size);
        this.backgroundDrawable.draw(outCanvas);
      }
      paint.reset();
      paint.setAntiAlias(true);
      paint.setColorFilter(ColorFilterUtils.createHueFilter(hueValue));
      if (shadowApplied) {
        processed = addShadow((processedBitmap != null && !processedBitmap.isRecycled()) ? processedBitmap : pictureBitmap, Color.BLACK, this.shadowRadius);
      }
      try {
        if (mosaicApplied) {
          processed = fadeEdges((processedBitmap != null && !processedBitmap.isRecycled()) ? processedBitmap : pictureBitmap);
        }
      } catch (Exception ioe) {
      }

      // When neither shadow nor fade produced a bitmap, the effect result or else the original is
      // drawn as it stands.
      if ((processed == null) || (processed.isRecycled())) {
        if ((processedBitmap != null) && (!processedBitmap.isRecycled())) {
          processed = processedBitmap;
        } else if ((pictureBitmap != null) && (!pictureBitmap.isRecycled())) {
          processed = pictureBitmap;
        }
      }

      if ((processed != null) && (!processed.isRecycled())) {
        Matrix m = new Matrix();
        // The view matrix maps the bitmap to view pixels, and postScale maps view pixels to output
        // pixels. Example: a view 1080 wide exported at 2160 gives scale 2, so the picture's pan,
        // zoom and rotation carry over at double size.
        m.set(this.pictureView.getImageViewMatrix());
        float scale = (float) size / (float) this.pictureView.getWidth();
        m.postScale(scale, scale);
        outCanvas.drawBitmap(processed, m, paint);
        m.postScale(1 / scale, 1 / scale);
      }
      if (this.backgroundDrawable != null) {
        this.backgroundDrawable.setBounds(bgBounds);
      }
      return outBitmap;
    } else {
      // Example: a 1080x1350 view has ratio 0.8, so size 2048 gives a height of 2048/0.8+0.5 =
      // 2560.5, which is 2560.
      imageWidth = size;
      imageHeight = (int) (imageWidth / ratio + 0.5f);

      Bitmap bitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);

      Canvas outCanvas = new Canvas(bitmap);
      outCanvas.drawColor(Color.WHITE);
      Rect bgBounds = null;
      if (this.backgroundDrawable != null) {
        bgBounds = this.backgroundDrawable.copyBounds();
        this.backgroundDrawable.setBounds(0, 0, imageWidth, imageHeight);
        this.backgroundDrawable.draw(outCanvas);
      }
      paint.reset();
      paint.setAntiAlias(true);
      paint.setColorFilter(ColorFilterUtils.createHueFilter(hueValue));
      if (this.shadowApplied) {
        processed = addShadow((this.processedBitmap != null && !this.processedBitmap.isRecycled()) ? this.processedBitmap : this.pictureBitmap, Color.BLACK, this.shadowRadius);
      }
      try {
        if (this.mosaicApplied) {
          processed = fadeEdges((this.processedBitmap != null && !this.processedBitmap.isRecycled()) ? this.processedBitmap : this.pictureBitmap);
        }
      } catch (Exception ioe) {
      }
      if ((processed == null) || (processed.isRecycled())) {
        if ((this.processedBitmap != null) && (!this.processedBitmap.isRecycled())) {
          processed = this.processedBitmap;
        } else if ((this.pictureBitmap != null) && (!this.pictureBitmap.isRecycled())) {
          processed = this.pictureBitmap;
        }
      }
      if ((processed != null) && (!processed.isRecycled())) {
        Matrix m = new Matrix();
        m.set(this.pictureView.getImageViewMatrix());
        float scale = (float) imageWidth / (float) this.pictureView.getWidth();
        m.postScale(scale, scale);
        outCanvas.drawBitmap(processed, m, paint);
        m.postScale(1 / scale, 1 / scale);
      }
      if (this.backgroundDrawable != null) {
        this.backgroundDrawable.setBounds(bgBounds);
      }
      return bitmap;
    }

  }

  public void clearAll() {
    clearPictures();
  }

  /**
   * The value goes to pictureView.zoomBy. Rotation is set through setRotateDegree and
   * setSizeRotation.
   */
  public void rotateBy(float degrees) {
    this.pictureView.zoomBy(degrees);
  }

  /**
   * Always fades the original picture, even after an effect. It also sets mosaicApplied, so later
   * effect results and exports are faded too, and it clears shadowApplied because the faded
   * display has no shadow.
   */
  public void applyMosaicToPicture(int intensity, boolean flag) {
    this.mosaicIntensity = intensity;
    Bitmap fadedBitmap = fadeEdges(this.pictureBitmap);
    this.pictureView.setImageBitmap(null);
    this.pictureView.setImageBitmap(fadedBitmap);
    this.mosaicApplied = true;
    this.shadowApplied = false;
  }

  public void setDisplayType(ImageViewTouchBase.DisplayType type) {
    if (this.pictureView != null) {
      this.pictureView.setDisplayType(type);
      this.pictureView.resetDisplay();
    }

  }

  private TouchPointView pointerView;
  /**
   * True while the displayed picture carries a shadow that export must add again.
   */
  private boolean shadowApplied = false;
  private boolean mosaicApplied = false;
  /**
   * Set once an effect result has arrived, and cleared whenever the picture is replaced or
   * cleared. setMosaicIntensity reads it to choose the source to fade.
   */
  private boolean effectApplied = false;
  private WBRes paintRes;
  private Bitmap pictureBitmap;
  /**
   * The latest effect result. It is null until the first effect finishes, and it is recycled by
   * clearPictures and on each new result.
   */
  public Bitmap processedBitmap;
  private ImageViewTouch pictureView;
  private WBRes textureRes;
  private WBRes blurRes;
  /**
   * Shadow length in pixels passed to addShadow; zero means no shadow.
   */
  private int shadowRadius = 0;
  /**
   * Stored by setHueValue and read only by createResultBitmap's color filter.
   */
  private float hueValue = 0;

  /**
   * Only bitmap drawables are recycled; any other drawable is left untouched.
   */
  public void recycleDrawable(Drawable drawable) {
    if (drawable instanceof BitmapDrawable) {
      Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
      if (bitmap != null && !bitmap.isRecycled()) {
        bitmap.recycle();
      }
    }
  }

  // ACTION_STRAW
  private Boolean strawEnabled = false;
  private StrawWidget colorPicker = null;

  @Override
  public void setTouchLocked(Boolean locked) {
    this.pictureView.setLockTouch(locked);
  }

  /**
   * The non-animated path detaches and recycles a bitmap background before setting the color. The
   * animated path fades in a new ColorDrawable through setSquareBackground and recycles nothing.
   */
  @Override
  public void onColorPicked(int color, boolean animate) {
    backgroundColor = color;
    if (!animate) {
      if (backgroundDrawable instanceof BitmapDrawable) {
        setBackgroundTop(null);
        recycleDrawable(backgroundDrawable);
      }
      backgroundDrawable = new ColorDrawable(backgroundColor);
      setBackgroundTop(backgroundDrawable);
    } else {
      setSquareBackground(new ColorDrawable(color));
    }
  }

  /**
   * A null resource is ignored. shadowApplied is cleared so that, with a positive radius, the
   * effect callback adds the shadow to the new result.
   */
  public void setPaintRes(WBRes res, EffectCallback callback) {
    if (res == null)
      return;
    this.paintRes = res;
    this.shadowApplied = false;
    applyEffects(callback);
  }

  /**
   * The view is detached before the bitmaps are recycled. Shadow radius, hue and the shadow and
   * mosaic flags are kept for the next picture.
   */
  public void clearPictures() {

    this.paintRes = null;
    this.blurRes = null;
    this.textureRes = null;
    this.pictureView.setImageBitmap(null);

    if ((pictureBitmap != null) && (!pictureBitmap.isRecycled())) {
      pictureBitmap.recycle();
      pictureBitmap = null;
    }

    if ((processedBitmap != null) && (!processedBitmap.isRecycled())) {
      processedBitmap.recycle();
      processedBitmap = null;
    }
    effectApplied = false;

  }

  /**
   * A null blur is ignored. Both flags are cleared, so the blurred result gets a shadow in the
   * callback if the radius is positive, and the fade is not applied again.
   */
  public void setBlurRes(WBRes blur, EffectCallback callback) {
    if (blur == null)
      return;
    this.blurRes = blur;
    this.shadowApplied = false;
    this.mosaicApplied = false;
    applyEffects(callback);
  }

  /**
   * The drawable is sized to the view before it is faded in as the background.
   */
  public void showBackground() {
    if (backgroundDrawable == null) {
      backgroundDrawable = new ColorDrawable(Color.WHITE);
    }
    backgroundDrawable.setBounds(0, 0, getWidth(), getHeight());
    setSquareBackground(backgroundDrawable);
  }

  /**
   * A view-sized copy of the picture placed through the view matrix, without background, shadow,
   * fade or hue. The draw filter turns on antialiasing and bitmap filtering. With no usable
   * bitmap, a blank snapshot is returned.
   */
  public Bitmap getSnapshot() {
    Bitmap snap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(snap);
    canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
    Matrix matrix = new Matrix();
    matrix.set(pictureView.getImageViewMatrix());
    Bitmap bitmap = null;
    if ((processedBitmap != null) && !processedBitmap.isRecycled()) {
      bitmap = processedBitmap;
    } else if (pictureBitmap != null && !pictureBitmap.isRecycled()) {
      bitmap = pictureBitmap;
    } else {
      return snap;
    }
    canvas.drawBitmap(bitmap, matrix, null);
    return snap;
  }

  public void toggleDisplayType() {
    if (this.pictureView != null) {
      if (this.pictureView.getDisplayType() == ImageViewTouchBase.DisplayType.FILL_TO_SCREEN) {
        this.pictureView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
      } else {
        this.pictureView.setDisplayType(ImageViewTouchBase.DisplayType.FILL_TO_SCREEN);
      }
      this.pictureView.resetDisplay();
    }

  }

  /**
   * Needs a non-null backgroundDrawable, which initViews provides unless setSquareBackground was
   * given null.
   */
  public void refreshBackground() {
    this.backgroundDrawable.setBounds(0, 0, this.getWidth(), this.getHeight());
    this.invalidate();
  }

  public ImageViewTouchBase.DisplayType getDisplayType() {
    if (this.pictureView != null) {
      return pictureView.getDisplayType();
    } else {
      return ImageViewTouchBase.DisplayType.FIT_TO_SCREEN;
    }
  }

  public DragSnapView getDragSnapView() {
    return dragSnapView;
  }

  public SizeChangedListener getSizeChanged() {
    return sizeChangedListener;
  }

  public float getSizeScale() {
    return this.pictureView.getScale();
  }

  public StickerCanvasView getStickerCanvasView() {
    return stickerCanvasView;
  }

  /**
   * Example: a screen height of 1920 with dip2px giving 450 for 150dp and 270 for 90dp, and
   * h=1000, leaves a gap of 470. That gap is above 270, so marginGap is 270-235=35 and the top
   * margin shrinks by 35. A gap of 600 gives -30, and nothing changes. The cast needs the view to
   * sit in a FrameLayout.
   */
  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    // Reduce the top margin when much vertical space is left free on screen
    int threshold = 150;
    int topBarHeight = 90;
    int gapHeight = ScreenInfoUtil.screenHeight(getContext()) - ScreenInfoUtil.dip2px(getContext(), threshold) - h;
    if (gapHeight > ScreenInfoUtil.dip2px(getContext(), topBarHeight)) {
      int marginGap = ScreenInfoUtil.dip2px(getContext(), topBarHeight) - gapHeight / 2;
      if (marginGap > 0) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.getLayoutParams();
        params.topMargin = params.topMargin - marginGap;
        oldh = params.topMargin;
      }
    }
    if (sizeChangedListener != null)
      sizeChangedListener.onSizeChanged2(w, h, oldw, oldh);
  }

  /**
   * Below API 11 there is no ObjectAnimator, so the color is set at once.
   */
  public void setBackgroundTopColor(int color) {
    if (Build.VERSION.SDK_INT < 11) {
      this.backgroundView.setBackgroundColor(color);
      return;
    }
    animateBackgroundColor(color);
  }

  /**
   * Only stored; the screen is not redrawn, and the hue shows only in exported bitmaps.
   */
  public void setHueValue(float hue) {
    this.hueValue = hue;
  }

  public void setMosaicIntensity(int intensity) {
    this.mosaicIntensity = intensity;
    // After an effect on this picture has finished, the fade uses the effect result.
    // applyMosaicToPicture always uses the original.
    Bitmap fadedBitmap = fadeEdges(effectApplied ? this.processedBitmap : this.pictureBitmap);
    // The view is cleared first so it never briefly keeps the previous display copy alongside the
    // new one.
    this.pictureView.setImageBitmapWithStatKeep(null);
    this.pictureView.setImageBitmapWithStatKeep(fadedBitmap);
    this.mosaicApplied = true;
    this.shadowApplied = false;
  }

  public void setRotateDegree(float degree) {
    if (this.pictureView != null) {
      this.pictureView.setImageRotation(degree);
    }
  }

  public void setScale(float value) {
    if (this.pictureView != null) {
      this.pictureView.zoomTo(value);
    }
  }

  /**
   * Example: a length of 20 on a 1000x800 result shows a 1000x(1000*840/1040+0.5)=1000x808 bitmap
   * with the picture inset by 20 on each side.
   */
  public void setShadow(int length) {
    this.shadowRadius = length;
    if (shadowRadius > 0 && !shadowApplied) {
      Bitmap bitmap, newBitmap;
      // Only the display is shadowed, so export adds the one shadow itself.
      if (processedBitmap != null && !processedBitmap.isRecycled()) {
        newBitmap = processedBitmap;
        bitmap = addShadow(newBitmap, Color.BLACK, shadowRadius);
        pictureView.setImageBitmapWithStatKeep(null);
        pictureView.setImageBitmapWithStatKeep(bitmap);
      } else if (pictureBitmap != null && !pictureBitmap.isRecycled()) {
        newBitmap = pictureBitmap;
        bitmap = addShadow(newBitmap, Color.BLACK, shadowRadius);
        pictureView.setImageBitmapWithStatKeep(bitmap);
      }
      // The shadowed display replaces any fade, so the mosaic flag is cleared to keep export
      // consistent with the screen.
      mosaicApplied = false;
      shadowApplied = true;
    } else {
      // A zero radius or an already-applied shadow reruns the effect pipeline, which adds the
      // shadow again for a positive radius.
      shadowApplied = false;
      applyEffects(null);
    }
  }

  /**
   * Only sets the flag, with no redraw. It decides whether export adds a shadow and whether the
   * next setShadow draws one.
   */
  public void setShadowed(boolean apply) {
    shadowApplied = apply;
  }

  public void setSizeChanged(SizeChangedListener sizeChangedListener) {
    this.sizeChangedListener = sizeChangedListener;
  }

  /**
   * The value is handed straight to the picture view's mirror call.
   */
  public void setSizeReversal(float y) {
    pictureView.mirror(y);
  }

  public void setSizeRotation(float value) {
    pictureView.rotateBy(value);
  }

  public void setSizeRotationEnable(boolean rotationEnabled) {
    pictureView.setRotateEnabled(rotationEnabled);
  }

  public void setSizeScaleEnable(boolean enabled) {
    pictureView.setScaleEnabled(enabled);
  }

  /**
   * The previous drawable is not recycled here. The new one fades in from transparent over 800 ms.
   */
  public void setSquareBackground(Drawable drawable) {
    backgroundDrawable = drawable;
    setBackgroundTop(backgroundDrawable);
    backgroundView.startAnimation(fadeAnimation);
  }

  /**
   * The widget is created once, lazily, with this view as both its straw listener and size
   * controller. The snapshot is taken only when picking is enabled, so later picture changes are
   * not seen until it is enabled again. If no snapshot is available, picking stays off.
   */
  public void setStrawable(Boolean enabled) {
    if (strawEnabled == enabled)
      return;
    strawEnabled = enabled;
    if (colorPicker == null) {
      colorPicker = new StrawWidget(context, pointerView);
      colorPicker.setListeners(this, this);
    }
    if (enabled) {
      Bitmap snapshot = getSnapshot();
      if (snapshot != null)
        colorPicker.setBitmap(snapshot);
      else
        enabled = false;
    }
    colorPicker.setStrawEnabled(enabled);
  }

}
