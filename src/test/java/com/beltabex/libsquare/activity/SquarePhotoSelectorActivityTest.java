/*
 * Checks that both ways out of the square photo selector start LibSquareActivity with the chosen
 * picture's Uri under "SelectPicturePath". One way is a gallery ACTION_PICK whose result carries
 * the Uri. The other is a camera capture whose result has no data, so the Uri must come from the
 * file the capture intent named as EXTRA_OUTPUT.
 */
package com.beltabex.libsquare.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.photoart.squareart.collagemaker.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.lib.sysphotoselector.PhotoSelectorTest;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SquarePhotoSelectorActivityTest {

    /**
     * Takes the next started activity off the shadow's queue, so each call uses up one start. It
     * checks that the start is the square editor and returns its picture extra.
     */
    private static Uri squareOpenedOn(ShadowActivity selector) {
        Intent intent = selector.getNextStartedActivity();
        assertEquals(LibSquareActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getParcelableExtra("SelectPicturePath");
    }

    @Test
    public void galleryAndCameraOpenTheSquareEditor() throws Exception {
        Uri photo = PhotoSelectorTest.insertPicture("DCIM/Camera", "a.jpg");
        SquarePhotoSelectorActivity activity = Robolectric.buildActivity(SquarePhotoSelectorActivity.class).setup().get();
        ShadowActivity selector = shadowOf(activity);

        activity.findViewById(R.id.btGallery).performClick();
        ShadowActivity.IntentForResult gallery = selector.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        selector.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(photo, squareOpenedOn(selector));

        activity.findViewById(R.id.btCamera).performClick();
        ShadowActivity.IntentForResult camera = selector.getNextStartedActivityForResult();
        // The capture intent must name .tmpb/capture.jpg under external storage as its output. The
        // empty result intent then carries no Uri, so the one the editor gets can only come from
        // that path.
        Uri capture = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), ".tmpb/capture.jpg"));
        assertEquals(capture, camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        selector.receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        assertEquals(capture, squareOpenedOn(selector));
    }
}
