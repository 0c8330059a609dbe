/*
 * A text sticker view that can also place bitmap stickers, and that recycles the selected
 * sticker's bitmap on release.
 */
package com.beltabex.libsquare.widget.label;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import com.beltabex.libsquare.widget.sticker.ImageSticker;

import org.obvivex.lib.text.TextStickerView;

public class ISShowTextStickerView extends TextStickerView {

	public ISShowTextStickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void release() {
		super.release();
		// Only an ImageSticker's bitmap is recycled, and only when it is not already recycled.
		// Other selected stickers are left to the superclass.
		if (selectedSticker != null && selectedSticker instanceof ImageSticker) {
			Bitmap bmp = ((ImageSticker)selectedSticker).getBitmap();
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
			}
		}
		System.gc();
	}
	

	public void setBitmapSticker(Bitmap bmp){
        ImageSticker sticker = new ImageSticker(this.getWidth());
        sticker.setBitmap(bmp);
		// Sizes the sticker to a third of this view's width: a 900-wide view and a 600-wide
		// sticker give a scale of 0.5, so the sticker is 300 pixels wide.
		float scale = (this.getWidth() / 3.0F) / sticker.getWidth();
		Matrix matrix = new Matrix();
		Matrix translateMatrix = new Matrix();
		Matrix scaleMatrix = new Matrix();
		scaleMatrix.postScale(scale, scale);
		// Offsets the sticker by a sixth of the canvas size, for example 150, 200 on a 900 by 1200
		// canvas.
		translateMatrix.postTranslate(stickerCanvasView.getWidth() / 6.0F, stickerCanvasView.getHeight() / 6.0F);
		stickerCanvasView.addSticker(sticker, matrix, translateMatrix, scaleMatrix);
		if (stickerCanvasView.getVisibility() != View.VISIBLE) {
			stickerCanvasView.setVisibility(View.VISIBLE);
		}
		stickerCanvasView.invalidate();
		stickerCanvasView.refreshStickers();
	}
	
	@Override
	public int getStickerCount(){
		if(stickerCanvasView != null){
			return stickerCanvasView.getStickersCount();
		}
		return 0;
	}
}
