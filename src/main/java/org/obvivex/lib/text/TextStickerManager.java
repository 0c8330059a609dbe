package org.obvivex.lib.text;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;

import org.obvivex.instatextview.widget.TextBitmapSticker;
import org.obvivex.lib.sticker.drawonview.StickerCanvasView;

/**
 * Opens the text editor in the host's container and puts the finished text on the text and
 * sticker layer as a sticker; renders that layer for the saved picture.
 */
public class TextStickerManager {
	protected ViewGroup container;
	private TextStickerView showTextView;
	private TextEditView editView;
	private TextEditView.OnEditListener editListener;
	/** The sticker being edited again, or null for a new text. */
	private TextBitmapSticker editingSticker;
	private boolean editing;

	public TextStickerManager(ViewGroup container, TextStickerView showTextView) {
		this.container = container;
		this.showTextView = showTextView;
		showTextView.manager = this;
	}

	protected TextEditView createEditView() {
		return new TextEditView(container.getContext());
	}

	public void setOnEditListener(TextEditView.OnEditListener listener) {
		editListener = listener;
	}

	public void addText() {
		addText(new TextDrawer(container.getContext(), ""));
	}

	/** Opens the editor on a new text that starts as a copy of the given one. */
	public void addText(TextDrawer drawer) {
		edit(null, drawer);
	}

	void editSticker(TextBitmapSticker sticker) {
		edit(sticker, sticker.getTextDrawer());
	}

	private void edit(TextBitmapSticker sticker, TextDrawer drawer) {
		if (editView == null) {
			editView = createEditView();
			editView.manager = this;
			container.addView(editView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		editingSticker = sticker;
		editing = true;
		editView.startEdit(drawer);
		if (editListener != null) {
			editListener.onEditStart();
		}
	}

	/** The editor's Done: an empty text adds nothing and leaves an edited sticker as it was. */
	void finishEdit(TextDrawer drawer) {
		TextBitmapSticker sticker = editingSticker;
		dismissEdit();
		StickerCanvasView canvasView = showTextView.stickerCanvasView;
		if (canvasView == null || drawer.getText().trim().length() == 0) {
			return;
		}
		if (sticker != null) {
			sticker.getTextDrawer().set(drawer);
			sticker.release();
			sticker.createCache();
		} else {
			sticker = new TextBitmapSticker(container.getContext(), drawer);
			sticker.createCache();
			// Centred, and no wider than four fifths of the canvas.
			int w = canvasView.getWidth(), h = canvasView.getHeight();
			float s = w > 0 ? Math.min(1f, w * 0.8f / sticker.getWidth()) : 1f;
			Matrix scale = new Matrix();
			scale.postScale(s, s);
			Matrix translate = new Matrix();
			translate.postTranslate((w - sticker.getWidth() * s) / 2, (h - sticker.getHeight() * s) / 2);
			canvasView.addSticker(sticker, new Matrix(), translate, scale);
		}
		canvasView.setVisibility(View.VISIBLE);
		canvasView.refreshStickers();
	}

	/** The text and sticker layer at the canvas's size, a new bitmap per call; null when empty. */
	public Bitmap getResultBitmap() {
		return showTextView.stickerCanvasView != null ? showTextView.stickerCanvasView.getResultBitmap() : null;
	}

	public TextStickerView getShowTextView() {
		return showTextView;
	}

	/** Closes the editor without a change; false when it was not open. */
	public boolean dismissEdit() {
		if (!editing) {
			return false;
		}
		editing = false;
		editingSticker = null;
		editView.finishEdit();
		if (editListener != null) {
			editListener.onEditEnd();
		}
		return true;
	}

	public void resume() {
		if (showTextView.stickerCanvasView != null) {
			showTextView.stickerCanvasView.refreshStickers();
		}
	}
}
