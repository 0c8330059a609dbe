package com.beltabex.collageart.widget.label;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;

import com.beltabex.collageart.widget.sticker.StickerCategoryBase;

import org.obvivex.lib.text.TextStickerView;

/**
 * A text sticker view that also accepts bitmap stickers through addBitmapSticker.
 */
public class ISShowTextStickerView extends TextStickerView {

    public ISShowTextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public int getStickerCount() {
        if (stickerCanvasView != null)
            return stickerCanvasView.getStickersCount();
        return 0;
    }

    @Override
    public void release() {
        super.release();
        if (selectedSticker != null) {
            // Only a StickerCategoryBase has its bitmap recycled here. Other types keep theirs.
            if (selectedSticker instanceof StickerCategoryBase) {

                Bitmap bitmap = selectedSticker.getBitmap();
                if (bitmap != null&&!bitmap.isRecycled())
                    bitmap.recycle();

            }

        }
        System.gc();
    }

    public void addBitmapSticker(Bitmap bitmap) {
        StickerCategoryBase sticker = new StickerCategoryBase(getWidth());
        sticker.setBitmap(bitmap);

        // The sticker is scaled relative to a third of this view's width. For example, a width of
        // 900 and sticker.getWidth() of 600 give s = 0.5.
        float s = getWidth() / 3f / sticker.getWidth();

        Matrix m = new Matrix();
        Matrix centerMatrix = new Matrix();
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.postScale(s, s);
        // The sticker is offset by a sixth of the canvas's size. A 600 by 600 view gives an offset of 100,
        // 100.
        centerMatrix.postTranslate(stickerCanvasView.getWidth() / 6f, stickerCanvasView.getHeight() / 6f);

        stickerCanvasView.addSticker(sticker, m, centerMatrix, scaleMatrix);
        if (stickerCanvasView.getVisibility() != VISIBLE) {
            stickerCanvasView.setVisibility(VISIBLE);
        }
        stickerCanvasView.invalidate();
        stickerCanvasView.refreshStickers();

    }

}
