/*
 * Sets up text editing for a collage. A TextStickerView created here, and not added as a child,
 * holds the finished texts, while a TextStickerManager drives the editor for it. The editor's
 * label button opens a LabelPanel, which is built once and kept as a full-size child. Picking a
 * label reopens the editor with that label, and pressing back in the panel hides it and also
 * reopens the editor. The sticker surface is hidden while the panel shows and restored when it
 * closes.
 */
package org.obvivex.instatextview.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

import org.obvivex.instatextview.online.FontRepository;
import org.obvivex.instatextview.widget.EditLabelView;
import org.obvivex.instatextview.widget.LabelPanel;
import org.obvivex.lib.text.TextDrawer;
import org.obvivex.lib.text.TextEditView;
import org.obvivex.lib.text.TextStickerManager;
import org.obvivex.lib.text.TextStickerView;

/**
 * The collage editor's text overlay: the text editor and the label picker open over the collage,
 * and finished texts become stickers on the canvas given to getShowTextView().
 */
public class InstaTextView extends FrameLayout implements EditLabelView {
    private TextStickerView showTextView;
    private TextStickerManager textManager;
    private LabelPanel labelPanel;

    public InstaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        showTextView = new TextStickerView(context, null);
        // The subclass hooks each edit view the manager creates, so its label button leads to
        // showLabelPanel.
        textManager = new TextStickerManager(this, showTextView) {
            @Override
            protected TextEditView createEditView() {
                TextEditView editView = super.createEditView();
                editView.setOnLabelClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLabelPanel();
                    }
                });
                return editView;
            }
        };
    }

    /**
     * Replaces the typeface list shared by all text views, not only this one.
     */
    public static void setTfList(List<Typeface> list) {
        FontRepository.setTfList(list);
    }

    public TextStickerView getShowTextView() {
        return showTextView;
    }

    public void addText() {
        textManager.addText();
    }

    private void showLabelPanel() {
        // Closes the editor before the panel takes its place.
        textManager.dismissEdit();
        if (labelPanel == null) {
            labelPanel = new LabelPanel(getContext());
            labelPanel.setInstaTextView(this);
            labelPanel.setShowTextStickerView(showTextView);
            labelPanel.setEditLabelView(this);
            addView(labelPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        labelPanel.setVisibility(VISIBLE);
        showTextView.setSurfaceVisibility(INVISIBLE);
    }

    @Override
    public void editLabel(TextDrawer textDrawer) {
        // Undoes the hiding done in showLabelPanel before the picked label opens in the editor.
        showTextView.setSurfaceVisibility(VISIBLE);
        textManager.addText(textDrawer);
    }

    /** Back leaves the label picker for the editor, and then closes the editor. */
    public boolean handleBackKey() {
        // Returns true when the panel took the key; otherwise the result is whatever dismissEdit
        // reports.
        if (labelPanel != null && labelPanel.getVisibility() == VISIBLE) {
            labelPanel.setVisibility(INVISIBLE);
            showTextView.setSurfaceVisibility(VISIBLE);
            onLabelViewClosed();
            return true;
        }
        return textManager.dismissEdit();
    }

    /** The label picker was left without a pick: back to the text editor. */
    public void onLabelViewClosed() {
        textManager.addText();
    }

    public void refreshView() {
        textManager.resume();
    }
}
