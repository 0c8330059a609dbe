package com.beltabex.libsquare.widget;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;

/**
 * Builds a mosaic version of a bitmap, optionally on a background thread.
 **/
public class MosaicMaker {
    private MosaicCallback callback;
    /**
     * Public and read when createMosaic runs, so change it before runAsync.
     */
    public int minBlockSize = 2;
    private int blockSize;
    private Bitmap sourceBitmap;
    private boolean recycleSource;

    /**
     * @param bitmap  Source Bitmap need to add mosaic.
     * @param blockSize The mosaic block size, raised to minBlockSize when smaller.
     * @param callback
     * @param destroy If need recycle source bitmap
     */
    public static void startMosaic(Bitmap bitmap, int blockSize, MosaicCallback callback, boolean destroy) {
        MosaicMaker maker = new MosaicMaker();
        maker.setParams(bitmap, blockSize, callback, destroy);
        maker.runAsync();
    }

    /**
     * Fill block by average color.
     * @param pixel The ARGB_8888 pixel color array
     * @param x The Axis x to start calculation, row.
     * @param y The Axis y to start calculation, col.
     * @param blockSize The block size.
     * @param wid The Bitmap width
     * @param hei The Bitmap height
     */
    private void fillBlockAverage(int[] pixel, int x, int y, int blockSize, int wid, int hei) {
        int xStart = x, xEnd = x + blockSize - 1;
        int yStart = y, yEnd = y + blockSize - 1;

        if (xEnd >= hei) {
            xEnd = hei - 1;
        }
        if (yEnd >= wid) {
            yEnd = wid - 1;
        }

        final int COUNT = wid * hei;

        int r = 0, g = 0, b = 0;
        for (int i = x; i <= xEnd; ++i) {
            //Offset of the row in the pixel array
            int A = i * wid;
            for (int j = y; j <= yEnd; ++j) {
                int P = A + j;
                if (P < COUNT) {
                    int color = pixel[P];
                    r += Color.red(color);
                    g += Color.green(color);
                    b += Color.blue(color);
                }
            }
        }

        // count matches the clamped area, so it is never zero for a block origin inside the image.
        int count = (yEnd - yStart + 1) * (xEnd - xStart + 1);
        r = r / count;
        g = g / count;
        b = b / count;
        // Color.rgb gives an opaque color, so source alpha is dropped.
        int fill = Color.rgb(r, g, b);


        // The same clamped bounds as the sum, so an edge block stays inside its own rows and columns.
        for (int i = x; i <= xEnd; ++i) {
            int A = i * wid;

            for (int j = y; j <= yEnd; ++j) {
                int P = A + j;
                if (P < COUNT) {
                    pixel[P] = fill;
                }
            }
        }
    }

    /**
     * Create mosaic Bitmap
     * @param src Source Bitmap to add mosaic effect.
     * @param blockSize mosaic block size, raised to minBlockSize when smaller
     */
    public Bitmap createMosaic(Bitmap src, int blockSize) {
        // Throws synchronously on bad input. In runAsync this is caught and reported through
        // onFailed.
        if (src == null || src.isRecycled() || src.getWidth() == 0 || src.getHeight() == 0) {
            throw new RuntimeException("bad bitmap to add mosaic");
        }
        if (blockSize < minBlockSize) {
            blockSize = minBlockSize;
        }

        int wid = src.getWidth();
        int hei = src.getHeight();

        // One int per pixel, so a 1000x1000 source needs a 4 MB array on top of the result bitmap.
        int[] pixel = new int[wid * hei];
        src.getPixels(pixel, 0, wid, 0, 0, wid, hei);

        int xNew = 0;
        int yNew = 0;
        // Blocks are laid out from the top-left corner. The last row and column of blocks can be
        // smaller than blockSize.
        for (int x = 0; x < hei; x += blockSize) {
            xNew = x;
            for (int y = 0; y < wid; y += blockSize) {
                yNew = y;
                fillBlockAverage(pixel, xNew, yNew, blockSize, wid, hei);
            }
        }

        return Bitmap.createBitmap(pixel, wid, hei, Bitmap.Config.ARGB_8888);
    }

    Bitmap mosaicBitmap = null;

    /**
     * Run create mosaic process async.
     */
    public void runAsync() {
        // Starts a new thread on every call. The result and any failure are posted through
        // mainHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (sourceBitmap == null || sourceBitmap.isRecycled()) {
                        mainHandler.post(new Runnable() {
                            @Override public void run() {
                                if (callback != null) {
                                    if (sourceBitmap == null) {
                                        callback.onFailed("Src Bitmap is null");
                                    } else if (sourceBitmap.isRecycled()) {
                                        callback.onFailed("Src Bitmap has recycled");
                                    }
                                }
                            }
                        });
                        return;
                    }
                    mosaicBitmap = createMosaic(sourceBitmap, blockSize);
                    // The source is recycled only after a successful mosaic, never on the early
                    // failure path.
                    if (recycleSource) {
                        recycleBitmap(sourceBitmap);
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onComplete(mosaicBitmap);
                            }
                        }
                    });
                } catch (final Exception e) {
                    Log.e("SquareMaker", "AsyncMosaicProcess Exception");
                    e.printStackTrace();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailed(e.toString());
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Recycle special Bitmap if possible
     * @param bitmap {@link android.graphics.Bitmap}
     */
    public void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Call-Back when do Mosaic process.
     */
    public interface MosaicCallback {
        /** When complete mosaic process, callback with Bitmap in UI thread. */
        public void onComplete(Bitmap mosaicBitmap);
        /** When the mosaic process fails, callback with error info.  */
        public void onFailed(String errorInfo);
    }


    /**
     * Set params for async process to create the mosaic Bitmap.
     * @param sourceBitmap Set the Bitmap to create mosaic effect
     * @param blockSize The average process to fill block Color
     * @param callback {@link MosaicCallback}
     * @param destroy If recycle source bitmap when this Bitmap has finish mosaic process.
     */
    public void setParams(Bitmap sourceBitmap, int blockSize, MosaicCallback callback, boolean destroy) {
        this.sourceBitmap = sourceBitmap;
        // Stored as given. createMosaic raises values below minBlockSize.
        this.blockSize = blockSize;
        this.callback = callback;
        this.recycleSource = destroy;
    }

    /**
     * Handler() binds to the Looper of the thread that constructs this object, so it must be
     * created on a thread with a Looper. Posted callbacks then run there.
     */
    private final Handler mainHandler = new Handler();



}
