package com.miribex.libcollage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.miribex.libcollage.frame.res.FrameBorderRes;
import com.miribex.libcollage.widget.gradient.HueFilterUtils;

import org.obvivex.imagefilter.FilterHelper;
import org.obvivex.imagefilter.res.FilterRes;
import org.obvivex.lib.collagelib.resource.TemplateRes;
import org.obvivex.lib.resource.WBImageRes;
import org.obvivex.lib.sticker.core.BitmapSticker;
import org.obvivex.lib.sticker.drawonview.StickerCanvasView;
import org.obvivex.lib.text.TextStickerView;
import org.obvivex.lib.util.ScreenInfoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The collage canvas. It draws, in order: the background (a colour, or a gradient, picture or
 * blurred photo over it, hue-shifted), the template's cells each holding one photo scaled to cover
 * it, the frame, and the sticker layer (a child view, also used for text). Cells are laid out
 * from the template's fractions at the view's size; an edge on the canvas border is inset by the
 * outer width, an edge shared with another cell by the inner width, so equal slider values give
 * equal spacing everywhere. The corner radius rounds every cell and the rotation turns every cell
 * round its centre.
 * <p>
 * A tap on a cell opens the photo editor for it (a second tap or a tap outside the cells closes
 * it); dragging a cell onto another swaps their photos.
 */
public class TemplateView extends RelativeLayout {

    public interface OnFilterClickListener {
        void onRemoveFilterBar(RelativeLayout view);
    }

    public interface OnSwapStartListener {
        void onSwapStart(View view, int index, String tag);
    }

    public interface OnSwapEndListener {
        void onSwapEnd(View view, String tag);
    }

    public interface OnPhotoEditorListener {
        void onShowEditor(RelativeLayout view);

        void onHideEditor(RelativeLayout view);
    }

    public interface OnSaveBitmapListener {
        void onBitmapReady(Bitmap bitmap);
    }

    /** One photo and the edits made to it; it moves with the photo when two cells swap. */
    private static class Photo {
        Bitmap source;
        Bitmap filtered;
        /** Flips and turns, in the order made, about the photo's centre. */
        final Matrix edit = new Matrix();

        Bitmap shown() {
            return filtered != null ? filtered : source;
        }
    }

    public int imageCount;
    public List<Bitmap> bitmapList;
    public OnSwapEndListener swapEndListener;
    public OnSwapStartListener swapStartListener;
    public OnPhotoEditorListener photoEditorListener;
    private OnFilterClickListener filterClickListener;

    private TemplateRes template;
    private final List<Photo> photos = new ArrayList<Photo>();
    /** Outer and inner insets in dp; the outer one is twice the outer slider value. */
    private int outerWidth;
    private int innerWidth;
    private int cornerRadius;
    private int rotationDegree;
    private boolean shadow;
    private int shadowValue = 10;

    private int backgroundColor = Color.WHITE;
    private Drawable backgroundDrawable;
    private Bitmap blurBitmap;
    private ColorFilter hueFilter;
    private FrameBorderRes frameBorder;

    /** The cell being edited, or -1; its outline shows while highlighted. */
    private int editIndex = -1;
    private boolean highlighted;
    private int downIndex = -1;
    private boolean dragging;
    private float downX, downY;
    private final int touchSlop;

    private final StickerCanvasView stickerCanvas;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        stickerCanvas = new StickerCanvasView(context, null);
        addView(stickerCanvas, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Lays the photos into template; the caller has already given the view this height and width. */
    public void setTemplate(TemplateRes template, int height, int width) {
        this.template = template;
        requestLayout();
        invalidate();
    }

    public void setBitmapList(List<Bitmap> bitmaps) {
        bitmapList = bitmaps;
    }

    /** Puts photo i into cell i, dropping earlier photos and their edits. */
    public void setCollageImages(List<Bitmap> bitmaps, boolean reset) {
        destroyImages();
        for (Bitmap bitmap : bitmaps) {
            Photo photo = new Photo();
            photo.source = bitmap;
            photos.add(photo);
        }
        invalidate();
    }

    public void setShadow(boolean shadow) {
        this.shadow = shadow;
        invalidate();
    }

    /** Shadow size, 0 to 25. */
    public void setShadowValue(int value) {
        shadowValue = value;
        invalidate();
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        backgroundDrawable = null;
        invalidate();
    }

    public void setViewGradientBackground(Drawable drawable) {
        backgroundDrawable = drawable;
        invalidate();
    }

    /** A background picture, tiled (FitType.TITLE) or stretched over the canvas. */
    public void setBackgroundRes(int kind, WBImageRes res) {
        Bitmap bitmap = res.getImageBitmap();
        if (bitmap == null)
            return;
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        if (res.getFitType() == WBImageRes.FitType.TITLE)
            drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        backgroundDrawable = drawable;
        invalidate();
    }

    /** The blurred photo background; the bitmap of the one it replaces is recycled. */
    public void setBlurBackground(BitmapDrawable drawable, Bitmap bitmap) {
        if (blurBitmap != null && blurBitmap != bitmap && !blurBitmap.isRecycled())
            blurBitmap.recycle();
        blurBitmap = bitmap;
        backgroundDrawable = drawable;
        invalidate();
    }

    /** Hue turn of the background in degrees, -180 to 180; shown by refreshHue. */
    public void setHueValue(float hue) {
        hueFilter = hue == 0 ? null : HueFilterUtils.createHueFilter(hue);
    }

    public void refreshHue() {
        invalidate();
    }

    public void setFrameBorder(FrameBorderRes res) {
        frameBorder = res;
        invalidate();
    }

    /** The frame is drawn at the canvas's current size, so this just sets it. */
    public void resizeFrameBorder(FrameBorderRes res, int width, int height) {
        setFrameBorder(res);
    }

    /**
     * Sets the outer and inner widths in dp; -1 keeps one. The first value (the slider position)
     * is not needed: the outer slider sends (v, -1, 2v), the inner one (v, v, -1).
     */
    public void changeBorder(int value, int inner, int outer) {
        if (inner != -1)
            innerWidth = inner;
        if (outer != -1)
            outerWidth = outer;
        invalidate();
    }

    /** The outer slider value. */
    public float getOuterWidth() {
        return outerWidth / 2;
    }

    /** The inner slider value. */
    public float getInnerWidth() {
        return innerWidth;
    }

    /** Corner radius in px. */
    public void setCornerRadius(int radius) {
        cornerRadius = radius;
        invalidate();
    }

    /** The corner radius in dp, the corner slider's unit. */
    public float getRadius() {
        return ScreenInfoUtil.px2dip(getContext(), cornerRadius);
    }

    /** Turns every cell by degrees (-15 to 15) round its centre. */
    public void setRotationDegree(int degree) {
        rotationDegree = degree;
        invalidate();
    }

    public int getRotationDegree() {
        return rotationDegree;
    }

    /** Hides the edited cell's outline. */
    public void clearSelection() {
        highlighted = false;
        invalidate();
    }

    /** Ends editing: the editor's actions no longer apply to a cell. */
    public void clearEditState() {
        editIndex = -1;
        highlighted = false;
        invalidate();
    }

    private Photo editedPhoto() {
        return editIndex >= 0 && editIndex < photos.size() ? photos.get(editIndex) : null;
    }

    /** Shows the edited photo through filter (the first filter is the original). */
    public void setFilter(FilterRes filter) {
        Photo photo = editedPhoto();
        if (photo == null)
            return;
        if (photo.filtered != null)
            photo.filtered.recycle();
        photo.filtered = filter.getFilterType() == FilterHelper.FilterType.ORIGINAL ? null
                : FilterHelper.applyFilter(getContext(), photo.source, filter.getFilterType());
        invalidate();
    }

    /** Flips the edited photo: 0 top to bottom, otherwise left to right. */
    public void flip(int degree) {
        Photo photo = editedPhoto();
        if (photo == null)
            return;
        if (degree == 0)
            photo.edit.postScale(1, -1);
        else
            photo.edit.postScale(-1, 1);
        invalidate();
    }

    /** Turns the edited photo by degrees, counterclockwise. */
    public void rotate(int degree) {
        Photo photo = editedPhoto();
        if (photo == null)
            return;
        photo.edit.postRotate(-degree);
        invalidate();
    }

    /** Adds a sticker a third of the canvas wide in its middle. */
    public void addSticker(Bitmap bitmap) {
        BitmapSticker sticker = new BitmapSticker(getWidth());
        sticker.setBitmap(bitmap);
        float s = getWidth() / 3f / sticker.getWidth();
        Matrix scale = new Matrix();
        scale.postScale(s, s);
        Matrix translate = new Matrix();
        translate.postTranslate(getWidth() / 3f, (getHeight() - sticker.getHeight() * s) / 2);
        stickerCanvas.addSticker(sticker, new Matrix(), translate, scale);
    }

    public int getStickerCount() {
        return stickerCanvas.getStickersCount();
    }

    public void destroyStickers() {
        stickerCanvas.initCanvas();
    }

    /** Lets go of the photos and recycles the filtered copies; the photos stay the caller's. */
    public void destroyImages() {
        for (Photo photo : photos) {
            if (photo.filtered != null && !photo.filtered.isRecycled())
                photo.filtered.recycle();
        }
        photos.clear();
        editIndex = -1;
    }

    public void refreshView() {
        invalidate();
    }

    public StickerCanvasView getSfcView_faces() {
        return stickerCanvas;
    }

    /** Text stickers live on the sticker layer; textView hears of their selection and edits. */
    public void bindTextView(TextStickerView textView) {
        stickerCanvas.setStickerCallBack(textView);
    }

    public void setFilterOnClickListener(OnFilterClickListener listener) {
        filterClickListener = listener;
    }

    /**
     * Draws the collage, stickers and text included, width pixels wide in the canvas's shape,
     * and hands it over at once.
     */
    public void saveBitmap(int width, OnSaveBitmapListener listener) {
        float s = (float) width / getWidth();
        Bitmap bitmap = Bitmap.createBitmap(width, Math.round(getHeight() * s), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(s, s);
        drawCollage(canvas, false);
        Bitmap stickers = stickerCanvas.getResultBitmap();
        if (stickers != null) {
            canvas.drawBitmap(stickers, 0, 0, paint);
            stickers.recycle();
        }
        listener.onBitmapReady(bitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawCollage(canvas, true);
    }

    private int dp(float value) {
        return ScreenInfoUtil.dip2px(getContext(), value);
    }

    /** Cell i at the view's size, before rotation. */
    private RectF cellRect(int i) {
        RectF f = template.getCells().get(i);
        float outer = dp(outerWidth), inner = dp(innerWidth);
        float w = getWidth(), h = getHeight();
        return new RectF(f.left * w + (f.left <= 0 ? outer : inner), f.top * h + (f.top <= 0 ? outer : inner),
                f.right * w - (f.right >= 1 ? outer : inner), f.bottom * h - (f.bottom >= 1 ? outer : inner));
    }

    private void drawCollage(Canvas canvas, boolean onScreen) {
        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColor(backgroundColor);
        paint.setColorFilter(hueFilter);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        if (backgroundDrawable != null) {
            backgroundDrawable.setBounds(0, 0, getWidth(), getHeight());
            backgroundDrawable.setColorFilter(hueFilter);
            backgroundDrawable.draw(canvas);
        }
        paint.setColorFilter(null);

        if (template != null) {
            for (int i = 0; i < template.getImageCount(); i++) {
                RectF rect = cellRect(i);
                if (rect.width() <= 0 || rect.height() <= 0)
                    continue;
                canvas.save();
                canvas.rotate(rotationDegree, rect.centerX(), rect.centerY());
                Path path = new Path();
                path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
                if (shadow) {
                    paint.setColor(Color.WHITE);
                    paint.setShadowLayer(dp(shadowValue) / 2f, dp(shadowValue) / 4f, dp(shadowValue) / 4f, 0x80000000);
                    canvas.drawPath(path, paint);
                    paint.clearShadowLayer();
                }
                canvas.clipPath(path);
                Photo photo = i < photos.size() ? photos.get(i) : null;
                if (photo == null || photo.shown() == null || photo.shown().isRecycled())
                    canvas.drawColor(Color.LTGRAY);
                else
                    canvas.drawBitmap(photo.shown(), photoMatrix(photo, rect), paint);
                canvas.restore();
                if (onScreen && highlighted && i == editIndex) {
                    canvas.save();
                    canvas.rotate(rotationDegree, rect.centerX(), rect.centerY());
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(dp(3));
                    paint.setColor(Color.rgb(255, 102, 102));
                    canvas.drawPath(path, paint);
                    paint.setStyle(Paint.Style.FILL);
                    canvas.restore();
                }
            }
        }

        if (frameBorder != null && frameBorder.getWidth() > 0) {
            float band = dp(frameBorder.getWidth());
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(band);
            paint.setColor(frameBorder.getColor());
            canvas.drawRect(band / 2, band / 2, getWidth() - band / 2, getHeight() - band / 2, paint);
            paint.setStyle(Paint.Style.FILL);
        }
    }

    /** Scales the turned and flipped photo to cover rect, centred. */
    private Matrix photoMatrix(Photo photo, RectF rect) {
        Bitmap bitmap = photo.shown();
        Matrix matrix = new Matrix();
        matrix.setTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postConcat(photo.edit);
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(bounds);
        float s = Math.max(rect.width() / bounds.width(), rect.height() / bounds.height());
        matrix.postScale(s, s);
        matrix.postTranslate(rect.centerX(), rect.centerY());
        return matrix;
    }

    /** The cell under x, y (taking the cells' rotation into account), or -1. */
    private int cellAt(float x, float y) {
        if (template == null)
            return -1;
        for (int i = 0; i < template.getImageCount(); i++) {
            RectF rect = cellRect(i);
            Matrix unturn = new Matrix();
            unturn.setRotate(-rotationDegree, rect.centerX(), rect.centerY());
            float[] point = { x, y };
            unturn.mapPoints(point);
            if (rect.contains(point[0], point[1]))
                return i;
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downIndex = cellAt(x, y);
                dragging = false;
                downX = x;
                downY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && downIndex >= 0 && Math.hypot(x - downX, y - downY) > touchSlop) {
                    dragging = true;
                    if (swapStartListener != null)
                        swapStartListener.onSwapStart(this, downIndex, String.valueOf(downIndex));
                }
                return true;
            case MotionEvent.ACTION_UP:
                int upIndex = cellAt(x, y);
                if (dragging) {
                    dragging = false;
                    if (upIndex >= 0 && upIndex != downIndex && upIndex < photos.size() && downIndex < photos.size()) {
                        Collections.swap(photos, downIndex, upIndex);
                        invalidate();
                    }
                    if (swapEndListener != null)
                        swapEndListener.onSwapEnd(this, String.valueOf(upIndex));
                } else if (upIndex >= 0 && upIndex != editIndex) {
                    editIndex = upIndex;
                    if (photoEditorListener != null)
                        photoEditorListener.onShowEditor(this);
                    highlighted = true;
                    invalidate();
                } else if (editIndex >= 0) {
                    if (photoEditorListener != null)
                        photoEditorListener.onHideEditor(this);
                    clearEditState();
                }
                return true;
            default:
                return true;
        }
    }
}
