/*
 * Drives the crop screen under Robolectric and checks what it hands back. Each test puts a
 * two-colour picture either in the application-wide bitmap cache or in a file, and opens the
 * screen through open, which sets it up and runs pending main-looper work. It then drags the crop
 * frame or taps OK or Back. Finally it checks the result code, whether the screen is finishing,
 * what the cache holds and whether the caller's bitmap survived. The cache is shared between
 * tests, so it is emptied before and after each one.
 */
package com.beltabex.collageart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.beltabex.collageart.Application.CollageArtApplication;
import com.photoart.squareart.collagemaker.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics mode makes Canvas fills and getPixel give real colours. The qualifiers fix a
 * 360dp-wide xhdpi (2x) screen, so the crop view is 720 px wide, which the drag arithmetic below
 * relies on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CropActivityTest {

    @Before
    @After
    public void clearCachedPicture() {
        CollageArtApplication.setCachedBitmap(null);
    }

    /** Left half red, right half blue. */
    private static Bitmap picture(int width, int height) {
        // ARGB_8888 keeps colours exact, so getPixel returns Color.RED and Color.BLUE unchanged.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLUE);
        // After clipping, the second fill paints only the left half. For 360x240, columns 0 to 179
        // are red and columns 180 to 359 are blue.
        canvas.clipRect(0, 0, width / 2, height);
        canvas.drawColor(Color.RED);
        return bitmap;
    }

    private static ActivityController<CropActivity> open(Intent intent) {
        // setup runs create, start, postCreate, resume and visible, so the window is attached and
        // a layout can happen.
        ActivityController<CropActivity> controller = Robolectric.buildActivity(CropActivity.class, intent).setup();
        // Runs posted work such as the layout pass, so view sizes are known when the test reads
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long time = SystemClock.uptimeMillis();
        // The down, move and up events share one down time and so form a single gesture. The move
        // carries the whole displacement in one step.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void cropOfTheCallersPictureComesBackWithTheFramesSize() {
        // A 360x240 picture in a 720 px wide view is shown at scale 2, as 720x480.
        CollageArtApplication.setCachedBitmap(picture(360, 240));
        CropActivity activity = open(new Intent().putExtra("type", "swap")).get();

        // The 720px wide view shows the picture at twice its size, centred vertically; the frame
        // starts on the whole picture. Its bottom-right corner moves 200px left and 100px up.
        View cropView = activity.findViewById(R.id.img_display);
        // The vertical offset of the centred 480 px image. A 1000 px tall view, for example, gives
        // (1000 - 480) / 2 = 260.
        float top = (cropView.getHeight() - 480) / 2f;
        // Drags from the frame's bottom-right corner at (720, top + 480). Moving 200 view pixels
        // left and 100 up trims 100 and 50 picture pixels at scale 2.
        drag(cropView, 720, top + 480, 520, top + 380);
        activity.findViewById(R.id.btOK).performClick();

        // The "swap" caller gets its crop back through the cache, with RESULT_OK, rather than a
        // new screen.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        Bitmap crop = CollageArtApplication.getCachedBitmap();
        // 360 - 200/2 = 260 wide and 240 - 100/2 = 190 high.
        assertEquals(260, crop.getWidth());
        assertEquals(190, crop.getHeight());
        // The crop keeps the picture's top-left corner, which is red. Its last pixel, at x 259,
        // lies in the blue half, which starts at column 180.
        assertEquals(Color.RED, crop.getPixel(0, 0));
        assertEquals(Color.BLUE, crop.getPixel(259, 189));
    }

    @Test
    public void pictureSentFromAnotherAppIsLoadedThenCroppedIntoTheSizeEditor() throws Exception {
        // The PNG is written to the app's cache directory so that a file URI can point to it.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sent.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture(400, 300).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The same file reaches the screen in two ways: as a share intent's EXTRA_STREAM, or as a
        // "uri" string extra.
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        Intent byUri = new Intent().putExtra("uri", Uri.fromFile(file).toString());

        for (Intent intent : new Intent[]{send, byUri}) {
            CropActivity activity = open(intent).get();
            View ok = activity.findViewById(R.id.btOK);
            // The picture loads off the main thread and OK is enabled once loading ends. This
            // polls at most 500 times, sleeping 10 ms and running posted callbacks each time.
            for (int i = 0; i < 500 && !ok.isEnabled(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(ok.isEnabled());
            ok.performClick();

            // With no "type" extra, OK starts the size editor instead of returning a result. The
            // frame is untouched, so the cache holds the whole 400x300 picture.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(SizeActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(400, CollageArtApplication.getCachedBitmap().getWidth());
            assertEquals(300, CollageArtApplication.getCachedBitmap().getHeight());
        }
    }

    @Test
    public void backCancelsAndLeavesTheCallersPictureUsable() {
        Bitmap callers = picture(360, 240);
        CollageArtApplication.setCachedBitmap(callers);
        ActivityController<CropActivity> controller = open(new Intent().putExtra("type", "swap"));

        controller.get().findViewById(R.id.btBack).performClick();
        assertTrue(controller.get().isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(controller.get()).getResultCode());
        // Carries the activity through to destroy, so any bitmap it releases on teardown would
        // already be recycled when the last check runs.
        controller.pause().stop().destroy();
        assertFalse(callers.isRecycled());
    }

    @Test
    public void okBeforeTheViewIsLaidOutClosesTheScreenWithoutACrop() {
        Bitmap callers = picture(360, 240);
        CollageArtApplication.setCachedBitmap(callers);
        // Not yet laid out, the crop view has no frame, so it gives no crop.
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, new Intent().putExtra("type", "swap"))
                .create().start().resume().get();
        activity.findViewById(R.id.btOK).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        // No "process" fragment was added, so no crop work was started.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("process"));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertFalse(callers.isRecycled());
    }

    @Test
    public void withoutAPictureTheScreenCloses() {
        CropActivity activity = open(new Intent()).get();

        // With neither a cached picture nor a URI, the screen shows this toast and finishes.
        assertEquals("load image failed", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
