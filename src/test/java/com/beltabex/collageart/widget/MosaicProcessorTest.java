package com.beltabex.collageart.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.beltabex.libsquare.widget.MosaicMaker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The size and snap editors' mosaic, and the square editor's. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MosaicProcessorTest {

    private Bitmap mosaic;

    /** 10 x 8, red on the left half and blue on the right: 4 px blocks leave a 2 px column at the right. */
    private static Bitmap halves() {
        Bitmap bitmap = Bitmap.createBitmap(10, 8, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 10; x++)
            for (int y = 0; y < 8; y++)
                bitmap.setPixel(x, y, x < 5 ? Color.RED : Color.BLUE);
        return bitmap;
    }

    /** Waits for the result, then finds the left edge red and the right edge blue in every row. */
    private void assertEdgesKept() throws InterruptedException {
        for (int i = 0; i < 200 && mosaic == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int y = 0; y < 8; y++) {
            assertEquals(Color.RED, mosaic.getPixel(0, y));
            assertEquals(Color.BLUE, mosaic.getPixel(9, y));
        }
    }

    @Test
    public void theNarrowLastBlockOfARowStaysInItsRow() throws Exception {
        MosaicProcessor.process(halves(), 4, new MosaicProcessor.MosaicCallback() {
            @Override
            public void onSuccess(Bitmap resultBitmap) {
                mosaic = resultBitmap;
            }

            @Override
            public void onFailure(String msg) {
            }
        }, true);
        assertEdgesKept();
    }

    @Test
    public void theSquareEditorsNarrowLastBlockStaysInItsRow() throws Exception {
        MosaicMaker.startMosaic(halves(), 4, new MosaicMaker.MosaicCallback() {
            @Override
            public void onComplete(Bitmap bitmap) {
                mosaic = bitmap;
            }

            @Override
            public void onFailed(String msg) {
            }
        }, true);
        assertEdgesKept();
    }
}
