/*
 * Tests caption tags in DragSnapView laid out at 400x600 px. Dragging a caption moves it
 * vertically through its translationY and stops its bottom at the view's bottom edge. A drag is
 * not reported as a tag tap. drawTags paints captions scaled onto a larger output canvas. setUp
 * builds a fresh view for each test with a listener that records a tapped tag in clicked.
 */
package org.obvivex.lib.SysSnap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DragSnapViewTest {

    private DragSnapView snap;
    private TextView clicked;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        snap = new DragSnapView(activity, null);
        snap.setOnSnapListener(new DragSnapView.OnSnapListener() {
            @Override
            public void onTagTextClicked(TextView tv) {
                clicked = tv;
            }

            @Override
            public void onSnapClicked() {
            }
        });
        FrameLayout root = new FrameLayout(activity);
        // The fixed 400x600 size sets the picture bounds that the drag limit and the drawing scale
        // are checked against.
        root.addView(snap, new FrameLayout.LayoutParams(400, 600));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TextView addCaption(String text) {
        snap.addTagText(text);
        shadowOf(Looper.getMainLooper()).idle();
        // A newly added caption is the view's last child.
        return (TextView) snap.getChildAt(snap.getChildCount() - 1);
    }

    private static void touch(View v, int action, float y) {
        long t = SystemClock.uptimeMillis();
        // x stays at 10, so only vertical movement is tested. Events go straight to the tag.
        MotionEvent e = MotionEvent.obtain(t, t, action, 10, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void draggingMovesTheCaptionOnlyInsideThePicture() {
        TextView tag = addCaption("Hello");
        touch(tag, MotionEvent.ACTION_DOWN, 0);
        // A move 100 px below the down point shifts the caption down by 100.
        touch(tag, MotionEvent.ACTION_MOVE, 100);
        assertEquals(100f, tag.getTranslationY(), 0.5f);
        // A move far past the bottom is limited so the caption's bottom lands exactly at 600, the
        // picture height.
        touch(tag, MotionEvent.ACTION_MOVE, 5000);
        touch(tag, MotionEvent.ACTION_UP, 5000);
        assertEquals(600f, tag.getBottom() + tag.getTranslationY(), 0.5f);
        // A drag is not a tap: nothing is opened for editing.
        assertNull(clicked);
    }

    @Test
    public void captionsAreDrawnScaledIntoTheOutput() {
        snap.setTagBackgroundColor(Color.BLUE);
        TextView tag = addCaption("Hi");
        // Cancelling the caption's top offset places it at y = 0 in view coordinates.
        tag.setTranslationY(-tag.getTop());
        // The output is three times 400x600, so drawn captions scale by 3, and h is the caption
        // height in output pixels.
        Bitmap out = Bitmap.createBitmap(1200, 1800, Bitmap.Config.ARGB_8888);
        out.eraseColor(Color.WHITE);
        snap.drawTags(new Canvas(out));

        int h = tag.getHeight() * 3;
        // Blue near both the left edge at the top and the right edge just above h shows the
        // caption background spans the full width. White just below h marks where it ends.
        assertEquals(Color.BLUE, out.getPixel(20, 2));
        assertEquals(Color.BLUE, out.getPixel(1180, h - 3));
        assertEquals(Color.WHITE, out.getPixel(600, h + 3));
    }
}
