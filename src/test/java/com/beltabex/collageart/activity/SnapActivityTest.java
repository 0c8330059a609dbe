/*
 * Robolectric tests for SnapActivity that drive it through its bottom tools, touch and keyboard
 * input, and the back key, then check views, started intents, dialogs and the bitmap saved for
 * sharing. Each test opens the activity in one of two ways: with a "uri" extra pointing at a PNG
 * written to the cache directory, or with a bitmap handed over through
 * CollageArtApplication.setCachedBitmap. The main looper is then settled so that background
 * loading can post its result. The helpers all read the shared activity field, so open or openSnap
 * must run before click, back or addCaption. Pixel checks scale view coordinates by the output
 * width divided by the canvas width.
 */
package com.beltabex.collageart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.beltabex.collageart.Application.CollageArtApplication;
import com.beltabex.collageart.view.SizeView;
import com.beltabex.collageart.widget.label.ISShowTextStickerView;
import com.beltabex.stylephotocollage.activity.ImageQualitySettings;
import com.photoart.squareart.collagemaker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.lib.SysSnap.DragSnapView;
import org.obvivex.lib.bitmap.BitmapUtil;
import org.obvivex.lib.io.BitmapDiskCache;
import org.obvivex.lib.onlinestore.activity.OnlineStickerStoreActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics mode gives bitmaps real pixels, so getPixel checks work. The qualifiers fix a
 * 720 px wide xhdpi screen (360dp × 2), and the canvas width check depends on that width.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SnapActivityTest {

    /**
     * Opaque colour that fills both the pictures opened by openSnap and the cached thumbnail;
     * saved pixels are compared to it exactly.
     */
    private static final int PICTURE = 0xFF20A040;

    /**
     * Set by open or by the cached-bitmap tests; every view lookup in the helpers reads it.
     */
    private SnapActivity activity;

    /**
     * Runs every task queued on the paused main looper, so posted UI work and callbacks happen
     * before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for work done on background threads to post its result. */
    private static void settle(int rounds) throws InterruptedException {
        // Each idle is followed by a short sleep, which gives background threads time to queue
        // their results on the main looper; a single idle could run before anything is queued.
        // With 25 rounds the wait is about 500 ms. The final idle drains whatever arrived during
        // the last sleep.
        for (int i = 0; i < rounds; i++) {
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    /** A picked picture's uri: one colour, or with a second colour on its right half. */
    private static Uri picture(String name, int w, int h, int left, int right) throws Exception {
        // For w = 400, columns 0–199 keep the left colour and columns 200–399 are overwritten with
        // the right colour. Passing the same colour twice gives a flat picture.
        Bitmap picture = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        picture.eraseColor(left);
        for (int x = w / 2; x < w; x++)
            for (int y = 0; y < h; y++)
                picture.setPixel(x, y, right);
        // Lossless PNG in the app cache, so the activity decodes exactly these colours back from
        // the file uri.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Opens the editor the way Home's snap result does: the picked picture's uri as "uri". */
    private void openSnap(int w, int h) throws Exception {
        // Both halves are PICTURE, so the whole picture is that one colour.
        open(picture("picked.png", w, h, PICTURE, PICTURE));
    }

    private void open(Uri uri) throws Exception {
        // The extra carries the uri as a string, not as a Uri parcel. setup runs the activity up
        // to visible, and settle(25) waits for the picture to load and the canvas to lay out.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SnapActivity.class).putExtra("uri", uri.toString());
        activity = Robolectric.buildActivity(SnapActivity.class, intent).setup().get();
        settle(25);
    }

    /**
     * performClick skips touch dispatch; the ten settle rounds let any background work started by
     * the tool post its result.
     */
    private void click(int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        settle(10);
    }

    private void back() throws InterruptedException {
        // Dispatches a full key press, down then up, the way the hardware key arrives.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle(3);
    }

    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // Both events land at (20, 20) in the target view's own coordinates and are 50 ms apart,
        // well short of a long press, so they count as a tap.
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, 20, 0);
        v.dispatchTouchEvent(down);
        v.dispatchTouchEvent(up);
    }

    /** Types the text as the keyboard does and presses its Done key. */
    private static void type(EditText edit, String text) {
        // Goes through the InputConnection so the text arrives as keyboard input and the Done
        // action reaches the EditText's editor-action handling, which setText alone would not do.
        InputConnection ic = edit.onCreateInputConnection(new EditorInfo());
        ic.commitText(text, 1);
        ic.performEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
    }

    /**
     * Depth-first search in child order; returns the first GridView found, or null when the tree
     * has none. It locates the sticker picker grid without knowing its id.
     */
    private static GridView findGrid(View v) {
        if (v instanceof GridView)
            return (GridView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GridView g = findGrid(((ViewGroup) v).getChildAt(i));
                if (g != null)
                    return g;
            }
        }
        return null;
    }

    /** The caption tool, a tap on the picture, the typed text and the keyboard's Done. */
    private TextView addCaption(String text) {
        // The caption tool's tap target is the first child of snap_layout. The test expects the
        // edit box to appear after the tap and snap_layout to be emptied after Done. The new
        // caption is expected last in the DragSnapView, and that caption is what this helper
        // returns.
        activity.findViewById(R.id.bottom_square).performClick();
        FrameLayout snapLayout = (FrameLayout) activity.findViewById(R.id.snap_layout);
        tap(snapLayout.getChildAt(0));
        EditText edit = (EditText) activity.findViewById(R.id.edit_tag_text);
        assertEquals(View.VISIBLE, edit.getVisibility());
        type(edit, text);
        assertEquals(0, snapLayout.getChildCount());
        DragSnapView captions = ((SizeView) activity.findViewById(R.id.size)).getDragSnapView();
        return (TextView) captions.getChildAt(captions.getChildCount() - 1);
    }

    @Test
    public void captionAndStickerAreSavedOverThePictureAtTheOutputSize() throws Exception {
        // A 400 × 300 picture, so the canvas should take a 4:3 shape.
        openSnap(400, 300);
        SizeView canvas = (SizeView) activity.findViewById(R.id.size);
        // Fitted to the picture's 4:3 aspect, across the screen's width.
        assertEquals(720 - 30, canvas.getWidth());
        // For a 690 px wide canvas, 690 × 3 / 4 gives 517 with integer division; the tolerance of
        // 1 allows for rounding in the layout.
        assertEquals(canvas.getWidth() * 3 / 4, canvas.getHeight(), 1);

        TextView caption = addCaption("Hello");
        assertEquals(1, canvas.getDragSnapView().getChildCount());
        assertEquals("Hello", caption.getText().toString());

        // Opening the sticker tool lays out a picker grid. Clicking its first item adds exactly
        // one sticker to show_text_view once the work has settled.
        activity.findViewById(R.id.bottom_sticker).performClick();
        idle();
        GridView grid = findGrid(activity.findViewById(R.id.root_layout));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        settle(25);
        ISShowTextStickerView stickers = (ISShowTextStickerView) activity.findViewById(R.id.show_text_view);
        assertEquals(1, stickers.getStickerCount());
        // The picker's "more" opens the sticker store.
        activity.findViewById(R.id.vMore).performClick();
        ShadowActivity.IntentForResult store = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(OnlineStickerStoreActivity.class.getName(), store.intent.getComponent().getClassName());
        assertEquals(256, store.requestCode);

        // The saved bitmap is read straight after the click with no settling, so the save has to
        // finish within the click, before ShareActivity is recorded.
        activity.findViewById(R.id.ly_share).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.beltabex.collageart.activity.ShareActivity", next.getComponent().getClassName());
        Bitmap saved = BitmapDiskCache.loadBitmap("square_share_img");
        assertNotNull(saved);
        // s maps canvas pixels to output pixels. The saved height is the canvas height times s,
        // rounded, within 1 px.
        int outW = ImageQualitySettings.getQualityForLevel("high");
        float s = (float) outW / canvas.getWidth();
        assertEquals(outW, saved.getWidth());
        assertEquals(Math.round(canvas.getHeight() * s), saved.getHeight(), 1);

        // The picture shows away from the caption and the sticker.
        assertEquals(PICTURE, saved.getPixel(outW - 10, saved.getHeight() - 10));
        // The caption bar: white text on half-transparent black over the picture, at its place.
        int captionY = (int) ((caption.getTop() + caption.getTranslationY() + 3) * s);
        int bar = saved.getPixel(outW - 10, captionY);
        // Black at alpha 0x77 over the picture leaves each channel at c × 0x77 / 0xff. For red
        // 0x20 that is 32 × 119 / 255 = 14. The tolerance of 3 absorbs blending rounding.
        assertEquals(Color.red(PICTURE) * 0x77 / 0xff, Color.red(bar), 3);
        assertEquals(Color.green(PICTURE) * 0x77 / 0xff, Color.green(bar), 3);
        // The sticker: a third of the sticker layer's width, a sixth of the canvas in.
        Bitmap sticker = BitmapUtil.loadAssetBitmap(activity.getResources(), "sticker/emoji/1.png");
        // The expected colour is the asset's own centre pixel, so no scaling or colour guess is
        // needed.
        int centre = sticker.getPixel(sticker.getWidth() / 2, sticker.getHeight() / 2);
        // The sticker's top-left corner sits a sixth of the canvas in, and its side is a third of
        // the layer width, so its centre is canvas / 6 + layerWidth / 6 on each axis. The layer
        // width is used for y too because the sticker is square.
        float stickerX = canvas.getWidth() / 6f + stickers.getWidth() / 6f;
        float stickerY = canvas.getHeight() / 6f + stickers.getWidth() / 6f;
        assertEquals(centre, saved.getPixel((int) (stickerX * s), (int) (stickerY * s)));
    }

    @Test
    public void tappingACaptionEditsItAgainAndEmptyTextRemovesIt() throws Exception {
        // Portrait 300 × 400 picture.
        openSnap(300, 400);
        TextView first = addCaption("one");
        addCaption("two");
        DragSnapView captions = ((SizeView) activity.findViewById(R.id.size)).getDragSnapView();
        EditText edit = (EditText) activity.findViewById(R.id.edit_tag_text);

        // Tapping an existing caption reopens the editor with that caption's text. Committed text
        // goes in at the cursor, so " more" is appended to give "one more", and Done edits the
        // caption in place without adding a child.
        tap(first);
        assertEquals(View.VISIBLE, edit.getVisibility());
        assertEquals("one", edit.getText().toString());
        type(edit, " more");
        assertEquals(2, captions.getChildCount());
        assertEquals("one more", first.getText().toString());

        tap(first);
        // Deleting every character before the cursor empties the box. Done on empty text removes
        // that caption, leaving only "two" at index 0.
        InputConnection ic = edit.onCreateInputConnection(new EditorInfo());
        ic.deleteSurroundingText(edit.length(), 0);
        ic.performEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertEquals(1, captions.getChildCount());
        TextView two = (TextView) captions.getChildAt(0);
        assertEquals("two", two.getText().toString());

        // An edit left for another tool does not take the next new caption's text.
        tap(two);
        // "two" is left mid-edit while the effect tool is chosen. The next addCaption must create
        // a new caption rather than write "three" into "two".
        activity.findViewById(R.id.bottom_effect).performClick();
        addCaption("three");
        assertEquals(2, captions.getChildCount());
        assertEquals("two", two.getText().toString());
    }

    @Test
    public void withoutAPictureItSaysLoadImageFailedAndCloses() {
        // No uri extra and no cached bitmap. The test expects the toast and finish() to happen
        // during setup.
        CollageArtApplication.setCachedBitmap(null);
        activity = Robolectric.buildActivity(SnapActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SnapActivity.class)).setup().get();
        assertEquals("load image failed", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPictureHandedThroughTheCacheStaysOnScreenAfterSaving() throws Exception {
        // The picture arrives through the application's cached bitmap instead of a uri. Two saves
        // in a row check that the first save leaves the cached bitmap unrecycled and that the
        // second save still draws PICTURE at (400, 400).
        Bitmap thumbnail = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        thumbnail.eraseColor(PICTURE);
        CollageArtApplication.setCachedBitmap(thumbnail);
        activity = Robolectric.buildActivity(SnapActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SnapActivity.class)).setup().get();
        settle(5);
        click(R.id.ly_share);
        assertFalse(thumbnail.isRecycled());
        click(R.id.ly_share);
        assertEquals(PICTURE, BitmapDiskCache.loadBitmap("square_share_img").getPixel(400, 400));
        // Clears the static cache so later tests in the same process start without it.
        CollageArtApplication.setCachedBitmap(null);
    }

    @Test
    public void editMirrorsAndTheFilterGreysThePicture() throws Exception {
        // A 400 × 200 picture, red on the left half and blue on the right. Mirroring swaps the
        // halves, and the mono filter then greys each half by its luminance weight: blue 0.114 ×
        // 255 ≈ 29 on the left, red 0.299 × 255 ≈ 76 on the right, each within 12.
        open(picture("halves.png", 400, 200, Color.RED, Color.BLUE));
        click(R.id.bottom_edit);
        click(R.id.item_mirrorH);
        click(R.id.vBack);
        click(R.id.bottom_effect);
        AdapterView<?> filters = (AdapterView<?>) activity.findViewById(R.id.horizontalListView2);
        // Picks the filter at position 1. settle(25) gives the filtering time to post its result
        // before the panel closes.
        filters.performItemClick(filters.getChildAt(1), 1, 1);
        settle(25);
        click(R.id.vBack);

        // Renders the canvas 400 px wide, so x = 100 and x = 300 fall in the left and right
        // halves.
        Bitmap out = ((SizeView) activity.findViewById(R.id.size)).createResultBitmap(400);
        // Mono after the mirror: blue's grey on the left, red's lighter grey on the right.
        int left = out.getPixel(100, out.getHeight() / 2), right = out.getPixel(300, out.getHeight() / 2);
        assertEquals(Color.red(left), Color.blue(left), 2);
        assertEquals((int) (0.114 * 255), Color.red(left), 12);
        assertEquals((int) (0.299 * 255), Color.red(right), 12);
    }

    @Test
    public void blurTurnsTheCanvasSquareOverABlurredCopyAndBack() throws Exception {
        open(picture("halves.png", 400, 200, Color.RED, Color.BLUE));
        SizeView canvas = (SizeView) activity.findViewById(R.id.size);
        // A 2:1 picture, so the canvas height is half its width, within 1 px.
        assertEquals(canvas.getWidth() / 2, canvas.getHeight(), 1);

        // Blur turns the canvas square and sets backgroundDrawable to a blurred copy. At the
        // centre the red and blue halves mix, so both channels exceed 60; the hex value is the
        // failure message.
        click(R.id.bottom_blur);
        assertEquals(canvas.getWidth(), canvas.getHeight());
        Bitmap blurred = ((BitmapDrawable) canvas.backgroundDrawable).getBitmap();
        // Red and blue run together across the middle of the blurred copy.
        int middle = blurred.getPixel(blurred.getWidth() / 2, blurred.getHeight() / 2);
        assertTrue(Integer.toHexString(middle), Color.red(middle) > 60 && Color.blue(middle) > 60);

        // "Add" picks another gallery picture as the blur source.
        click(R.id.item_blur);
        // receiveResult feeds a green picture back as the pick result. After settling, the blurred
        // background comes from that picture and the seekblur control is in the hierarchy.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(picture("green.png", 100, 100, Color.GREEN, Color.GREEN)));
        settle(5);
        Bitmap green = ((BitmapDrawable) canvas.backgroundDrawable).getBitmap();
        assertEquals(Color.GREEN, green.getPixel(green.getWidth() / 2, green.getHeight() / 2));
        assertNotNull(activity.findViewById(R.id.seekblur));

        // A second press on blur restores the 2:1 canvas and removes seekblur.
        click(R.id.bottom_blur);
        assertEquals(canvas.getWidth() / 2, canvas.getHeight(), 1);
        assertNull(activity.findViewById(R.id.seekblur));
    }

    @Test
    public void backClosesTheCaptionEditorOrThePanelThenAsksBeforeLeaving() throws Exception {
        openSnap(300, 300);
        activity.findViewById(R.id.bottom_square).performClick();
        FrameLayout snapLayout = (FrameLayout) activity.findViewById(R.id.snap_layout);
        tap(snapLayout.getChildAt(0));
        EditText edit = (EditText) activity.findViewById(R.id.edit_tag_text);
        // The text is set without pressing Done. Back must then clear snap_layout and hide the
        // edit box without finishing the activity.
        edit.setText("Hi");
        back();
        assertEquals(0, snapLayout.getChildCount());
        assertEquals(View.INVISIBLE, edit.getVisibility());
        assertFalse(activity.isFinishing());

        // The panel's own button closes it too, and the bars it pushed up come back.
        click(R.id.bottom_effect);
        click(R.id.bottom_effect);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(activity.findViewById(R.id.viewSelectorFilter));
        assertEquals(0f, activity.findViewById(R.id.top_Bar).getTranslationY(), 0f);

        click(R.id.bottom_effect);
        // The panel is open again. The latest dialog is kept so the test can show that back closes
        // the panel without showing any new alert.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        back();
        assertNull(activity.findViewById(R.id.viewSelectorFilter));
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());

        // With nothing open, back shows the leave dialog, and its positive button finishes the
        // activity.
        back();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithTheTextPanelOpenClosesThePanelAndKeepsTheEditor() throws Exception {
        openSnap(300, 300);
        // Back hides the text panel without finishing the activity. The unconfirmed "Lost?" is
        // never drawn, so the centre of a 300 px render is still PICTURE.
        click(R.id.bottom_text);
        EditText text = (EditText) activity.findViewById(R.id.text_edit_text);
        assertTrue(text.isShown());
        text.setText("Lost?");
        back();
        assertFalse(text.isShown());
        assertFalse(activity.isFinishing());
        Bitmap out = ((SizeView) activity.findViewById(R.id.size)).createResultBitmap(300);
        assertEquals(PICTURE, out.getPixel(150, 150));
    }
}
