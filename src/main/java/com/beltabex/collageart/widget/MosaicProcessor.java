/*
 * Pixelates a bitmap on a background thread by splitting the image into square blocks of blockSize
 * pixels and painting each block with its average colour. Results and errors reach a
 * MosaicCallback through a Handler, so callbacks run on the thread that created the processor.
 * process is the one-call form of setParams followed by start. Each processor holds one job's
 * inputs and its resultBitmap.
 */
package com.beltabex.collageart.widget;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;

public class MosaicProcessor {

    private Bitmap sourceBitmap;
    private int blockSize;
    /**
     * Lower bound for the block size; mosaic raises any smaller requested size to this value.
     */
    public int minBlockSize = 2;
    private boolean recycleSource;
    private MosaicCallback callback;

    Bitmap resultBitmap = null;

    public static void process(Bitmap srcBmp, int blockSize, MosaicCallback callback, boolean recycleSrc) {
        MosaicProcessor processor = new MosaicProcessor();
        processor.setParams(srcBmp, blockSize, callback, recycleSrc);
        processor.start();
    }

    public void setParams(Bitmap srcBmp, int blockSize, MosaicCallback callback, boolean recycleSrc) {
        sourceBitmap = srcBmp;
        this.blockSize = blockSize;
        this.callback = callback;
        this.recycleSource = recycleSrc;
    }

    /**
     * Bound to the constructing thread's Looper, so a processor must be built on a thread that has
     * one, normally the main thread. Every callback is posted here.
     */
    private final Handler handler = new Handler();

    public void start() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // A missing or recycled source is reported through onFailure instead of
                    // reaching mosaic.
                    if (sourceBitmap == null || sourceBitmap.isRecycled()) {
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                if (callback != null) {
                                    if (sourceBitmap == null) {
                                        callback.onFailure("Src Bitmap is null");
                                    } else if (sourceBitmap.isRecycled()) {
                                        callback.onFailure("Src Bitmap has recycled");
                                    }
                                }
                            }
                        });
                        return;
                    }

                    resultBitmap = mosaic(sourceBitmap, blockSize);

                    // The source is recycled only after mosaic has copied its pixels, and only
                    // when the caller handed over ownership with recycleSrc.
                    if (recycleSource) {
                        recycleBitmap(sourceBitmap);
                    }

                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (callback != null) callback.onSuccess(resultBitmap);
                        }
                    });

                } catch (final Exception e) {
                    // onFailure is posted through the handler like the other callbacks.
                    Log.e("SquareMaker", "AsyncMosaicProcess Exception");
                    e.printStackTrace();
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (callback != null) callback.onFailure(e.toString());
                        }
                    });
                }
            }
        }).start();


    }


    public void recycleBitmap(final Bitmap bmp) {
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
    }

    // fills the block starting at (row, col) with its average color
    private void fillBlock(int[] pixels, int row, int col, int size, int w, int h) {
        // Clamps the block to the image edge. With w = 10 and size 4, the block at col 8 covers
        // only columns 8 and 9, so count below is 2 per row.
        int rowEnd = row + size;
        int colEnd = col + size;
        int lastRow = Math.min(rowEnd - 1, h - 1);
        int lastCol = Math.min(colEnd - 1, w - 1);

        int total = w * h;

        int t_red = 0;
        int t_green = 0;
        int t_blue = 0;
        for (int r = row; r <= lastRow; r++) {
            int base = r * w;
            for (int c = col; c <= lastCol; c++) {
                int index = base + c;
                if (index < total) {
                    int pixel = pixels[index];
                    t_red += Color.red(pixel);
                    t_green += Color.green(pixel);
                    t_blue += Color.blue(pixel);
                }
            }
        }
        // Integer division truncates each channel average; for example, a red total of 10 over 4
        // pixels gives 2. Color.rgb yields an opaque colour, so source alpha is not kept.
        int count = (lastCol - col + 1) * (lastRow - row + 1);
        int averageColor = Color.rgb(t_red / count, t_green / count, t_blue
                / count);
        for (int r = row; r <= lastRow; r++) {
            int base = r * w;
            for (int c = col; c <= lastCol; c++) {
                int index = base + c;
                if (index < total) {
                    pixels[index] = averageColor;
                }
            }
        }
    }

    public Bitmap mosaic(Bitmap srcBitmap, int blockSize) {
        if (srcBitmap == null || srcBitmap.isRecycled() || srcBitmap.getWidth() == 0 || srcBitmap.getHeight() == 0) {
            throw new RuntimeException("bad bitmap to add mosaic");
        }

        // Example: with the default minBlockSize, a blockSize of 0 or 1 becomes 2.
        int size = blockSize;
        if (size < minBlockSize) {
            size = minBlockSize;
        }
        int w = srcBitmap.getWidth();
        int h = srcBitmap.getHeight();
        int[] pixels = new int[w * h];
        srcBitmap.getPixels(pixels, 0, w, 0, 0, w, h);

        // Blocks are tiled from the top-left corner in steps of size, so the last row and column
        // of blocks may be smaller than size.
        for (int i = 0; i < h; i = i + size) {
            for (int j = 0; j < w; j = j + size) {
                fillBlock(pixels, i, j, size, w, h);
            }
        }
        // The result is a new bitmap; srcBitmap itself is never written.
        Bitmap bitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);

        return bitmap;
    }

    public static interface MosaicCallback {
        public void onSuccess(Bitmap resultBitmap);

        public void onFailure(String msg);

    }
}
