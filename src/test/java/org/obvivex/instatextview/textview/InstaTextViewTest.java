/*
 * Stacks the text overlay above a sticker canvas and links each to the other. The test adds text,
 * opens the label tab, picks the second label on the Love page and confirms, which leaves one
 * sticker on the canvas. It then opens the editor again and checks how the back key steps out of
 * the label picker, then out of the editor, and finally reports it unhandled.
 */
package org.obvivex.instatextview.textview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.photoart.squareart.collagemaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.lib.sticker.drawonview.StickerCanvasView;
import org.obvivex.lib.text.edit.TextFixedView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The collage editor's text overlay, joined to a sticker canvas as TemplateCollageActivity does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InstaTextViewTest {

    @Test
    public void aPickedLabelOpensInTheEditorAndBackStepsOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        StickerCanvasView canvas = new StickerCanvasView(activity, null);
        // The canvas is added first, so the text overlay sits above it in the frame.
        root.addView(canvas, new FrameLayout.LayoutParams(-1, -1));
        InstaTextView textView = new InstaTextView(activity, null);
        root.addView(textView, new FrameLayout.LayoutParams(-1, -1));
        activity.setContentView(root);
        // The helper is initialised with the activity before any text is added.
        TextViewHelper.init(activity);
        // The link runs both ways: the shown text view knows the canvas, and the canvas calls back
        // into the shown text view.
        textView.getShowTextView().setStickerCanvasView(canvas);
        canvas.setStickerCallBack(textView.getShowTextView());

        textView.addText();
        shadowOf(Looper.getMainLooper()).idle();
        View labelTab = textView.findViewById(R.id.text_edit_tab_label);
        assertEquals(View.VISIBLE, labelTab.getVisibility());
        labelTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pages = (ViewPager) textView.findViewById(R.id.label_view_pager);
        assertEquals(3, pages.getAdapter().getCount());
        // While the label picker is open the canvas is hidden. It becomes visible again once a
        // label is picked.
        assertEquals(View.INVISIBLE, canvas.getVisibility());
        // the Love page's second label
        textView.findViewById(R.id.btn_label_love).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The Love button turns to page index 1, so its grid is the second of the three pages.
        GridView love = (GridView) pages.getChildAt(1);
        // Position 1 is the second label, whose text fills the editor.
        love.performItemClick(null, 1, 1);
        TextFixedView text = (TextFixedView) textView.findViewById(R.id.text_edit_text);
        assertEquals("I love you", text.getText().toString());
        assertEquals(View.VISIBLE, canvas.getVisibility());
        // Done commits the text to the canvas as its first sticker.
        textView.findViewById(R.id.text_edit_done).performClick();
        assertEquals(1, canvas.getStickersCount());

        // Back: from the label picker to the editor, then out of the editor, then not handled
        View editor = (View) text.getParent().getParent();
        // A second text is opened and the label tab is shown, which hides the editor.
        textView.addText();
        labelTab.performClick();
        assertEquals(View.GONE, editor.getVisibility());
        assertTrue(textView.handleBackKey());
        assertEquals(View.VISIBLE, editor.getVisibility());
        assertTrue(textView.handleBackKey());
        assertEquals(View.GONE, editor.getVisibility());
        // With nothing open, back is left to the caller. The abandoned second text added no
        // sticker, so the count stays at 1.
        assertFalse(textView.handleBackKey());
        assertEquals(1, canvas.getStickersCount());
    }
}
