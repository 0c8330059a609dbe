/*
 * Checks that BitmapSaveHelper.saveBitmap reports failure for a null or recycled bitmap and writes
 * nothing into the CollageArt folder. save() clears the result, starts the save and polls until a
 * callback has set true or false.
 */
package org.obvivex.lib.image;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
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
        // Null marks that no callback has arrived yet, since both callbacks set a non-null value.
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
        // Polls for up to 500 passes of 10 ms, about 5 s, idling the main looper each time so a
        // posted callback can run.
        for (int i = 0; i < 500 && saved == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private File folder() {
        return new File(Environment.getExternalStorageDirectory(), "CollageArt");
    }

    @Test
    public void missingOrRecycledBitmapFailsAndWritesNothing() throws Exception {
        save(null);
        assertFalse(saved);

        Bitmap recycled = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        recycled.recycle();
        save(recycled);
        assertFalse(saved);
        // File.listFiles returns null when the path does not exist, so the folder was never
        // created.
        assertNull(folder().listFiles());
    }
}
