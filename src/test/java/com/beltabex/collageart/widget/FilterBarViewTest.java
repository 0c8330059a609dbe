/*
 * Robolectric tests of FilterBarView's horizontal strip of filter thumbnails, hosted in a bare
 * activity at a given pixel width. showBar builds and lays out the bar, stores whatever its
 * listener reports in three fields, and returns the list. The first test checks thumbnail labels
 * and colours and checks that a tap reports the picked filter. The second drags and scrolls the
 * strip and checks child positions and labels. Touch events go straight to the list with explicit
 * event times.
 */
package com.beltabex.collageart.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.photoart.squareart.collagemaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.imagefilter.FilterHelper;
import org.obvivex.imagefilter.res.FilterRes;
import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.resource.widget.WBHorizontalListView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FilterBarViewTest {

    /**
     * Last values passed to onFilterChanged; they stay null and 0 until a filter is picked.
     */
    private WBRes picked;
    private int pickedCount;
    private int pickedIndex;

    private WBHorizontalListView showBar(int widthPx) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FilterBarView bar = new FilterBarView(activity, null);
        bar.setOnFilterBarViewListener(new FilterBarView.FilterBarViewListener() {
            @Override
            public void onFilterChanged(WBRes res, String name, int count, int index) {
                picked = res;
                pickedCount = count;
                pickedIndex = index;
            }

            @Override
            public void onBack() {
            }
        });
        FrameLayout root = new FrameLayout(activity);
        // An exact pixel width fixes how many thumbnails fit: 720 px in the tap test and 300 px in
        // the scroll test.
        root.addView(bar, new FrameLayout.LayoutParams(widthPx, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.setContentView(root);
        // Lets the layout pass run so the list has children to inspect.
        shadowOf(Looper.getMainLooper()).idle();
        return (WBHorizontalListView) bar.findViewById(R.id.horizontalListView2);
    }

    /**
     * In each row, child 0 is the icon ImageView and child 1 is the label; this returns the icon's
     * centre pixel.
     */
    private static int iconPixel(ViewGroup row) {
        Bitmap icon = ((BitmapDrawable) ((ImageView) row.getChildAt(0)).getDrawable()).getBitmap();
        return icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
    }

    @Test
    public void thumbnailsShowEachFilterAndATapPicksIt() {
        WBHorizontalListView list = showBar(720);

        ViewGroup original = (ViewGroup) list.getChildAt(0);
        ViewGroup mono = (ViewGroup) list.getChildAt(1);
        assertEquals("Original", ((TextView) original.getChildAt(1)).getText().toString());
        assertEquals("Mono", ((TextView) mono.getChildAt(1)).getText().toString());
        // The preview asset is orange: the first thumbnail keeps it, the second is grey.
        int o = iconPixel(original);
        // For orange, red must beat green by more than 60 and green must beat blue by more than
        // 40. For grey, the three channels must be equal within 1.
        assertTrue(Color.red(o) > Color.green(o) + 60 && Color.green(o) > Color.blue(o) + 40);
        int m = iconPixel(mono);
        assertEquals(Color.red(m), Color.green(m), 1);
        assertEquals(Color.green(m), Color.blue(m), 1);

        // A finger tap on the third thumbnail.
        float x = list.getChildAt(2).getLeft() + 10, y = list.getHeight() / 2f;
        // Down and up 50 ms apart on the third row. The listener reports SEPIA at index 2 out of 8
        // filters.
        touch(list, MotionEvent.ACTION_DOWN, x, y, 0);
        touch(list, MotionEvent.ACTION_UP, x, y, 50);
        assertEquals(FilterHelper.FilterType.SEPIA, ((FilterRes) picked).getFilterType());
        assertEquals(8, pickedCount);
        assertEquals(2, pickedIndex);
    }

    private static void touch(WBHorizontalListView list, int action, float x, float y, long time) {
        // Down time 0 is shared by every event of a gesture, while the event time sets how far
        // apart the events are.
        MotionEvent event = MotionEvent.obtain(0, time, action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void stripScrollsToTheLastFilterAndBack() {
        WBHorizontalListView list = showBar(300);
        int shown = list.getChildCount();
        // At 300 px not all 8 thumbnails fit, so there is something to scroll to.
        assertTrue(shown < 8);

        // A slow drag of 150 px to the left moves the strip with the finger.
        float y = list.getHeight() / 2f;
        // Five moves of 30 px each, 500 ms apart, take the finger from 250 to 100. The drag is
        // slow enough that release starts no fling and the strip ends 150 px to the left.
        touch(list, MotionEvent.ACTION_DOWN, 250, y, 0);
        for (int i = 1; i <= 5; i++)
            touch(list, MotionEvent.ACTION_MOVE, 250 - 30 * i, y, 500 * i);
        touch(list, MotionEvent.ACTION_UP, 100, y, 3000);
        shadowOf(Looper.getMainLooper()).idle();
        // The first 120 px thumbnail has left the view; the second starts at 120 - 150.
        int itemWidth = list.getChildAt(0).getWidth();
        assertEquals(itemWidth - 150, list.getChildAt(0).getLeft());

        // An offset far past the end stops at the last filter, which sits flush with the right
        // edge and is labelled "Invert".
        list.scrollTo(100000);
        shadowOf(Looper.getMainLooper()).idle();
        int last = list.getChildCount() - 1;
        assertEquals(list.getWidth(), list.getChildAt(last).getRight());
        assertEquals("Invert", ((TextView) ((ViewGroup) list.getChildAt(last)).getChildAt(1)).getText().toString());

        // Scrolling back to 0 puts "Original" at the left edge with the same number of children as
        // at the start.
        list.scrollTo(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getChildAt(0).getLeft());
        assertEquals("Original", ((TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(1)).getText().toString());
        assertEquals(shown, list.getChildCount());
    }
}
