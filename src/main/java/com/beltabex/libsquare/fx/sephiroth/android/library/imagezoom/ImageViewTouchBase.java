package com.beltabex.libsquare.fx.sephiroth.android.library.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.beltabex.libsquare.fx.sephiroth.android.library.imagezoom.graphics.BitmapDrawable2;

/**
 * ImageView that shows one bitmap through two matrices: the base matrix fits the bitmap into the
 * view (by the display type), and the user matrix, in view pixels, holds the zoom, pan, rotation
 * and mirror applied on top of it.
 */
public class ImageViewTouchBase extends ImageView {

    public enum DisplayType {
        /** The whole bitmap is shown, centred. */
        FIT_TO_SCREEN,
        /** The bitmap covers the view, centred and cropped. */
        FILL_TO_SCREEN
    }

    protected final Matrix baseMatrix = new Matrix();
    protected final Matrix userMatrix = new Matrix();
    private DisplayType displayType = DisplayType.FIT_TO_SCREEN;

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    /** Takes effect on the next fit: a new bitmap, a new view size or resetDisplay(). */
    public void setDisplayType(DisplayType type) {
        displayType = type;
    }

    public DisplayType getDisplayType() {
        return displayType;
    }

    /** Shows the bitmap fitted anew, dropping the zoom, pan, rotation and mirror. */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        userMatrix.reset();
        setImageBitmapWithStatKeep(bitmap);
    }

    /** Shows the bitmap with the current zoom, pan, rotation and mirror kept. */
    public void setImageBitmapWithStatKeep(Bitmap bitmap) {
        setImageDrawable(bitmap == null ? null : new BitmapDrawable2(bitmap));
        fitBaseMatrix();
    }

    public Bitmap getImageBitmap() {
        Drawable drawable = getDrawable();
        return drawable instanceof BitmapDrawable2 ? ((BitmapDrawable2) drawable).getBitmap() : null;
    }

    /** A new matrix that maps the bitmap's pixels to the view's. */
    public Matrix getImageViewMatrix() {
        Matrix m = new Matrix(baseMatrix);
        m.postConcat(userMatrix);
        return m;
    }

    /** The user zoom: 1 when the bitmap is just fitted. */
    public float getScale() {
        float[] v = new float[9];
        userMatrix.getValues(v);
        return (float) Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]);
    }

    /** Fits the bitmap again by the display type and drops the user's changes. */
    public void resetDisplay() {
        userMatrix.reset();
        fitBaseMatrix();
    }

    /** Zooms by factor about the view's centre. */
    public void zoomBy(float factor) {
        userMatrix.postScale(factor, factor, getWidth() / 2f, getHeight() / 2f);
        applyMatrix();
    }

    /** Zooms about the view's centre until getScale() is scale. */
    public void zoomTo(float scale) {
        zoomBy(scale / getScale());
    }

    /** Turns the picture by degrees about its own centre. */
    public void rotateBy(float degrees) {
        float[] c = getImageCenter();
        userMatrix.postRotate(degrees, c[0], c[1]);
        applyMatrix();
    }

    /** Turns the picture about its own centre until it stands at degrees. */
    public void setImageRotation(float degrees) {
        float[] v = new float[9];
        userMatrix.getValues(v);
        float current = (float) Math.toDegrees(Math.atan2(v[Matrix.MSKEW_Y], v[Matrix.MSCALE_X]));
        rotateBy(degrees - current);
    }

    /**
     * Mirrors the picture, as seen on screen, across the line through its centre at degrees / 2
     * from the horizontal: 180 swaps left and right, 0 swaps top and bottom.
     */
    public void mirror(float degrees) {
        double r = Math.toRadians(degrees);
        float cos = (float) Math.cos(r);
        float sin = (float) Math.sin(r);
        float[] c = getImageCenter();
        Matrix m = new Matrix();
        m.setValues(new float[] {cos, sin, 0, sin, -cos, 0, 0, 0, 1});
        m.preTranslate(-c[0], -c[1]);
        m.postTranslate(c[0], c[1]);
        userMatrix.postConcat(m);
        applyMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitBaseMatrix();
    }

    private float[] getImageCenter() {
        Drawable d = getDrawable();
        float[] c = d == null ? new float[] {0, 0}
                : new float[] {d.getIntrinsicWidth() / 2f, d.getIntrinsicHeight() / 2f};
        getImageViewMatrix().mapPoints(c);
        return c;
    }

    private void fitBaseMatrix() {
        baseMatrix.reset();
        Drawable d = getDrawable();
        int vw = getWidth();
        int vh = getHeight();
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            float bw = d.getIntrinsicWidth();
            float bh = d.getIntrinsicHeight();
            float scale = displayType == DisplayType.FILL_TO_SCREEN
                    ? Math.max(vw / bw, vh / bh) : Math.min(vw / bw, vh / bh);
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((vw - bw * scale) / 2f, (vh - bh * scale) / 2f);
        }
        applyMatrix();
    }

    protected void applyMatrix() {
        setImageMatrix(getImageViewMatrix());
    }
}
