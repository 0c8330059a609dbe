package com.beltabex.instaboxsnap.snappic.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import org.obvivex.instatextview.textview.ShowTextStickerView;

public class ISShowTextStickerView extends ShowTextStickerView {

    public ISShowTextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public int getStickerCount() {
        // Returns 0 while a is null.
        if (a != null)
            return a.getStickersCount();
        return 0;
    }


    @Override
    public void a() {
        super.a();
        // b_3 is nulled after its bitmap is recycled and a.e() runs, so a repeated a() skips this
        // block.
        if (b_3 != null) {
            Bitmap bitmap = b_3.h();
            if (bitmap != null&&!bitmap.isRecycled())
                bitmap.recycle();
            a.e();
            b_3 = null;

        }
        System.gc();
    }

}
