/*
 * Robolectric tests of the text and sticker layer: a StickerCanvasView under a text root that
 * holds an ISShowTextStickerView, with a LabelStickerFactory adding text through a
 * LabelStickerView editor. setUp wires the canvas and the show-text view to each other and counts
 * edit start and end callbacks. The tests add text through the editor's own controls, add a bitmap
 * sticker, tap the canvas, and count exact-colour pixels in the layer's result bitmap. The last
 * test also checks that FontRepository's lists hold the same objects as FontManager, in the same
 * order.
 */
package com.beltabex.collageart.widget.label;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.instatextview.online.FontRepository;
import org.obvivex.instatextview.resource.manager.FontManager;
import org.obvivex.instatextview.textview.TextViewHelper;
import org.obvivex.lib.sticker.drawonview.StickerCanvasView;
import org.obvivex.lib.text.R;
import org.obvivex.lib.text.TextEditView;
import org.obvivex.lib.text.edit.TextFixedView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The text and sticker layer as SizeActivity joins it: a sticker canvas under the text_root
 * container that holds the ISShowTextStickerView, driven by a LabelStickerFactory.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LabelStickerFactoryTest {
    private Activity activity;
    private StickerCanvasView canvas;
    private FrameLayout textRoot;
    private ISShowTextStickerView stickerView;
    private LabelStickerFactory textController;
    /**
     * Counted by the edit listener. A full addText adds one start and one end, and reopening text
     * by tapping adds another start.
     */
    private int editStarts, editEnds;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        // The canvas is added before textRoot, so it sits under the editor container.
        canvas = new StickerCanvasView(activity, null);
        root.addView(canvas, new FrameLayout.LayoutParams(-1, -1));
        textRoot = new FrameLayout(activity);
        root.addView(textRoot, new FrameLayout.LayoutParams(-1, -1));
        stickerView = new ISShowTextStickerView(activity, null);
        textRoot.addView(stickerView, new FrameLayout.LayoutParams(-1, -1));
        activity.setContentView(root);
        canvas.initCanvas();
        canvas.showCanvas();
        // The factory gets the text root, where it adds its editor, and the show-text view, which
        // holds the finished stickers.
        textController = new LabelStickerFactory(textRoot, stickerView);
        textController.setOnEditListener(new TextEditView.OnEditListener() {
            @Override
            public void onEditStart() {
                editStarts++;
            }

            @Override
            public void onEditEnd() {
                editEnds++;
            }
        });
        TextViewHelper.init(activity);
        // The show-text view and the canvas are linked both ways: the show-text view is given the
        // canvas, and the canvas calls back into the show-text view.
        textController.getShowTextView().setStickerCanvasView(canvas);
        canvas.setStickerCallBack(textController.getShowTextView());
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first LabelStickerView in textRoot, or null before addText has created one.
     */
    private LabelStickerView editor() {
        for (int i = 0; i < textRoot.getChildCount(); i++) {
            if (textRoot.getChildAt(i) instanceof LabelStickerView) {
                return (LabelStickerView) textRoot.getChildAt(i);
            }
        }
        return null;
    }

    private void tap(float x, float y) {
        // The taps are dispatched to the canvas, which handles selecting stickers and their
        // handles.
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        canvas.dispatchTouchEvent(down);
        canvas.dispatchTouchEvent(up);
    }

    /** Opens the editor, types the text, picks a palette colour and a font, and presses Done. */
    private void addText(String text, int colorIndex, int fontIndex) {
        textController.addText();
        LabelStickerView editor = editor();
        ((TextFixedView) editor.findViewById(R.id.text_edit_text)).setText(text);
        ListView fonts = (ListView) editor.findViewById(R.id.text_edit_font_list);
        idle();
        // Each font row holds two fonts, view1 and view2. Index 3 gives row 3 / 2 = 1 and 3 % 2 =
        // 1, so view2 of the second row.
        fonts.getChildAt(fontIndex / 2).findViewById(fontIndex % 2 == 0 ? R.id.view1 : R.id.view2).performClick();
        editor.findViewById(R.id.text_edit_tab_color).performClick();
        ((GridView) editor.findViewById(R.id.color_grid)).performItemClick(null, colorIndex, colorIndex);
        editor.findViewById(R.id.text_edit_done).performClick();
        idle();
    }

    /**
     * Counts pixels that exactly match the colour in rows top to bottom - 1 across the full width.
     * Anti-aliased edge pixels do not match, so counts are lower bounds rather than areas.
     */
    private static int countPixels(Bitmap bitmap, int top, int bottom, int color) {
        int n = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == color) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void textAndBitmapStickerShowInTheResultBitmap() {
        addText("Hello", 0, 0);
        // After Done the editor is hidden. The text has become one sticker, and the bitmap adds a
        // second.
        assertEquals(View.GONE, editor().getVisibility());
        assertEquals(1, editStarts);
        assertEquals(1, editEnds);
        Bitmap sticker = Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888);
        sticker.eraseColor(Color.BLUE);
        stickerView.addBitmapSticker(sticker);
        assertEquals(2, stickerView.getStickerCount());

        // The result matches the canvas size, so canvas coordinates can be used on it directly.
        Bitmap result = textController.getResultBitmap();
        assertNotNull(result);
        assertEquals(canvas.getWidth(), result.getWidth());
        assertEquals(canvas.getHeight(), result.getHeight());
        // the bitmap sticker: a third of the view wide, a sixth of the canvas in
        int left = canvas.getWidth() / 6, top = canvas.getHeight() / 6, side = stickerView.getWidth() / 3;
        // Sampled 5 px inside the sticker's opposite corners.
        assertEquals(Color.BLUE, result.getPixel(left + 5, top + 5));
        assertEquals(Color.BLUE, result.getPixel(left + side - 5, top + side - 5));
        // the red text, centred
        int mid = canvas.getHeight() / 2;
        // More than 50 exact-red pixels in a 120-row band around the middle of the canvas.
        assertTrue(countPixels(result, mid - 60, mid + 60, Color.RED) > 50);
        // the layer holds nothing else
        assertEquals(0, countPixels(result, mid + 150, result.getHeight(), Color.RED));
        // The corner stays transparent, so the layer draws no background of its own.
        assertEquals(Color.TRANSPARENT, result.getPixel(5, 5));
    }

    @Test
    public void tapOnSelectedTextReopensItAndTheDeleteHandleRemovesASticker() {
        addText("Hello", 0, 0);
        Bitmap sticker = Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888);
        sticker.eraseColor(Color.BLUE);
        stickerView.addBitmapSticker(sticker);

        int mid = canvas.getHeight() / 2;
        // Red count before the re-edit, compared again after Done to show the sticker is redrawn
        // at the same size.
        int textPixels = countPixels(textController.getResultBitmap(), mid - 60, mid + 60, Color.RED);
        // the first tap selects the text, the second opens it in the editor
        float cx = canvas.getWidth() / 2f, cy = canvas.getHeight() / 2f;
        // The first tap only selects the text, so editStarts stays at 1; the second tap opens the
        // editor.
        tap(cx, cy);
        assertEquals(1, editStarts);
        tap(cx, cy);
        assertEquals(2, editStarts);
        TextFixedView text = (TextFixedView) editor().findViewById(R.id.text_edit_text);
        assertEquals("Hello", text.getText().toString());
        // Done with unchanged text keeps two stickers and the same number of red pixels.
        editor().findViewById(R.id.text_edit_done).performClick();
        // the same sticker, redrawn at the same size
        assertEquals(2, stickerView.getStickerCount());
        assertEquals(textPixels, countPixels(textController.getResultBitmap(), mid - 60, mid + 60, Color.RED));

        // select the bitmap sticker, then tap its delete handle at its top-left corner
        float left = canvas.getWidth() / 6f, top = canvas.getHeight() / 6f;
        // A tap 40 px inside selects the blue sticker, and a tap on its top-left corner hits the
        // delete handle. Deleting it recycles the bitmap and leaves no blue in the result.
        tap(left + 40, top + 40);
        tap(left, top);
        assertEquals(1, stickerView.getStickerCount());
        assertTrue(sticker.isRecycled());
        assertEquals(0, countPixels(textController.getResultBitmap(), 0, canvas.getHeight(), Color.BLUE));
    }

    @Test
    public void everyTextViewUsesTheFontsInFontManagerOrder() {
        // Compared by identity, so FontRepository must hold the same typeface objects and icon
        // path strings as FontManager, index by index.
        FontManager fontManager = new FontManager(activity);
        assertEquals(fontManager.getCount(), FontRepository.getTfList().size());
        assertEquals(fontManager.getCount(), FontRepository.getResList().size());
        for (int i = 0; i < fontManager.getCount(); i++) {
            assertSame(fontManager.getRes(i).getTypeface(activity), FontRepository.getTfList().get(i));
            assertSame(fontManager.getRes(i).getIconPath(), FontRepository.getResList().get(i).getIconPath());
        }
        // a font picked in the editor is the one at that index, and stays with the text
        addText("Fonts", 0, 3);
        Typeface picked = fontManager.getRes(3).getTypeface(activity);
        float cx = canvas.getWidth() / 2f, cy = canvas.getHeight() / 2f;
        tap(cx, cy);
        TextFixedView text = (TextFixedView) editor().findViewById(R.id.text_edit_text);
        // The reopened editor's text drawer records index 3, and its typeface is the same object
        // FontManager returns for that index.
        assertEquals(3, text.getTextDrawer().getTypefaceIndex());
        assertSame(picked, text.getTypeface());
    }
}
