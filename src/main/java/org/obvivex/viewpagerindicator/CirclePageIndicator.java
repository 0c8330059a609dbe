/*
 * Reads the page count from the ViewPager's adapter and draws one dot per page, filled for the
 * current page and outlined for the others. currentPage follows onPageSelected once setViewPager
 * has registered this view as the pager's page change listener, which replaces any listener set
 * there before. When the count changes, notifyDataSetChanged has the width measured again.
 */
package org.obvivex.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** One dot per page of a ViewPager, in a centred row; the current page's dot is filled. */
public class CirclePageIndicator extends View implements PageIndicator, ViewPager.OnPageChangeListener {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    private int currentPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 3 * getResources().getDisplayMetrics().density;
        pagePaint.setStyle(Paint.Style.STROKE);
        pagePaint.setStrokeWidth(radius / 3);
        pagePaint.setColor(0xFF999999);
        currentPaint.setColor(0xFFFF6F61);
    }

    @Override
    public void setViewPager(ViewPager view) {
        viewPager = view;
        viewPager.setOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    @Override
    public void setCurrentItem(int item) {
        // setViewPager must have been called first, because viewPager is used here without a null
        // check.
        viewPager.setCurrentItem(item);
        currentPage = item;
        invalidate();
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private int getPageCount() {
        // With no pager or no adapter the count is 0, so no dots are drawn and the measured width
        // is just the padding.
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // Each dot takes a cell 4 radii wide: 5 pages at a 6 px radius give content 120 px wide
        // and 24 px tall before padding.
        int width = (int) (count * 4 * radius) + getPaddingLeft() + getPaddingRight();
        int height = (int) (4 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For a width of 200 and 3 dots of radius 6 px, the first centre is (200 − 48) / 2 = 76,
        // followed by 100 and 124. The horizontal centring uses the full width and leaves the
        // padding out.
        int count = getPageCount();
        // Dots are 4 radii apart, the row centred in the view
        float x = (getWidth() - (count - 1) * 4 * radius) / 2f;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++, x += 4 * radius) {
            canvas.drawCircle(x, y, radius, i == currentPage ? currentPaint : pagePaint);
        }
    }
}
