package com.beltabex.collageart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.photoart.squareart.collagemaker.R;

import java.io.File;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeToShareTest {

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
    }

    /** A new user picks a gallery picture from Home, and the size editor's save reaches the share screen. */
    @Test
    public void galleryPictureIsSavedAsAPngThroughTheSizeEditorAndShareScreen() throws Exception {
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "walk.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures");
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(uri)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        HomeActivity home = HomeActivityTest.startHome();
        HomeActivityTest.answerPermissions(home, 5, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        home.findViewById(R.id.f_photo).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

        Intent edit = shadowOf(home).getNextStartedActivity();
        SizeActivity size = Robolectric.buildActivity(SizeActivity.class, edit).setup().get();
        settle();
        size.findViewById(R.id.ly_share).performClick();
        settle();
        Intent share = shadowOf(size).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        Robolectric.buildActivity(ShareActivity.class, share).setup();

        File folder = new File(Environment.getExternalStorageDirectory(), "CollageArt");
        Bitmap image = null;
        for (int i = 0; i < 200 && image == null; i++) {
            settle();
            File[] files = folder.listFiles();
            if (files != null && files.length == 1) {
                assertTrue(files[0].getName(), files[0].getName().endsWith(".png"));
                image = BitmapFactory.decodeFile(files[0].getPath());
            }
        }
        assertNotNull(image);
        int w = image.getWidth(), h = image.getHeight();
        assertEquals(w, h);
        // the picture, fitted across the square
        assertEquals(Color.RED, image.getPixel(w / 4, h / 2));
        assertEquals(Color.RED, image.getPixel(w * 3 / 4, h / 2));
    }
}
