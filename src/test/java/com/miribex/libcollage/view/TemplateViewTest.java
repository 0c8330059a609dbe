/*
 * Renders a TemplateView filled with solid-colour bitmaps and checks pixels of the saved picture.
 * The checks cover border insets, mirroring, turning and swapping photos by dragging. The view()
 * helper builds a template from the given cells and measures and lays out the view at an exact
 * size so it has real bounds before drawing. The save() helper stores the callback's bitmap in a
 * field and returns it at once. That relies on the callback running before saveBitmap returns;
 * otherwise the previous picture or null would come back.
 */
package com.miribex.libcollage.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.lib.collagelib.resource.TemplateRes;
import org.obvivex.lib.util.ScreenInfoUtil;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplateViewTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds the bitmap from the latest save callback.
     */
    private Bitmap saved;

    private TemplateView view(int width, int height, RectF... cells) {
        TemplateView view = new TemplateView(context, null);
        TemplateRes template = new TemplateRes();
        template.getCells().addAll(Arrays.asList(cells));
        // setTemplate takes the height before the width, the reverse of this helper's parameters.
        view.setTemplate(template, height, width);
        // Exact measure specs force the view to the requested pixel size, so cell fractions map to
        // known pixels.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        return view;
    }

    private static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * The width sets the output size, and the height follows the view's aspect: a 300x200 view
     * saved at 600 gives 600x400.
     */
    private Bitmap save(TemplateView view, int width) {
        view.saveBitmap(width, new TemplateView.OnSaveBitmapListener() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                saved = bitmap;
            }
        });
        return saved;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Each event carries the given coordinates and a meta state of 0. It is recycled after
        // dispatch because obtain takes it from a pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * An edge on the canvas border is inset by the outer width, a shared edge by the inner width
     * on each side, in the saved picture scaled with it; the sliders read their values back.
     */
    @Test
    public void cellsAreInsetByOuterAndInnerBordersAndScaleWhenSaved() {
        TemplateView view = view(300, 200, new RectF(0, 0, 0.5f, 1), new RectF(0.5f, 0, 1, 1));
        view.setCollageImages(Arrays.asList(solid(Color.RED), solid(Color.BLUE)), true);
        view.setBackgroundColor(Color.GREEN);
        // A -1 argument leaves that setting unchanged, so the 10 given here is still the outer
        // inset in the saved picture after the next call.
        view.changeBorder(5, -1, 10);
        view.changeBorder(4, 4, -1);
        assertEquals(5, (int) view.getOuterWidth());
        assertEquals(4, (int) view.getInnerWidth());

        Bitmap out = save(view, 600);
        assertEquals(600, out.getWidth());
        assertEquals(400, out.getHeight());
        // The output is twice the view's width, so both insets are doubled in pixels.
        int outer = 2 * ScreenInfoUtil.dip2px(context, 10);
        int inner = 2 * ScreenInfoUtil.dip2px(context, 4);
        // Row 200 is the middle of the 400-pixel-high output, away from the top and bottom
        // borders.
        int mid = 200;
        // Each edge is probed 2 px on either side. The left outer edge sits at outer, and the
        // shared edge at x = 300 is inset by inner on both sides, so green shows between 300 -
        // inner and 300 + inner.
        assertEquals(Color.GREEN, out.getPixel(outer - 2, mid));
        assertEquals(Color.RED, out.getPixel(outer + 2, mid));
        assertEquals(Color.RED, out.getPixel(300 - inner - 2, mid));
        assertEquals(Color.GREEN, out.getPixel(300 - inner + 2, mid));
        assertEquals(Color.GREEN, out.getPixel(300 + inner - 2, mid));
        assertEquals(Color.BLUE, out.getPixel(300 + inner + 2, mid));
        assertEquals(Color.BLUE, out.getPixel(600 - outer - 2, mid));
        assertEquals(Color.GREEN, out.getPixel(600 - outer + 2, mid));
        // The top edge is inset by the same outer width as the sides.
        assertEquals(Color.GREEN, out.getPixel(150, outer - 2));
        assertEquals(Color.RED, out.getPixel(150, outer + 2));
    }

    /** A tapped photo is mirrored and turned in its cell; dragging it onto the other cell swaps them. */
    @Test
    public void tappedPhotoIsMirroredTurnedAndSwappedByDragging() {
        // Two half cells of 100x100 each; x = 50 and x = 150 are their centres.
        TemplateView view = view(200, 100, new RectF(0, 0, 0.5f, 1), new RectF(0.5f, 0, 1, 1));
        // A red-left, blue-right photo makes mirroring and turning visible in pixel colours.
        Bitmap halves = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(halves);
        canvas.drawColor(Color.RED);
        Paint paint = new Paint();
        paint.setColor(Color.BLUE);
        canvas.drawRect(20, 0, 40, 40, paint);
        view.setCollageImages(Arrays.asList(halves, solid(Color.YELLOW)), true);

        // A tap at the centre of the left cell selects its photo for the edits that follow.
        touch(view, MotionEvent.ACTION_DOWN, 50, 50);
        touch(view, MotionEvent.ACTION_UP, 50, 50);
        // After the flip, the halves trade sides: blue shows at x = 10 and red at x = 90.
        view.flip(-180);
        Bitmap out = save(view, 200);
        assertEquals(Color.BLUE, out.getPixel(10, 50));
        assertEquals(Color.RED, out.getPixel(90, 50));

        // The turn acts on the already mirrored photo, leaving red on top and blue on the bottom
        // of the cell.
        view.rotate(90);
        out = save(view, 200);
        assertEquals(Color.RED, out.getPixel(50, 10));
        assertEquals(Color.BLUE, out.getPixel(50, 90));

        // Dragging from the left cell's centre to the right cell's centre swaps the photos. The
        // moved photo keeps its mirror and turn, so red stays at the top of the right cell.
        touch(view, MotionEvent.ACTION_DOWN, 50, 50);
        touch(view, MotionEvent.ACTION_MOVE, 100, 50);
        touch(view, MotionEvent.ACTION_UP, 150, 50);
        out = save(view, 200);
        assertEquals(Color.YELLOW, out.getPixel(50, 50));
        assertEquals(Color.RED, out.getPixel(150, 10));
        assertEquals(Color.BLUE, out.getPixel(150, 90));
    }
}
