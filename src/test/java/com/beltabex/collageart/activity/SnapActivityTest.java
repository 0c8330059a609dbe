package com.beltabex.collageart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.beltabex.collageart.view.SizeViewRename;
import com.beltabex.collageart.widget.label.ISShowTextStickerView;
import com.beltabex.stylephotocollage.activity.ImageQualitySettings;
import com.photoart.squareart.collagemaker.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.lib.SysSnap.DragSnapView;
import org.obvivex.lib.bitmap.BitmapUtil;
import org.obvivex.lib.io.BitmapDiskCache;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SnapActivityTest {

    private static final int PICTURE = 0xFF20A040;

    private SnapActivity activity;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for work done on background threads to post its result. */
    private static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    /** Opens the editor the way Home's snap result does: the picked picture's uri as "uri". */
    private void openSnap(int w, int h) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap picture = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        picture.eraseColor(PICTURE);
        File file = new File(context.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(context, SnapActivity.class).putExtra("uri", Uri.fromFile(file).toString());
        activity = Robolectric.buildActivity(SnapActivity.class, intent).setup().get();
        settle(25);
    }

    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, 20, 0);
        v.dispatchTouchEvent(down);
        v.dispatchTouchEvent(up);
    }

    /** Types the text as the keyboard does and presses its Done key. */
    private static void type(EditText edit, String text) {
        InputConnection ic = edit.onCreateInputConnection(new EditorInfo());
        ic.commitText(text, 1);
        ic.performEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
    }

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
        activity.findViewById(R.id.bottom_square).performClick();
        FrameLayout snapLayout = (FrameLayout) activity.findViewById(R.id.snap_layout);
        tap(snapLayout.getChildAt(0));
        EditText edit = (EditText) activity.findViewById(R.id.edit_tag_text);
        assertEquals(View.VISIBLE, edit.getVisibility());
        type(edit, text);
        assertEquals(0, snapLayout.getChildCount());
        DragSnapView captions = ((SizeViewRename) activity.findViewById(R.id.size)).getDragSnapView();
        return (TextView) captions.getChildAt(captions.getChildCount() - 1);
    }

    @Test
    public void captionAndStickerAreSavedOverThePictureAtTheOutputSize() throws Exception {
        openSnap(400, 300);
        SizeViewRename canvas = (SizeViewRename) activity.findViewById(R.id.size);
        // Fitted to the picture's 4:3 aspect.
        assertEquals(canvas.getWidth() * 3 / 4, canvas.getHeight(), 1);

        TextView caption = addCaption("Hello");
        assertEquals(1, canvas.getDragSnapView().getChildCount());
        assertEquals("Hello", caption.getText().toString());

        activity.findViewById(R.id.bottom_sticker).performClick();
        idle();
        GridView grid = findGrid(activity.findViewById(R.id.root_layout));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        settle(25);
        ISShowTextStickerView stickers = (ISShowTextStickerView) activity.findViewById(R.id.show_text_view);
        assertEquals(1, stickers.getStickerCount());

        activity.findViewById(R.id.ly_share).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.beltabex.collageart.activity.ShareActivity", next.getComponent().getClassName());
        Bitmap saved = BitmapDiskCache.loadBitmap("square_share_img");
        assertNotNull(saved);
        int outW = ImageQualitySettings.getQualityForLevel("high");
        float s = (float) outW / canvas.getWidth();
        assertEquals(outW, saved.getWidth());
        assertEquals(Math.round(canvas.getHeight() * s), saved.getHeight(), 1);

        // The picture shows away from the caption and the sticker.
        assertEquals(PICTURE, saved.getPixel(outW - 10, saved.getHeight() - 10));
        // The caption bar: white text on half-transparent black over the picture, at its place.
        int captionY = (int) ((caption.getTop() + caption.getTranslationY() + 3) * s);
        int bar = saved.getPixel(outW - 10, captionY);
        assertEquals(Color.red(PICTURE) * 0x77 / 0xff, Color.red(bar), 3);
        assertEquals(Color.green(PICTURE) * 0x77 / 0xff, Color.green(bar), 3);
        // The sticker: a third of the sticker layer's width, a sixth of the canvas in.
        Bitmap sticker = BitmapUtil.loadAssetBitmap(activity.getResources(), "sticker/emoji/1.png");
        int centre = sticker.getPixel(sticker.getWidth() / 2, sticker.getHeight() / 2);
        float stickerX = canvas.getWidth() / 6f + stickers.getWidth() / 6f;
        float stickerY = canvas.getHeight() / 6f + stickers.getWidth() / 6f;
        assertEquals(centre, saved.getPixel((int) (stickerX * s), (int) (stickerY * s)));
    }

    @Test
    public void tappingACaptionEditsItAgainAndEmptyTextRemovesIt() throws Exception {
        openSnap(300, 400);
        TextView first = addCaption("one");
        addCaption("two");
        DragSnapView captions = ((SizeViewRename) activity.findViewById(R.id.size)).getDragSnapView();
        EditText edit = (EditText) activity.findViewById(R.id.edit_tag_text);

        tap(first);
        assertEquals(View.VISIBLE, edit.getVisibility());
        assertEquals("one", edit.getText().toString());
        type(edit, " more");
        assertEquals(2, captions.getChildCount());
        assertEquals("one more", first.getText().toString());

        tap(first);
        InputConnection ic = edit.onCreateInputConnection(new EditorInfo());
        ic.deleteSurroundingText(edit.length(), 0);
        ic.performEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertEquals(1, captions.getChildCount());
        assertEquals("two", ((TextView) captions.getChildAt(0)).getText().toString());
    }
}
