package org.obvivex.lib.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapSaveTaskTest {

    private Boolean saved;

    /** Saves as ShareActivity does and waits for the callback on the main looper. */
    private void save(Bitmap bitmap) throws InterruptedException {
        saved = null;
        BitmapSaveHelper.saveBitmap(RuntimeEnvironment.getApplication(), "CollageArt", bitmap, new SaveCallback() {
            @Override
            public void onSaved() {
                saved = true;
            }

            @Override
            public void onFailed() {
                saved = false;
            }
        });
        for (int i = 0; i < 500 && saved == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private File folder() {
        return new File(Environment.getExternalStorageDirectory(), "CollageArt");
    }

    @Test
    public void savesThePictureAsPngInTheGalleryFolder() throws Exception {
        save(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888));

        assertTrue(saved);
        File[] files = folder().listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName(), files[0].getName().matches("img\\d+\\.png"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(files[0].getPath(), options);
        assertEquals("image/png", options.outMimeType);
        assertEquals(30, options.outWidth);
        assertEquals(20, options.outHeight);
    }

    @Test
    public void missingOrRecycledBitmapFailsAndWritesNothing() throws Exception {
        save(null);
        assertFalse(saved);

        Bitmap recycled = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        recycled.recycle();
        save(recycled);
        assertFalse(saved);
        assertNull(folder().listFiles());
    }
}
