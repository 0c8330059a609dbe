/*
 * Keeps stickers in a list and draws them in order, so the last one is on top; each is placed by
 * its own view matrix. onTouchEvent picks a mode on ACTION_DOWN: the delete handle, the turn
 * handle, or a move after a hit test. It applies MOVE or TURN on each ACTION_MOVE, and on
 * ACTION_UP it turns an unmoved touch into a delete or edit callback. select changes the
 * selection, redraws and reports the change to the callback, while initCanvas clears the selection
 * without reporting it. getResultBitmap replays the same drawing order without the frame and
 * handles.
 */
package org.obvivex.lib.sticker.drawonview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.lib.sticker.core.Sticker;

/**
 * Draws stickers over the picture. A touch on a sticker selects it and drags it; the handle at the
 * selected sticker's top-left corner deletes it and the one at its bottom-right corner turns and
 * scales it; a tap on the selected sticker asks the callback to edit it. Touches that hit no
 * sticker pass through to the views below.
 */
public class StickerCanvasView extends View {

	public interface StickerCallBack {
		/** The selected sticker, or null once none is selected. */
		void onStickerSelected(Sticker sticker);

		/** A tap on the already selected sticker. */
		void onStickerEdit(Sticker sticker);

		/** The delete handle of the selected sticker was tapped. */
		void onStickerDelete();
	}

	/**
	 * The mode is set on ACTION_DOWN. Only MOVE and TURN change a matrix during ACTION_MOVE;
	 * DELETE waits for ACTION_UP.
	 */
	private static final int NONE = 0, MOVE = 1, TURN = 2, DELETE = 3;

	/**
	 * Pairs a sticker with the view-space matrix that places it; the sticker's own transform
	 * applies inside that matrix.
	 */
	private static class Item {
		Sticker sticker;
		Matrix matrix = new Matrix();
	}

	/**
	 * Drawing order: index 0 is at the bottom and the last item is on top. hitTest walks the list
	 * backwards, so the topmost sticker under the finger wins.
	 */
	private final List<Item> items = new ArrayList<Item>();
	private Item selected;
	private StickerCallBack callBack;
	private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float handleRadius;
	private final int touchSlop;
	private int mode = NONE;
	/**
	 * wasSelected records whether ACTION_DOWN landed on the sticker that was already selected.
	 * moved turns true once the finger goes beyond the touch slop from the down point.
	 */
	private boolean wasSelected, moved;
	/**
	 * downX/downY is the gesture start, used for the slop test; lastX/lastY is the previous event,
	 * used for incremental deltas.
	 */
	private float downX, downY, lastX, lastY;

	public StickerCanvasView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// With density 2 the handles are drawn with a 24 px radius, and near accepts touches
		// within 36 px of a handle centre.
		handleRadius = 12 * density;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(density);
		framePaint.setColor(Color.WHITE);
		markPaint.setStyle(Paint.Style.STROKE);
		markPaint.setStrokeWidth(2 * density);
		markPaint.setColor(Color.WHITE);
	}

	/** Starts with no stickers. */
	public void initCanvas() {
		items.clear();
		selected = null;
	}

	public void showCanvas() {
		setVisibility(VISIBLE);
		invalidate();
	}

	public void setStickerCallBack(StickerCallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * Adds a sticker on top and selects it. It is placed by matrix, then scale, then translate.
	 */
	public void addSticker(Sticker sticker, Matrix matrix, Matrix translate, Matrix scale) {
		Item item = new Item();
		item.sticker = sticker;
		// The order matters: the given matrix first, then scale, then translate. For example, with
		// an identity matrix, scale 0.5 and translate (100, 50), the sticker point (200, 0) lands
		// at (200, 50).
		item.matrix.set(matrix);
		item.matrix.postConcat(scale);
		item.matrix.postConcat(translate);
		items.add(item);
		select(item);
	}

	public void refreshStickers() {
		invalidate();
	}

	public int getStickersCount() {
		return items.size();
	}

	public void removeSelectedSticker() {
		if (selected != null) {
			items.remove(selected);
			// select(null) redraws the view and tells the callback that nothing is selected.
			select(null);
		}
	}

	/**
	 * The stickers alone, without the selection frame, at this view's size; a new bitmap per call,
	 * or null when there is nothing to draw.
	 */
	public Bitmap getResultBitmap() {
		// createBitmap rejects a zero size, so a view that has not been laid out also returns
		// null.
		if (items.isEmpty() || getWidth() <= 0 || getHeight() <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		for (Item item : items) {
			drawItem(canvas, item);
		}
		return bitmap;
	}

	private void select(Item item) {
		selected = item;
		invalidate();
		if (callBack != null) {
			callBack.onStickerSelected(item != null ? item.sticker : null);
		}
	}

	private void drawItem(Canvas canvas, Item item) {
		canvas.save();
		canvas.concat(item.matrix);
		item.sticker.draw(canvas);
		canvas.restore();
	}

	/** The corners top-left, top-right, bottom-right, bottom-left as x, y pairs. */
	private float[] corners(Item item) {
		// The unscaled sticker size is mapped through the item matrix, so the corners follow
		// rotation and scale and the frame may be a tilted quadrilateral.
		float w = item.sticker.getWidth(), h = item.sticker.getHeight();
		float[] pts = {0, 0, w, 0, w, h, 0, h};
		item.matrix.mapPoints(pts);
		return pts;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Item item : items) {
			drawItem(canvas, item);
		}
		if (selected == null) {
			return;
		}
		float[] c = corners(selected);
		Path frame = new Path();
		frame.moveTo(c[0], c[1]);
		frame.lineTo(c[2], c[3]);
		frame.lineTo(c[4], c[5]);
		frame.lineTo(c[6], c[7]);
		frame.close();
		canvas.drawPath(frame, framePaint);
		// The red delete handle with an X sits on corner 0 (top-left) and the blue turn handle
		// with a ring sits on corner 2 (bottom-right), the same indices onTouchEvent tests.
		float r = handleRadius;
		handlePaint.setColor(Color.RED);
		canvas.drawCircle(c[0], c[1], r, handlePaint);
		canvas.drawLine(c[0] - r / 2, c[1] - r / 2, c[0] + r / 2, c[1] + r / 2, markPaint);
		canvas.drawLine(c[0] - r / 2, c[1] + r / 2, c[0] + r / 2, c[1] - r / 2, markPaint);
		handlePaint.setColor(Color.BLUE);
		canvas.drawCircle(c[4], c[5], r, handlePaint);
		canvas.drawCircle(c[4], c[5], r / 2, markPaint);
	}

	private boolean near(float x, float y, float px, float py) {
		// Uses 1.5 times the drawn radius, so the touch target is larger than the visible circle.
		return Math.hypot(x - px, y - py) <= handleRadius * 1.5f;
	}

	private Item hitTest(float x, float y) {
		Matrix inverse = new Matrix();
		float[] pt = new float[2];
		for (int i = items.size() - 1; i >= 0; i--) {
			Item item = items.get(i);
			// A matrix that cannot be inverted, for example one scaled to zero, can never be hit
			// and is skipped.
			if (!item.matrix.invert(inverse)) {
				continue;
			}
			pt[0] = x;
			pt[1] = y;
			// Mapping the touch back into sticker space turns the test into a plain rectangle
			// check, whatever the rotation.
			inverse.mapPoints(pt);
			if (pt[0] >= 0 && pt[1] >= 0 && pt[0] <= item.sticker.getWidth()
					&& pt[1] <= item.sticker.getHeight()) {
				return item;
			}
		}
		return null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mode = NONE;
				moved = false;
				downX = lastX = x;
				downY = lastY = y;
				// Handles are tested before the hit test, so a handle that overlaps another
				// sticker still wins; when both handles are in reach, delete is tested first.
				if (selected != null) {
					float[] c = corners(selected);
					if (near(x, y, c[0], c[1])) {
						mode = DELETE;
						return true;
					}
					if (near(x, y, c[4], c[5])) {
						mode = TURN;
						return true;
					}
				}
				Item hit = hitTest(x, y);
				if (hit == null) {
					if (selected != null) {
						select(null);
					}
					// Returning false leaves the gesture to the views below, and its later events
					// do not come here.
					return false;
				}
				wasSelected = hit == selected;
				// Moving the hit item to the end raises it to the top of both the drawing order
				// and the hit order.
				items.remove(hit);
				items.add(hit);
				if (!wasSelected) {
					select(hit);
				}
				mode = MOVE;
				return true;
			case MotionEvent.ACTION_MOVE:
				if (selected == null) {
					return false;
				}
				if (Math.hypot(x - downX, y - downY) > touchSlop) {
					moved = true;
				}
				if (mode == MOVE) {
					selected.matrix.postTranslate(x - lastX, y - lastY);
				} else if (mode == TURN) {
					float[] c = corners(selected);
					// The centre is the midpoint of the diagonal from corner 0 to corner 2, which
					// stays the sticker's centre under any rotation.
					float cx = (c[0] + c[4]) / 2, cy = (c[1] + c[5]) / 2;
					double before = Math.hypot(lastX - cx, lastY - cy);
					// A previous point exactly on the centre would divide by zero, so that step is
					// skipped.
					if (before > 0) {
						// The scale is the ratio of the finger's distances from the centre, and
						// the rotation is the change in its angle; a finger moving from 100 px to
						// 150 px away scales the sticker by 1.5.
						float scale = (float) (Math.hypot(x - cx, y - cy) / before);
						float degrees = (float) Math.toDegrees(Math.atan2(y - cy, x - cx)
								- Math.atan2(lastY - cy, lastX - cx));
						selected.matrix.postScale(scale, scale, cx, cy);
						selected.matrix.postRotate(degrees, cx, cy);
					}
				}
				lastX = x;
				lastY = y;
				invalidate();
				return true;
			case MotionEvent.ACTION_UP:
				// Only a tap without movement counts. Without a callback, the view removes the
				// sticker itself.
				if (selected != null && mode == DELETE && !moved) {
					if (callBack != null) {
						callBack.onStickerDelete();
					} else {
						removeSelectedSticker();
					}
				} else if (selected != null && mode == MOVE && !moved && wasSelected && callBack != null) {
					callBack.onStickerEdit(selected.sticker);
				}
				mode = NONE;
				invalidate();
				return true;
			default:
				// Other actions are consumed only while a mode is active.
				return mode != NONE;
		}
	}
}
