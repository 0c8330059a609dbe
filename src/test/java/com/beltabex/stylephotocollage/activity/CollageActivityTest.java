/*
 * Robolectric tests for CollageActivity, the collage editor started with an "uris" string list of
 * gallery images. picture() inserts single-colour 300x200 PNGs through MediaStore, so the editor
 * loads them by content Uri. open() waits until the background decode has filled
 * templateView.bitmapList. Clicks, picks and Back are each followed by settle(), which runs 300 ms
 * of main-looper time. Results are checked by drawing templateView into a bitmap, or, for sharing,
 * by decoding the file ShareActivity writes under CollageArt; colours must match exactly.
 */
package com.beltabex.stylephotocollage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;

import com.beltabex.collageart.activity.ShareActivity;
import com.photoart.squareart.collagemaker.R;

import java.io.File;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CollageActivityTest {

    /** A picture of one colour in the gallery, as the photo picker finds it. */
    private static String picture(String name, int color) throws Exception {
        // The row is inserted first to get a content Uri, and the PNG is then streamed to it under
        // Pictures/test.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/test");
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // try-with-resources closes the stream, so the whole PNG is written before the editor
        // reads it.
        try (OutputStream out = resolver.openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return uri.toString();
    }

    private static void settle() {
        // Only advances simulated time and never sleeps, so it does not wait for other threads.
        // Callers that need a background result sleep and settle in a loop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static void click(CollageActivity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    private static void pick(CollageActivity activity, int listId, int position) {
        AdapterView<?> list = (AdapterView<?>) activity.findViewById(listId);
        // No view is passed, so the item listener has to work from the position and id alone.
        list.performItemClick(null, position, position);
        settle();
    }

    private static void back(CollageActivity activity) {
        // Calls onKeyDown directly with only the down event, skipping the view tree's key
        // dispatch.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
    }

    private static void assertColor(int expected, int actual) {
        // Compares the full colour, alpha included. The actual colour's hex string becomes the
        // failure message.
        assertEquals(Integer.toHexString(actual), expected, actual);
    }

    private static CollageActivity open(ArrayList<String> uris) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollageActivity.class);
        intent.putStringArrayListExtra("uris", uris);
        CollageActivity activity = Robolectric.buildActivity(CollageActivity.class, intent).setup().get();
        // Polls at most 200 times: a 20 ms real sleep plus 300 ms of simulated time each, about 4
        // s of wall time. If bitmapList is still null afterwards, the size check below throws a
        // NullPointerException.
        for (int i = 0; i < 200 && activity.templateView.bitmapList == null; i++) {
            Thread.sleep(20);
            settle();
        }
        // Every Uri must have given one decoded bitmap.
        assertEquals(uris.size(), activity.templateView.bitmapList.size());
        return activity;
    }

    private static Bitmap canvas(CollageActivity activity) {
        // Draws the canvas view at its current laid-out size, so the result matches what is on
        // screen.
        Bitmap bitmap = Bitmap.createBitmap(activity.templateView.getWidth(), activity.templateView.getHeight(),
                Bitmap.Config.ARGB_8888);
        activity.templateView.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Three photos open in the editor; the second layout, the 3:4 shape, a black background and
     * an inner border are chosen; share hands the picture to the share screen, which saves it.
     */
    @Test
    public void threePhotosAreSavedInTheChosenLayoutShapeAndColours() throws Exception {
        ArrayList<String> uris = new ArrayList<String>();
        uris.add(picture("red", Color.RED));
        uris.add(picture("green", Color.GREEN));
        uris.add(picture("blue", Color.BLUE));
        CollageActivity activity = open(uris);

        click(activity, R.id.ly_template);
        // Layout entry 1 is expected to set the three photos side by side in equal columns, as the
        // pixel checks below assume.
        pick(activity, R.id.templateList, 1);
        click(activity, R.id.vBack);

        click(activity, R.id.ly_common);
        click(activity, R.id.img3_4);
        click(activity, R.id.vBack);

        click(activity, R.id.ly_bg);
        // Grid entry 1 is the black background checked at the column boundaries below.
        pick(activity, R.id.gridView, 1);
        click(activity, R.id.vBack);

        click(activity, R.id.ly_adjust);
        ((SeekBar) activity.findViewById(R.id.seek_inner)).setProgress(10);
        click(activity, R.id.adjust_close);

        click(activity, R.id.ly_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // Building ShareActivity from the intent makes it save the picture. The loop below waits
        // for exactly one file in CollageArt and decodes it.
        Robolectric.buildActivity(ShareActivity.class, share).setup();
        File folder = new File(Environment.getExternalStorageDirectory(), "CollageArt");
        Bitmap saved = null;
        for (int i = 0; i < 200 && saved == null; i++) {
            Thread.sleep(20);
            settle();
            File[] files = folder.listFiles();
            if (files != null && files.length == 1)
                saved = BitmapFactory.decodeFile(files[0].getPath());
        }
        assertNotNull(saved);

        int w = saved.getWidth(), h = saved.getHeight();
        // w*4 and h*3 must agree within 4, a 3:4 portrait. For example, 720x960 gives 2880 on both
        // sides.
        assertTrue(w + "x" + h, Math.abs(w * 4 - h * 3) <= 4);
        // Three equal columns centre at w/6, w/2 and 5w/6. w/3 and 2w/3 fall on the borders
        // between them, where the black must show.
        assertColor(Color.RED, saved.getPixel(w / 6, h / 2));
        assertColor(Color.GREEN, saved.getPixel(w / 2, h / 2));
        assertColor(Color.BLUE, saved.getPixel(w * 5 / 6, h / 2));
        assertColor(Color.BLACK, saved.getPixel(w / 3, h / 2));
        assertColor(Color.BLACK, saved.getPixel(w * 2 / 3, h / 4));
    }

    /** No picked picture decodes: a toast says so and the progress dialog closes. */
    @Test
    public void noDecodablePictureIsReported() throws Exception {
        ArrayList<String> uris = new ArrayList<String>();
        // A media Uri with no image inserted behind it, so nothing can be decoded.
        uris.add("content://media/external/images/media/424242");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollageActivity.class);
        intent.putStringArrayListExtra("uris", uris);
        CollageActivity activity = Robolectric.buildActivity(CollageActivity.class, intent).setup().get();
        // Polls until any toast appears, then checks its text.
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            settle();
        }
        assertEquals("Image is not exist!", ShadowToast.getTextOfLatestToast());
        // The progress dialog is a fragment tagged "process"; it must be gone once the failure is
        // reported.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("process"));
    }

    /** The Frame panel blurs the first photo behind the collage; "add image" blurs a picked one instead. */
    @Test
    public void framePanelBlursAPhotoBehindTheCollage() throws Exception {
        ArrayList<String> uris = new ArrayList<String>();
        uris.add(picture("red3", Color.RED));
        CollageActivity activity = open(uris);
        int w = activity.templateView.getWidth();
        // The one 3:2 photo lies in a band across the square canvas, the background above it.
        assertColor(Color.WHITE, canvas(activity).getPixel(w / 2, 2));

        click(activity, R.id.ly_frame);
        // Opening the Frame panel puts the blurred red photo behind the collage, so the top row
        // turns red.
        assertColor(Color.RED, canvas(activity).getPixel(w / 2, 2));

        click(activity, R.id.item_blur);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked blue picture replaces the first photo as the blurred backdrop.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse(picture("blue3", Color.BLUE))));
        settle();
        assertColor(Color.BLUE, canvas(activity).getPixel(w / 2, 2));
    }

    /** Stickers picked in the Sticker panel go onto the collage, eight at most. */
    @Test
    public void stickersAreAddedUpToEight() throws Exception {
        ArrayList<String> uris = new ArrayList<String>();
        uris.add(picture("green3", Color.GREEN));
        CollageActivity activity = open(uris);

        click(activity, R.id.ly_sticker);
        // Nine taps on the first sticker, so the count must stop at eight and the ninth tap must
        // show the limit toast.
        for (int i = 0; i < 9; i++)
            pick(activity, R.id.gridView, 0);
        assertEquals(8, activity.templateView.getStickerCount());
        assertEquals(activity.getString(R.string.max_sticker_toast), ShadowToast.getTextOfLatestToast());
    }

    /**
     * A tapped photo gets the photo editor, whose filter strip filters that photo only; Back
     * closes the editor and each bottom panel (the next tap opens it again), then, with no panel
     * open, asks before leaving, and "yes" leaves.
     */
    @Test
    public void tappedPhotoIsFilteredAndBackClosesPanelsBeforeLeaving() throws Exception {
        ArrayList<String> uris = new ArrayList<String>();
        uris.add(picture("red2", Color.RED));
        uris.add(picture("blue2", Color.BLUE));
        CollageActivity activity = open(uris);
        View canvas = activity.templateView;
        int w = canvas.getWidth(), h = canvas.getHeight();

        long now = SystemClock.uptimeMillis();
        // A tap at the centre of the left half, down and up at the same point and time, selects
        // the first (red) photo.
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, w / 4f, h / 2f, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, w / 4f, h / 2f, 0));
        settle();
        click(activity, R.id.item_filter);
        // Filter entry 7 turns the red photo cyan while the blue photo on the right keeps its
        // colour, so the filter reached only the tapped photo.
        pick(activity, R.id.horizontalListView2, 7);
        Bitmap shown = canvas(activity);
        assertColor(Color.CYAN, shown.getPixel(w / 4, h / 2));
        assertColor(Color.BLUE, shown.getPixel(w * 3 / 4, h / 2));

        back(activity);
        // After Back the filter item is gone from the view tree, meaning the photo editor was
        // removed.
        assertEquals(null, activity.findViewById(R.id.item_filter));

        // Each pair is a bottom item and a view inside the panel it opens. After Back the inner
        // view must be gone from the tree, and none of these Backs may bring up the leave dialog.
        int[][] panels = {{R.id.ly_frame, R.id.seekblur}, {R.id.ly_template, R.id.templateList},
                {R.id.ly_adjust, R.id.seek_inner}, {R.id.ly_bg, R.id.gridView}, {R.id.ly_common, R.id.img3_4}};
        for (int[] panel : panels) {
            click(activity, panel[0]);
            assertNotNull(activity.findViewById(panel[1]));
            back(activity);
            assertEquals(null, activity.findViewById(panel[1]));
        }
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog == null || !dialog.isShowing());

        // The template panel is opened and then closed with its vBack, so the next Back finds no
        // panel and asks before leaving. Its positive button finishes the activity.
        click(activity, R.id.ly_template);
        click(activity, R.id.vBack);
        back(activity);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(activity.isFinishing());
    }

    /** A second tap on a panel's own item closes it, and the top bar it moved up comes back. */
    @Test
    public void aSecondTapClosesThePanelAndBringsTheTopBarBack() throws Exception {
        ArrayList<String> uris = new ArrayList<String>();
        uris.add(picture("green4", Color.GREEN));
        CollageActivity activity = open(uris);
        View topBar = activity.findViewById(R.id.templateTopBar_container);
        int[][] panels = {{R.id.ly_template, R.id.templateList}, {R.id.ly_adjust, R.id.seek_inner},
                {R.id.ly_bg, R.id.gridView}, {R.id.ly_common, R.id.img3_4}};
        for (int[] panel : panels) {
            click(activity, panel[0]);
            // A further second of looper time lets the top bar's slide finish before its
            // translation is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(topBar.getTranslationY() < 0);
            click(activity, panel[0]);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(null, activity.findViewById(panel[1]));
            // The bar must return to exactly 0, not just close to it.
            assertEquals(0f, topBar.getTranslationY(), 0f);
        }
    }

    @Test
    public void backWithTheTextPanelOpenClosesOnlyThePanel() throws Exception {
        ArrayList<String> uris = new ArrayList<String>();
        uris.add(picture("red3", Color.RED));
        CollageActivity activity = open(uris);
        click(activity, R.id.ly_label);
        View text = activity.findViewById(R.id.text_edit_text);
        assertTrue(text.isShown());
        // The key goes through dispatchKeyEvent, down then up, and not through back()'s direct
        // onKeyDown. It therefore travels the normal dispatch path through the view tree.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
        assertFalse(text.isShown());
        assertFalse(activity.isFinishing());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog == null || !dialog.isShowing());
    }
}
