package org.obvivex.lib.text;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.obvivex.instatextview.widget.TextBitmapSticker;
import org.obvivex.lib.sticker.core.Sticker;
import org.obvivex.lib.sticker.drawonview.StickerCanvasView;

/**
 * The text and sticker layer of an editor: it keeps the sticker canvas that shows the stickers and
 * follows its selection. A tap on a selected text sticker reopens it in the text editor; the
 * canvas's delete handle removes the selected sticker.
 */
public class TextStickerView extends View implements StickerCanvasView.StickerCallBack {
	protected StickerCanvasView stickerCanvasView;
	protected Sticker selectedSticker;
	TextStickerManager manager;

	public TextStickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStickerCanvasView(StickerCanvasView stickerCanvasView) {
		this.stickerCanvasView = stickerCanvasView;
	}

	public void setSurfaceVisibility(int visibility) {
		if (stickerCanvasView != null) {
			stickerCanvasView.setVisibility(visibility);
		}
	}

	public int getStickerCount() {
		return stickerCanvasView != null ? stickerCanvasView.getStickersCount() : 0;
	}

	/**
	 * Frees the selected sticker, which is being deleted; subclasses free their own sticker types.
	 * The sticker leaves the canvas right after.
	 */
	public void release() {
		if (selectedSticker instanceof TextBitmapSticker) {
			((TextBitmapSticker) selectedSticker).release();
		}
	}

	@Override
	public void onStickerSelected(Sticker sticker) {
		selectedSticker = sticker;
	}

	@Override
	public void onStickerEdit(Sticker sticker) {
		if (sticker instanceof TextBitmapSticker && manager != null) {
			manager.editSticker((TextBitmapSticker) sticker);
		}
	}

	@Override
	public void onStickerDelete() {
		release();
		if (stickerCanvasView != null) {
			stickerCanvasView.removeSelectedSticker();
			stickerCanvasView.refreshStickers();
		}
	}
}
