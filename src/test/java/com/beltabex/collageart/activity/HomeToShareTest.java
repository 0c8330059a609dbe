/*
 * Walks, end to end, from the home screen into each editor and on to the share screen, and checks
 * the PNG that is saved. Pictures come from the media store through
 * PhotoSelectorTest.insertPicture, or from a JPEG written to the camera's output path. home()
 * reuses HomeActivityTest to launch, grant the start-up permissions and let the splash pass.
 * saveAndShare taps the editor's share button and builds the share screen it starts. It then polls
 * the CollageArt folder on external storage until it holds exactly one PNG, whose centre must be
 * red.
 */
package com.beltabex.collageart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.beltabex.collageart.Application.CollageArtApplication;
import com.beltabex.stylephotocollage.activity.CollageActivity;
import com.beltabex.stylephotocollage.activity.CollagePhotoSelector;
import com.photoart.squareart.collagemaker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.lib.sysphotoselector.PhotoSelectorTest;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * A new user's walks from Home, with a red picture in the gallery, through each editor's save to
 * the share screen's PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeToShareTest {

    @After
    public void forgetHandedPicture() {
        // The gallery-thumbnail and crop paths hand pictures over through this cache, so it is
        // emptied after each walk.
        CollageArtApplication.setCachedBitmap(null);
    }

    private static void settle() throws InterruptedException {
        // Eight rounds of 50 ms looper time and 30 ms real sleep, about 400 ms and 240 ms. This
        // lets background decoding and saving progress and their callbacks run.
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(30);
        }
    }

    private static Bitmap redPicture() {
        // 200x100, wider than tall, so a square output shows how the picture was fitted.
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        return picture;
    }

    /** Red as a JPEG keeps it. */
    private static void assertRed(int pixel) {
        // The tolerances allow for compression drift, and the pixel in hex is the failure message.
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 240 && Color.green(pixel) < 16 && Color.blue(pixel) < 16);
    }

    /** Home as a new user first sees it: the start-up permission request granted, the splash gone. */
    private static HomeActivity home() {
        HomeActivity home = HomeActivityTest.startHome();
        HomeActivityTest.answerPermissions(home, 5, true);
        // Five seconds of looper time takes Home past its splash delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return home;
    }

    /** Home's gallery or snap button, answered by the system picker with the gallery's picture. */
    private static Intent pickFromHome(int button) throws Exception {
        // The picture is inserted before Home starts, so it is already in the gallery when picked.
        Uri uri = PhotoSelectorTest.insertPicture("Pictures", "walk.jpg", redPicture());
        HomeActivity home = home();
        home.findViewById(button).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        // Answers the picker with the inserted picture's URI, as the system picker would.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        return shadowOf(home).getNextStartedActivity();
    }

    /** Starts the screen the intent names, once it is the expected one. */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Fails the walk early if the previous screen started something other than the expected
        // screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps the editor's save and opens the share screen it starts; gives the PNG that screen saves. */
    private static Bitmap saveAndShare(Activity editor) throws Exception {
        settle();
        editor.findViewById(R.id.ly_share).performClick();
        settle();
        open(ShareActivity.class, shadowOf(editor).getNextStartedActivity());

        File folder = new File(Environment.getExternalStorageDirectory(), "CollageArt");
        Bitmap image = null;
        // Up to 200 settle rounds. A folder that is still missing, or that holds any count other
        // than one file, keeps the loop polling.
        for (int i = 0; i < 200 && image == null; i++) {
            settle();
            File[] files = folder.listFiles();
            // listFiles gives null while the folder does not exist yet.
            if (files != null && files.length == 1) {
                assertTrue(files[0].getName(), files[0].getName().endsWith(".png"));
                image = BitmapFactory.decodeFile(files[0].getPath());
            }
        }
        assertNotNull(image);
        // the picture shows in the middle
        assertRed(image.getPixel(image.getWidth() / 2, image.getHeight() / 2));
        return image;
    }

    @Test
    public void galleryPictureIsSavedAsAPngThroughTheSizeEditorAndShareScreen() throws Exception {
        Bitmap image = saveAndShare(open(SizeActivity.class, pickFromHome(R.id.f_photo)));
        int w = image.getWidth(), h = image.getHeight();
        // The output is square, and the 2:1 picture is fitted across its width. Points a quarter
        // and three quarters of the way along the middle row therefore fall on red.
        assertEquals(w, h);
        // the picture, fitted across the square
        assertRed(image.getPixel(w / 4, h / 2));
        assertRed(image.getPixel(w * 3 / 4, h / 2));
    }

    @Test
    public void snapPictureIsSavedAsAPngThroughTheSnapEditorAndShareScreen() throws Exception {
        saveAndShare(open(SnapActivity.class, pickFromHome(R.id.f_snap)));
    }

    @Test
    public void cameraPictureIsSavedAsAPngThroughTheSizeEditorAndShareScreen() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HomeActivity home = home();
        home.findViewById(R.id.f_camera).performClick();
        Intent capture = shadowOf(home).getNextStartedActivity();
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes the picture to the path the capture intent named, as a camera app would, before
        // returning RESULT_OK.
        try (OutputStream out = new FileOutputStream(output.getPath())) {
            redPicture().compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, new Intent());

        saveAndShare(open(SizeActivity.class, shadowOf(home).getNextStartedActivity()));
    }

    @Test
    public void collagePicksAreSavedAsAPngThroughTheCollageEditorAndShareScreen() throws Exception {
        PhotoSelectorTest.insertPicture("Pictures", "walk.jpg", redPicture());
        HomeActivity home = home();
        home.findViewById(R.id.f_collage).performClick();
        CollagePhotoSelector picker = open(CollagePhotoSelector.class, shadowOf(home).getNextStartedActivity());
        // Opens the first album and taps its first picture. OK then starts the collage editor.
        PhotoSelectorTest.tap(PhotoSelectorTest.openAlbum(picker, 0), 0);
        picker.findViewById(R.id.btOK).performClick();

        saveAndShare(open(CollageActivity.class, shadowOf(picker).getNextStartedActivity()));
    }
}
