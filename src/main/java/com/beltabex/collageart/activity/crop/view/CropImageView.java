/*
 * Shows a bitmap scaled to fit and centred in the view, with a crop frame over it, both kept as
 * rectangles in view pixels. layoutFrame works out the picture rectangle and places the frame
 * again whenever the picture, the ratio or the view size changes, which discards any earlier
 * dragging. Touch handling picks a drag mode on ACTION_DOWN and applies each later move to the
 * frame. getCropImage maps the frame back into bitmap pixels. setDrawable accepts only a
 * BitmapDrawable.
 */
package com.beltabex.collageart.activity.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted into the view with a crop frame on it. Dragging inside the frame moves
 * it, dragging a corner resizes it; both stay on the picture.
 */
public class CropImageView extends View {
    /**
     * Edge flags are separate bits, so a corner is two flags ORed together, for example LEFT | TOP
     * = 3. MOVE shares no bit with them, and 0 means no drag.
     */
    private static final int LEFT = 1, TOP = 2, RIGHT = 4, BOTTOM = 8, MOVE = 16;

    private Drawable drawable;
    private Bitmap bitmap;
    // Where the picture is drawn, and the frame on it, in view pixels.
    private final RectF imageRect = new RectF();
    private final RectF frame = new RectF();
    /**
     * Requested frame size. Each side is capped at the picture's shown size, and 0 means the full
     * side.
     */
    private int frameWidth, frameHeight;
    private float ratioWH;
    /**
     * Set on ACTION_DOWN, read on every ACTION_MOVE, and reset to 0 on any other action.
     */
    private int dragMode;
    /**
     * The previous touch point, which gives the delta for MOVE.
     */
    private float lastX, lastY;

    /**
     * touchSize is the corner hit tolerance (24dp). minSize is the smallest frame side a corner
     * drag allows (32dp).
     */
    private final float touchSize, minSize;
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint();

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchSize = 24 * density;
        minSize = 32 * density;
        dimPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        handlePaint.setColor(Color.WHITE);
    }

    /**
     * Shows a BitmapDrawable (null clears the view) with a frame of frameWidth x frameHeight view
     * pixels centred on it; 0 makes the frame cover the whole picture.
     */
    public void setDrawable(Drawable drawable, int frameWidth, int frameHeight) {
        this.drawable = drawable;
        // Any Drawable that is not a BitmapDrawable fails this cast.
        bitmap = drawable == null ? null : ((BitmapDrawable) drawable).getBitmap();
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        // Before the view has a size this returns early, and onSizeChanged lays the frame out
        // later.
        layoutFrame();
        invalidate();
    }

    /**
     * Keeps the frame's width/height at ratio; 0 lets it take any shape. The frame starts again
     * from its first size.
     */
    public void setFloatRatioWH(float ratio) {
        ratioWH = ratio;
        layoutFrame();
        invalidate();
    }

    /**
     * A new bitmap of the framed part at the picture's own resolution, or null without a picture.
     */
    public Bitmap getCropImage() {
        if (bitmap == null || imageRect.isEmpty()) {
            return null;
        }
        // One factor serves both axes because imageRect keeps the bitmap's aspect. For example, a
        // 2000px-wide bitmap shown 500px wide gives 4, so a frame edge 100px past imageRect.left
        // maps to x 400.
        float scale = bitmap.getWidth() / imageRect.width();
        // Clamping keeps rounding from reaching past the bitmap's edges.
        int left = Math.max(0, Math.round((frame.left - imageRect.left) * scale));
        int top = Math.max(0, Math.round((frame.top - imageRect.top) * scale));
        int right = Math.min(bitmap.getWidth(), Math.round((frame.right - imageRect.left) * scale));
        int bottom = Math.min(bitmap.getHeight(), Math.round((frame.bottom - imageRect.top) * scale));
        Bitmap crop = Bitmap.createBitmap(right - left, bottom - top, Bitmap.Config.ARGB_8888);
        new Canvas(crop).drawBitmap(bitmap, new Rect(left, top, right, bottom),
                new Rect(0, 0, crop.getWidth(), crop.getHeight()), null);
        return crop;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutFrame();
    }

    private void layoutFrame() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The smaller ratio makes the whole bitmap fit. For example, 2000x1000 in a 1000x1000 view
        // gives 0.5, so imageRect is (0, 250, 1000, 750).
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        drawable.setBounds(Math.round(imageRect.left), Math.round(imageRect.top),
                Math.round(imageRect.right), Math.round(imageRect.bottom));

        float fw = frameWidth > 0 ? Math.min(frameWidth, w) : w;
        float fh = frameHeight > 0 ? Math.min(frameHeight, h) : h;
        // The side that is too long for the ratio is shortened. For example, 400x300 at ratio 1
        // becomes 300x300.
        if (ratioWH > 0) {
            if (fw / fh > ratioWH) {
                fw = fh * ratioWH;
            } else {
                fh = fw / ratioWH;
            }
        }
        frame.set(imageRect.centerX() - fw / 2, imageRect.centerY() - fh / 2,
                imageRect.centerX() + fw / 2, imageRect.centerY() + fh / 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false without a picture passes the gesture on to other views.
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragMode = hitTest(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == MOVE) {
                    moveFrame(x - lastX, y - lastY);
                } else if (dragMode != 0) {
                    resizeFrame(x, y);
                }
                invalidate();
                break;
            default:
                dragMode = 0;
                break;
        }
        // The point is stored on every event, including ACTION_DOWN, so the first move's delta
        // starts at the press.
        lastX = x;
        lastY = y;
        // Returning true keeps the later events of the gesture coming to this view.
        return true;
    }

    /**
     * The corner under the finger as two edge flags, MOVE inside the frame, else 0.
     */
    private int hitTest(float x, float y) {
        int edges = 0;
        // Because of the else, a frame narrower than twice touchSize resolves to the left or top
        // edge.
        if (Math.abs(x - frame.left) < touchSize) {
            edges |= LEFT;
        } else if (Math.abs(x - frame.right) < touchSize) {
            edges |= RIGHT;
        }
        if (Math.abs(y - frame.top) < touchSize) {
            edges |= TOP;
        } else if (Math.abs(y - frame.bottom) < touchSize) {
            edges |= BOTTOM;
        }
        // Only a corner, meaning one horizontal and one vertical flag, starts a resize. A lone
        // edge hit falls through to MOVE or 0.
        if ((edges & (LEFT | RIGHT)) != 0 && (edges & (TOP | BOTTOM)) != 0) {
            return edges;
        }
        return frame.contains(x, y) ? MOVE : 0;
    }

    private void moveFrame(float dx, float dy) {
        // The delta is clamped so the frame never leaves imageRect. For example, frame.left 10
        // over imageRect.left 0 turns dx -30 into -10.
        dx = Math.max(imageRect.left - frame.left, Math.min(dx, imageRect.right - frame.right));
        dy = Math.max(imageRect.top - frame.top, Math.min(dy, imageRect.bottom - frame.bottom));
        frame.offset(dx, dy);
    }

    /**
     * Puts the dragged corner at (x, y) within the picture; the opposite corner stays.
     */
    private void resizeFrame(float x, float y) {
        float left = frame.left, top = frame.top, right = frame.right, bottom = frame.bottom;
        if ((dragMode & LEFT) != 0) {
            // The dragged edge stops minSize before the opposite edge and is also kept inside the
            // picture.
            left = Math.max(imageRect.left, Math.min(x, right - minSize));
        } else {
            right = Math.min(imageRect.right, Math.max(x, left + minSize));
        }
        if ((dragMode & TOP) != 0) {
            top = Math.max(imageRect.top, Math.min(y, bottom - minSize));
        } else {
            bottom = Math.min(imageRect.bottom, Math.max(y, top + minSize));
        }
        // The side that is too long for the ratio is shortened at the dragged corner. For example,
        // 200x100 at ratio 1 while dragging LEFT gives left = right - 100.
        if (ratioWH > 0) {
            float w = right - left, h = bottom - top;
            if (w / h > ratioWH) {
                w = h * ratioWH;
            } else {
                h = w / ratioWH;
            }
            if ((dragMode & LEFT) != 0) {
                left = right - w;
            } else {
                right = left + w;
            }
            if ((dragMode & TOP) != 0) {
                top = bottom - h;
            } else {
                bottom = top + h;
            }
        }
        frame.set(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        drawable.draw(canvas);
        // The top and bottom bands span the picture's width, and the side bands cover only the
        // frame's height, so no area is dimmed twice.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frame.top, dimPaint);
        canvas.drawRect(imageRect.left, frame.bottom, imageRect.right, imageRect.bottom, dimPaint);
        canvas.drawRect(imageRect.left, frame.top, frame.left, frame.bottom, dimPaint);
        canvas.drawRect(frame.right, frame.top, imageRect.right, frame.bottom, dimPaint);
        canvas.drawRect(frame, framePaint);
        // Each handle is a square touchSize / 2 wide, centred on a corner.
        float half = touchSize / 4;
        for (float cx : new float[]{frame.left, frame.right}) {
            for (float cy : new float[]{frame.top, frame.bottom}) {
                canvas.drawRect(cx - half, cy - half, cx + half, cy + half, handlePaint);
            }
        }
    }
}
