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
        if (a != null)
            return a.getStickersCount();
        return 0;
    }

    @Override
    public void b() {
        return;
    }

    @Override
    public void a() {
        super.a();
        if (b_3 != null) {
            // Only a StickerCategoryBase has its bitmap recycled here. Other types keep theirs.
            if (b_3 instanceof StickerCategoryBase) {

                Bitmap bitmap = b_3.h();
                if (bitmap != null&&!bitmap.isRecycled())
                    bitmap.recycle();

            }

        }
        System.gc();
    }

    public void addBitmapSticker(Bitmap bitmap) {
        StickerCategoryBase sticker = new StickerCategoryBase(getWidth());
        sticker.a(bitmap);

        // The sticker is scaled relative to a third of this view's width. For example, a width of
        // 900 and sticker.b() of 600 give s = 0.5.
        float s = getWidth() / 3f / sticker.b();

        Matrix m = new Matrix();
        Matrix centerMatrix = new Matrix();
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.postScale(s, s);
        // The sticker is offset by a sixth of a's size. A 600 by 600 view gives an offset of 100,
        // 100.
        centerMatrix.postTranslate(a.getWidth() / 6f, a.getHeight() / 6f);

        a.a(sticker, m, centerMatrix, scaleMatrix);
        if (a.getVisibility() != VISIBLE) {
            a.setVisibility(VISIBLE);
        }
        a.invalidate();
        a.b();

    }

}
