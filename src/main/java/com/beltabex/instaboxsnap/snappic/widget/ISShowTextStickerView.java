package com.beltabex.instaboxsnap.snappic.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import org.obvivex.lib.text.TextStickerView;

public class ISShowTextStickerView extends TextStickerView {

    public ISShowTextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public int getStickerCount() {
        // Returns 0 while stickerCanvasView is null.
        if (stickerCanvasView != null)
            return stickerCanvasView.getStickersCount();
        return 0;
    }


    @Override
    public void release() {
        super.release();
        // selectedSticker is nulled after its bitmap is recycled and removeSelectedSticker() runs,
        // so a repeated release() skips this block.
        if (selectedSticker != null) {
            Bitmap bitmap = selectedSticker.getBitmap();
            if (bitmap != null&&!bitmap.isRecycled())
                bitmap.recycle();
            stickerCanvasView.removeSelectedSticker();
            selectedSticker = null;

        }
        System.gc();
    }

}
