/*
 * Tests for the single-picture editor, which places a picture inside a square SizeView and adds a
 * background, filter, rotation, text, stickers, zoom, blur, shadow and hue. Most tests insert a
 * 200 x 100 PNG that is one colour on the left and another on the right into MediaStore, and pass
 * its URI as the "uri" extra. Each click or list pick is followed by settle(), so decoding and
 * filtering have finished before anything is checked. Results are read by rendering
 * SizeView.createResultBitmap, by drawing the view into a bitmap, or from what the share button
 * writes to the "square_share_img" disk-cache entry before it starts ShareActivity. Pixel checks
 * depend on the left-right colour split: after fitting, rotating, dragging or zooming, the point
 * under test lands in a known half or in the background.
 */
package com.beltabex.collageart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.beltabex.collageart.Application.CollageArtApplication;
import com.beltabex.collageart.view.SizeView;
import com.beltabex.collageart.widget.label.ISShowTextStickerView;
import com.photoart.squareart.collagemaker.R;

import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.lib.bitmap.BitmapUtil;
import org.obvivex.lib.io.BitmapDiskCache;
import org.obvivex.lib.resource.widget.WBHorizontalListView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SizeActivityTest {

    /** Runs posted and background work (picture decode, filter) until nothing is left. */
    private static void settle() throws InterruptedException {
        // Eight rounds of idle plus a 30 ms sleep, about 240 ms, give background threads time to
        // post their results; the final idle runs whatever they posted last.
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A 200 x 100 gallery picture: red left half, blue right half, as Home's pick returns it. */
    private static Uri galleryPicture() throws Exception {
        return galleryPicture(Color.RED, Color.BLUE);
    }

    /**
     * Columns 0 to 99 get the left colour and columns 100 to 199 the right one.
     */
    private static Uri galleryPicture(int left, int right) throws Exception {
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++)
            for (int y = 0; y < 100; y++)
                picture.setPixel(x, y, x < 100 ? left : right);
        // The picture is inserted into MediaStore as a PNG under "Pictures", so the activity reads
        // it through a content URI, as it would a gallery pick.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "pick.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures");
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // Writes the PNG bytes through the resolver into the row the insert created.
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(uri)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return uri;
    }

    private static SizeActivity open(Intent intent) throws InterruptedException {
        // setup() runs create, start and resume; settle() then lets the picture decode finish.
        SizeActivity activity = Robolectric.buildActivity(SizeActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    private static SizeActivity openPicture() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SizeActivity.class);
        intent.putExtra("uri", galleryPicture().toString());
        return open(intent);
    }

    private static void click(SizeActivity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        settle();
    }

    private static void pick(AdapterView<?> list, int position) throws InterruptedException {
        // Clicks the child view at that index with id equal to position, so the position must be
        // laid out as a visible child.
        list.performItemClick(list.getChildAt(position), position, position);
        settle();
    }

    /**
     * Each channel must lie within 11 of the level, which leaves room for rounding in the filter
     * and scaling.
     */
    private static boolean grey(int c, int level) {
        return Math.abs(Color.red(c) - level) < 12 && Math.abs(Color.green(c) - level) < 12
                && Math.abs(Color.blue(c) - level) < 12;
    }

    @Test
    public void galleryPictureGetsBackgroundFilterRotationAndTextAndIsSaved() throws Exception {
        SizeActivity activity = openPicture();

        // Background: the first colour group, third swatch.
        click(activity, R.id.bottom_picker);
        GridView swatches = (GridView) activity.findViewById(R.id.gridView);
        // Index 2 is the third swatch; the expected colour is read from the resource so it does
        // not have to be hard-coded.
        pick(swatches, 2);
        int background = activity.getResources().getColor(R.color.bg_fresh1);

        // Filter: Mono, the second thumbnail.
        click(activity, R.id.bottom_effect);
        pick((WBHorizontalListView) activity.findViewById(R.id.horizontalListView2), 1);
        click(activity, R.id.vBack);

        // Rotate a quarter turn clockwise.
        click(activity, R.id.bottom_edit);
        click(activity, R.id.item_right90);
        click(activity, R.id.vBack);

        // A text, typed and confirmed in the text editor.
        click(activity, R.id.bottom_text);
        ((EditText) activity.findViewById(R.id.text_edit_text)).setText("Hello");
        click(activity, R.id.text_edit_done);

        // Deleting the entry first means the load after the click can only see what this share
        // wrote.
        BitmapDiskCache.deleteBitmap("square_share_img");
        click(activity, R.id.ly_share);
        Bitmap saved = BitmapDiskCache.loadBitmap("square_share_img");
        assertNotNull(saved);
        int w = saved.getWidth(), h = saved.getHeight();
        // The export is square whatever the picture's shape.
        assertEquals(w, h);
        // Portrait now: red (grey) on top, blue (darker grey) below, the colour left and right.
        int redGrey = (int) (0.299 * 255), blueGrey = (int) (0.114 * 255);
        // A clockwise quarter turn moves the left (red) half to the top; the centre column at one
        // eighth and seven eighths of the height samples each half, with the pixel's hex as the
        // failure message.
        assertTrue(Integer.toHexString(saved.getPixel(w / 2, h / 8)), grey(saved.getPixel(w / 2, h / 8), redGrey));
        assertTrue(Integer.toHexString(saved.getPixel(w / 2, h * 7 / 8)), grey(saved.getPixel(w / 2, h * 7 / 8), blueGrey));
        // The rotated picture is now narrower than the square, so points one eighth in from each
        // side at mid-height fall on the background.
        assertEquals(background, saved.getPixel(w / 8, h / 2));
        assertEquals(background, saved.getPixel(w * 7 / 8, h / 2));
        // The white text lies across the middle.
        int white = 0;
        // Counts exactly white pixels in the middle third of the rows; more than 50 means the text
        // was drawn there.
        for (int x = 0; x < w; x++)
            for (int y = h / 3; y < h * 2 / 3; y++)
                if (saved.getPixel(x, y) == Color.WHITE) white++;
        assertTrue("white text pixels: " + white, white > 50);
        // The share click also starts the share screen.
        assertEquals(ShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void textAndStickersReachTheSavedPictureAndTheNinthIsRefused() throws Exception {
        SizeActivity activity = openPicture();
        click(activity, R.id.bottom_text);
        ((EditText) activity.findViewById(R.id.text_edit_text)).setText("Hello");
        click(activity, R.id.text_edit_done);
        // The text and seven stickers make eight; the next pick only shows the toast.
        click(activity, R.id.bottom_sticker);
        GridView stickers = (GridView) activity.findViewById(R.id.gridView);
        // The text already counts as one, so picks 0 to 6 add seven stickers and pick 7 is refused
        // with a toast.
        for (int i = 0; i < 8; i++)
            pick(stickers, i);
        // The count of eight includes the text.
        assertEquals(8, ((ISShowTextStickerView) activity.findViewById(R.id.show_text_view)).getStickerCount());
        assertEquals(activity.getString(R.string.max_sticker_toast), ShadowToast.getTextOfLatestToast());

        BitmapDiskCache.deleteBitmap("square_share_img");
        click(activity, R.id.ly_share);
        Bitmap saved = BitmapDiskCache.loadBitmap("square_share_img");
        Bitmap top = BitmapUtil.loadAssetBitmap(activity.getResources(), "sticker/emoji/7.png");
        // The centre pixel of that sticker asset serves as its colour; more than 100 exact matches
        // in the export show the sticker was drawn.
        int stickerColour = top.getPixel(top.getWidth() / 2, top.getHeight() / 2), white = 0, sticker = 0;
        int w = saved.getWidth(), h = saved.getHeight();
        for (int x = 0; x < w; x++)
            for (int y = 0; y < h; y++) {
                // White is counted only in the band between three eighths and five eighths of the
                // height, where the text lies.
                if (saved.getPixel(x, y) == Color.WHITE && y > h * 3 / 8 && y < h * 5 / 8) white++;
                if (saved.getPixel(x, y) == stickerColour) sticker++;
            }
        // The white text over the middle of the picture, and the last sticker placed.
        assertTrue("white text pixels: " + white, white > 50);
        assertTrue("sticker pixels: " + sticker, sticker > 100);
    }

    @Test
    public void withoutAPictureItSaysLoadImageFailedAndCloses() throws Exception {
        // With no cached bitmap and no "uri" extra, the screen has no picture to load.
        CollageArtApplication.setCachedBitmap(null);
        SizeActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), SizeActivity.class));
        assertEquals("load image failed", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPictureHandedThroughTheCacheStaysOnScreenAfterSaving() throws Exception {
        Bitmap thumbnail = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        thumbnail.eraseColor(Color.RED);
        CollageArtApplication.setCachedBitmap(thumbnail);
        SizeActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), SizeActivity.class));
        // The first share must not recycle the bitmap handed in, because the second share still
        // renders from it.
        click(activity, R.id.ly_share);
        assertFalse(thumbnail.isRecycled());
        click(activity, R.id.ly_share);
        // A 100 x 100 square fills the whole export, so (400, 400) is inside it and must still be
        // red.
        assertEquals(Color.RED, BitmapDiskCache.loadBitmap("square_share_img").getPixel(400, 400));
        // This class has no reset hook, so the static cache is cleared here for later tests.
        CollageArtApplication.setCachedBitmap(null);
    }

    @Test
    public void aFingerMovesThePicture() throws Exception {
        SizeActivity activity = openPicture();
        SizeView size = (SizeView) activity.findViewById(R.id.size);
        // Just right of the middle the fitted picture is blue, until a drag to the right.
        assertEquals(Color.BLUE, size.createResultBitmap(400).getPixel(220, 200));
        float y = size.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Events at 0, 50, 100 and 150 ms move x through 100, 150 and 200 and release at 200,
            // since Math.min caps the step; the result is a 100 px drag right at mid-height.
            MotionEvent e = MotionEvent.obtain(0, i * 50, actions[i], 100 + Math.min(i, 2) * 50, y, 0);
            size.dispatchTouchEvent(e);
            e.recycle();
        }
        // The drag moves the red half under the sampled point.
        assertEquals(Color.RED, size.createResultBitmap(400).getPixel(220, 200));
    }

    /** Red pixels across the middle row. */
    private static int redAcross(Bitmap bitmap) {
        int red = 0;
        for (int x = 0; x < bitmap.getWidth(); x++)
            if (bitmap.getPixel(x, bitmap.getHeight() / 2) == Color.RED) red++;
        return red;
    }

    /**
     * Draws the view as it appears on screen, so it can be compared with the export.
     */
    private static Bitmap screen(SizeView size) {
        Bitmap bitmap = Bitmap.createBitmap(size.getWidth(), size.getHeight(), Bitmap.Config.ARGB_8888);
        size.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void exportKeepsTheShadowAndHueAndANewPictureShowsAfterAFilter() throws Exception {
        SizeActivity activity = openPicture();
        SizeView size = (SizeView) activity.findViewById(R.id.size);

        // One shadow, on screen and in the export alike.
        size.setShadow(15);
        // With a shadow, the red pixels across the middle row of the screen and of an export at
        // the same width must agree to within 4.
        assertEquals(redAcross(screen(size)), redAcross(size.createResultBitmap(size.getWidth())), 4);

        // A hue turn reaches the export: red comes out cyan.
        size.setHueValue(180);
        // A 180-degree hue turn moves red to cyan, so the red channel in the left half drops below
        // 128.
        assertTrue(Color.red(size.createResultBitmap(400).getPixel(100, 200)) < 128);
        // Resetting the hue keeps the green check below from being colour-shifted.
        size.setHueValue(0);

        // After a filter, a new picture (as the crop hands back) with its edges faded still shows.
        click(activity, R.id.bottom_effect);
        pick((WBHorizontalListView) activity.findViewById(R.id.horizontalListView2), 1);
        click(activity, R.id.vBack);
        Bitmap green = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        // Replaces the picture after a filter has run; with the edges faded by
        // setMosaicIntensity(10), the centre must still be pure green.
        size.setPictureImageBitmap(green);
        size.setMosaicIntensity(10);
        assertEquals(Color.GREEN, screen(size).getPixel(size.getWidth() / 2, size.getHeight() / 2));
    }

    /** The colour a quarter in from the left, an eighth down, of the picture rendered at 400 px. */
    private static int topLeft(SizeView size) {
        // In a 400 px export the fitted picture covers rows 100 to 300, so row 50 is background;
        // once the picture is zoomed to fill, the point falls in its red left half.
        return size.createResultBitmap(400).getPixel(100, 50);
    }

    @Test
    public void editSliderZoomsAndTheFitButtonFillsTheSquare() throws Exception {
        SizeActivity activity = openPicture();
        SizeView size = (SizeView) activity.findViewById(R.id.size);
        // Fitted, the 2:1 picture leaves the top quarter of the square to the white background.
        assertEquals(Color.WHITE, topLeft(size));

        click(activity, R.id.bottom_edit);
        SeekBar scale = (SeekBar) activity.findViewById(R.id.seekscale);
        // Progress 100 zooms far enough to bring the red half over the sampled point; 50 leaves it
        // on the white background again.
        scale.setProgress(100);
        assertEquals(Color.RED, topLeft(size));
        scale.setProgress(50);
        assertEquals(Color.WHITE, topLeft(size));

        // The button toggles between filling the square and fitting inside it, and its label names
        // the other mode.
        click(activity, R.id.item_orignial);
        assertEquals(Color.RED, topLeft(size));
        assertEquals(activity.getString(R.string.tool_scale_fill),
                ((TextView) activity.findViewById(R.id.txt_item11)).getText().toString());
        click(activity, R.id.item_orignial);
        assertEquals(Color.WHITE, topLeft(size));
        assertEquals(activity.getString(R.string.tool_scale_inside),
                ((TextView) activity.findViewById(R.id.txt_item11)).getText().toString());
    }

    @Test
    public void backgroundGroupsGiveAGradientATiledAndAStretchedPicture() throws Exception {
        SizeActivity activity = openPicture();
        SizeView size = (SizeView) activity.findViewById(R.id.size);
        click(activity, R.id.bottom_picker);
        WBHorizontalListView groups = (WBHorizontalListView) activity.findViewById(R.id.horizontalListView1);

        // The first item of group 1 gives a gradient background.
        pick(groups, 1);
        pick((GridView) activity.findViewById(R.id.gridView), 0);
        assertTrue(size.backgroundDrawable instanceof GradientDrawable);

        pick(groups, 2);
        GridView pictures = (GridView) activity.findViewById(R.id.gridView);
        // In group 2, item 0 is a tiled picture and item 4 is a picture with no tile mode,
        // stretched to the view width.
        pick(pictures, 0);
        BitmapDrawable tiled = (BitmapDrawable) size.backgroundDrawable;
        assertEquals(Shader.TileMode.REPEAT, tiled.getTileModeX());
        pick(pictures, 4);
        BitmapDrawable stretched = (BitmapDrawable) size.backgroundDrawable;
        assertNull(stretched.getTileModeX());
        assertEquals(size.getWidth(), stretched.getBounds().width());
    }

    @Test
    public void squareButtonFitsTheViewToThePictureAndBack() throws Exception {
        SizeActivity activity = openPicture();
        SizeView size = (SizeView) activity.findViewById(R.id.size);
        // The view starts as a square with equal width and height parameters.
        int side = size.getLayoutParams().width;
        assertEquals(side, size.getLayoutParams().height);

        // The square button sizes the view to the 2:1 picture, halving its height; a second press
        // makes it square again.
        click(activity, R.id.bottom_square);
        assertEquals(side, size.getLayoutParams().width);
        assertEquals(side / 2, size.getLayoutParams().height);

        click(activity, R.id.bottom_square);
        assertEquals(side, size.getLayoutParams().height);
    }

    /** Red in the blur background 20 px right of its middle, where the unblurred crop is blue. */
    private static int redRedness(SizeView size) {
        // Samples 20 px right of the blur background's centre, where the unblurred picture is
        // blue, so more red means more blur spread the left half across.
        Bitmap bg = ((BitmapDrawable) size.backgroundDrawable).getBitmap();
        return Color.red(bg.getPixel(bg.getWidth() / 2 + 20, bg.getHeight() / 2));
    }

    private static void drag(SeekBar bar, float fraction) {
        // Maps the fraction onto the track between the paddings and sends a down and then an up
        // there, as a tap; the bar must already be laid out.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        float y = bar.getHeight() / 2f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
            bar.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    @Test
    public void blurAppliesItsStrengthWhenReleasedAndTakesAnotherPictureAsSource() throws Exception {
        SizeActivity activity = openPicture();
        SizeView size = (SizeView) activity.findViewById(R.id.size);
        click(activity, R.id.bottom_blur);
        SeekBar slider = (SeekBar) activity.findViewById(R.id.seekblur);
        // The blur panel opens at strength 20.
        assertEquals(20, slider.getProgress());
        Drawable opened = size.backgroundDrawable;
        int openedRed = redRedness(size);

        // A live step leaves the background as it is; letting go blurs it more.
        slider.setProgress(80);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(opened, size.backgroundDrawable);
        drag(slider, 0.8f);
        assertNotSame(opened, size.backgroundDrawable);
        assertTrue(redRedness(size) > openedRed + 20);

        // Zero is the exception: it shows the unblurred crop at once, blue past the middle.
        slider.setProgress(0);
        assertEquals(0, redRedness(size));

        // "Add image" takes another gallery picture as the blur source.
        click(activity, R.id.item_blur);
        // "Add image" asks for a gallery pick with ACTION_PICK for a result.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri green = galleryPicture(Color.GREEN, Color.GREEN);
        // Delivers an all-green picture as the pick result, so the blur background's centre must
        // turn green.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(green));
        settle();
        Bitmap bg = ((BitmapDrawable) size.backgroundDrawable).getBitmap();
        assertEquals(Color.GREEN, bg.getPixel(bg.getWidth() / 2, bg.getHeight() / 2));

        // The panel's back closes it, with no second picture asked for.
        click(activity, R.id.vBack);
        // Closing removes the panel from the view tree, and no further pick request is pending.
        assertNull(activity.findViewById(R.id.seekblur));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    private static void back(SizeActivity activity) throws InterruptedException {
        // Both key-down and key-up are sent, so the back key reaches the activity as a full press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    @Test
    public void backClosesTheOpenPanelThenAsksBeforeLeaving() throws Exception {
        SizeActivity activity = openPicture();
        // The panel's own button closes it too, and the bars it pushed up come back.
        click(activity, R.id.bottom_effect);
        // A second click on the same button closes the panel; idling a second lets the close
        // animation run, so the top bar returns to translation 0.
        click(activity, R.id.bottom_effect);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(activity.findViewById(R.id.viewSelectorFilter));
        assertEquals(0f, activity.findViewById(R.id.top_Bar).getTranslationY(), 0f);

        click(activity, R.id.bottom_effect);
        assertNotNull(activity.findViewById(R.id.viewSelectorFilter));
        // Remembers the latest dialog so the test can show that the first back press opens none.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();

        back(activity);
        assertNull(activity.findViewById(R.id.viewSelectorFilter));
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(activity.isFinishing());

        // With no panel open, back shows a confirmation, and its positive button finishes the
        // screen.
        back(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithTheTextPanelOpenClosesThePanelAndKeepsTheEditor() throws Exception {
        SizeActivity activity = openPicture();
        click(activity, R.id.bottom_text);
        EditText text = (EditText) activity.findViewById(R.id.text_edit_text);
        assertTrue(text.isShown());
        // The text is typed but never confirmed; back hides the editor without finishing, and the
        // export's left-half sample stays red.
        text.setText("Lost?");
        back(activity);
        assertFalse(text.isShown());
        assertFalse(activity.isFinishing());
        Bitmap out = ((SizeView) activity.findViewById(R.id.size)).createResultBitmap(400);
        assertEquals(Color.RED, out.getPixel(100, 200));
    }
}
