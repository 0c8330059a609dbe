/*
 * Scroll state is one number, offsetX, in content coordinates. The children are a run of adapter
 * positions starting at firstPosition, whose left edge sits at firstLeft. Drags, flings and
 * scrollTo only change offsetX and request a layout. onLayout then calls fill, which moves
 * children that have left the view into per-view-type bins and adds new ones through obtainView,
 * reusing those binned views. It then places the children shifted by firstLeft - offsetX. A data
 * change sets a flag, and the next layout discards every child and rebuilds from position 0.
 */
package org.obvivex.lib.resource.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * A horizontal list: lays out only the items in view, hands the views that scroll out back to
 * the adapter as convert views, scrolls and flings with the finger and reports item taps.
 */
public class WBHorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /** Adapter position of the first child and its left edge in content coordinates. */
    private int firstPosition;
    private int firstLeft;
    /** Content x shown at the list's left edge. */
    private int offsetX;
    /**
     * Set by the observer and cleared in the next onLayout. Between those two points the current
     * children may not match the adapter.
     */
    private boolean dataChanged;
    /**
     * Bins are keyed by adapter view type. A view is filed under the type of the position it last
     * showed.
     */
    private final SparseArray<ArrayList<View>> recycled = new SparseArray<ArrayList<View>>();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            dataChanged = true;
            requestLayout();
        }
    };

    /**
     * On each frame this moves offsetX to the scroller's current x, lays out again, and posts
     * itself until the scroller has finished.
     */
    private final Runnable flingStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                offsetX = scroller.getCurrX();
                requestLayout();
                post(this);
            }
        }
    };

    public WBHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any fling in progress. Returning true is what makes
                // GestureDetector deliver the scroll, fling and tap events that follow.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Once a drag starts, the parent is stopped from taking the touch stream.
                getParent().requestDisallowInterceptTouchEvent(true);
                // distanceX is the previous x minus the current x, so moving the finger left gives
                // a positive value and raises offsetX.
                offsetX += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated so that a leftward swipe moves toward higher offsets. The
                // content end is not known here, so onLayout clamps offsetX and stops the scroller
                // when the fling passes the last item.
                scroller.fling(offsetX, 0, (int) -velocityX, 0, 0, Integer.MAX_VALUE / 2, 0, 0);
                post(flingStep);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // Only x is tested. Child index i is adapter position firstPosition + i.
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        int position = firstPosition + i;
                        performItemClick(child, position, adapter.getItemId(position));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The observer moves to the new adapter. The bins are emptied so that views from the old
        // adapter are never handed to the new one.
        if (this.adapter != null)
            this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null)
            adapter.registerDataSetObserver(observer);
        recycled.clear();
        removeAllViewsInLayout();
        firstPosition = 0;
        firstLeft = 0;
        offsetX = 0;
        dataChanged = false;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /** The list keeps no selection; adapters mark the picked item themselves. */
    @Override
    public void setSelection(int position) {
    }

    /** Scrolls so that content x {@code x} is at the left edge (kept within the content). */
    public void scrollTo(int x) {
        // Stopping the fling keeps flingStep from overwriting the new offset. Clamping happens at
        // the next layout, not here.
        scroller.forceFinished(true);
        offsetX = x;
        requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event goes to the detector before the children, so a drag that starts on a child
        // still scrolls. The plain | makes sure super is always called too.
        boolean handled = gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev) | handled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // When the height isn't exact, it comes from item 0 measured unconstrained, plus padding,
        // and capped by an AT_MOST size. That view then goes back into a bin, so the first layout
        // can reuse it.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null
                && adapter.getCount() > 0) {
            View child = obtainView(0);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST)
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            recycle(0, child);
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (adapter == null) {
            removeAllViewsInLayout();
            return;
        }
        if (dataChanged) {
            for (int i = 0; i < getChildCount(); i++)
                recycle(firstPosition + i, getChildAt(i));
            removeAllViewsInLayout();
            firstPosition = 0;
            firstLeft = 0;
            dataChanged = false;
        }
        int width = right - left;
        int count = adapter.getCount();
        // Keeps the view from scrolling past the start.
        if (offsetX < 0)
            offsetX = 0;
        fill(width, count);
        int lastRight = lastRight();
        // This applies only when the last adapter item is a child and ends left of the view's
        // right edge. For example, with width 300 and five items of 100, content is 500 wide. An
        // offsetX of 350 gives max = 200, and the refill adds the items on the left that are now
        // in view. Content narrower than the view gives max 0.
        if (firstPosition + getChildCount() >= count && lastRight < offsetX + width) {
            // The end is in view: keep the last item at the right edge.
            int max = Math.max(0, lastRight - width);
            if (offsetX > max) {
                offsetX = max;
                scroller.forceFinished(true);
                fill(width, count);
            }
        }
        // For example, firstLeft 200 and offsetX 250 place the first child at x = -50.
        int x = firstLeft - offsetX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            child.layout(x, getPaddingTop(), x + w, getPaddingTop() + child.getMeasuredHeight());
            x += w;
        }
    }

    /**
     * Keeps the children a gapless run that covers content x from offsetX to offsetX + width, as
     * far as the adapter has items.
     */
    private void fill(int width, int count) {
        // Drop the items that left the view on either side.
        while (getChildCount() > 0 && firstLeft + getChildAt(0).getMeasuredWidth() <= offsetX) {
            View child = getChildAt(0);
            firstLeft += child.getMeasuredWidth();
            recycle(firstPosition, child);
            removeViewInLayout(child);
            firstPosition++;
        }
        dropRight(width);
        // This happens when every child was dropped and the window start had run past the end, for
        // example after scrollTo far beyond the content. Restarting at 0 lets the add loop walk
        // forward from the beginning.
        if (getChildCount() == 0 && firstPosition >= count) {
            firstPosition = 0;
            firstLeft = 0;
        }
        // Add items on the right, then on the left, until the view is covered.
        int right = lastRight();
        while (right < offsetX + width && firstPosition + getChildCount() < count) {
            View child = addChild(firstPosition + getChildCount(), -1);
            right += child.getMeasuredWidth();
            // The new item lies wholly left of the view. This can only happen when no children
            // remain, so its position is firstPosition, and the window start moves past it.
            if (right <= offsetX) {
                removeViewInLayout(child);
                recycle(firstPosition, child);
                firstPosition++;
                firstLeft = right;
            }
        }
        // Each item put in front moves firstLeft left by its width. For example, firstLeft 100 and
        // offsetX 30 add one 80-wide item, and firstLeft becomes 20.
        while (firstLeft > offsetX && firstPosition > 0) {
            firstPosition--;
            firstLeft -= addChild(firstPosition, 0).getMeasuredWidth();
            dropRight(width);
        }
    }

    private void dropRight(int width) {
        // The last child's left edge, lastRight minus its width, is at or beyond the view's right
        // edge, so the child is wholly out of view.
        while (getChildCount() > 0 && lastRight() - getChildAt(getChildCount() - 1).getMeasuredWidth() >= offsetX + width) {
            View child = getChildAt(getChildCount() - 1);
            recycle(firstPosition + getChildCount() - 1, child);
            removeViewInLayout(child);
        }
    }

    /**
     * Sums measured widths from firstLeft. With no children it returns firstLeft.
     */
    private int lastRight() {
        int right = firstLeft;
        for (int i = 0; i < getChildCount(); i++)
            right += getChildAt(i).getMeasuredWidth();
        return right;
    }

    /**
     * Index -1 appends and 0 prepends. addViewInLayout with true adds the child without asking for
     * another layout pass.
     */
    private View addChild(int position, int index) {
        View child = obtainView(position);
        LayoutParams params = child.getLayoutParams();
        if (params == null)
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        addViewInLayout(child, index, params, true);
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // A positive width is exact, otherwise the item takes its own width. A positive height is
        // exact, otherwise the list's inner height is used exactly for MATCH_PARENT and as a cap
        // for WRAP_CONTENT.
        int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec = params.height > 0 ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(height, params.height == LayoutParams.MATCH_PARENT
                        ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
        child.measure(widthSpec, heightSpec);
        return child;
    }

    private View obtainView(int position) {
        ArrayList<View> bin = recycled.get(adapter.getItemViewType(position));
        // Takes the most recently binned view of this position's type, or null so the adapter
        // inflates a new one.
        View convertView = bin == null || bin.isEmpty() ? null : bin.remove(bin.size() - 1);
        return adapter.getView(position, convertView, this);
    }

    private void recycle(int position, View child) {
        // Positions past the current count are skipped because their view type can't be asked once
        // the adapter has shrunk. Negative types are never binned.
        if (position >= adapter.getCount())
            return;
        int type = adapter.getItemViewType(position);
        if (type < 0)
            return;
        ArrayList<View> bin = recycled.get(type);
        if (bin == null) {
            bin = new ArrayList<View>();
            recycled.put(type, bin);
        }
        bin.add(child);
    }
}
