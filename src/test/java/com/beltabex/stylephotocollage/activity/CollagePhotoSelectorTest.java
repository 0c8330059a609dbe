/*
 * Robolectric tests of the collage photo selector activity. The first test picks three photos from
 * the first album in a chosen tap order, confirms, and checks that the collage screen receives
 * them in pick order. The second test supplies a recommendation through remote-config defaults and
 * checks that the banner becomes visible and that tapping it opens the recommended link. Both
 * tests touch global state: the remote-config defaults and a static field of RecManager. The
 * after-test hook resets both.
 */
package com.beltabex.stylephotocollage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.beltabex.collageart.rec.RecManager;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.photoart.squareart.collagemaker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.lib.sysphotoselector.PhotoSelectorTest;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollagePhotoSelectorTest {

    @After
    public void forgetRecommendations() {
        // An empty defaults map means a later test starts with no recommendation entry.
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.<String, Object>emptyMap());
        // Clearing the static instance field keeps a later test from getting the RecManager object
        // that was set up under this test's config.
        ReflectionHelpers.setStaticField(RecManager.class, "instance", null);
    }

    @Test
    public void threePickedPhotosReachTheCollageInOrder() throws Exception {
        Uri a = PhotoSelectorTest.insertPicture("DCIM/Camera", "a.jpg");
        Uri b = PhotoSelectorTest.insertPicture("DCIM/Camera", "b.jpg");
        Uri c = PhotoSelectorTest.insertPicture("DCIM/Camera", "c.jpg");
        CollagePhotoSelector activity = Robolectric.buildActivity(CollagePhotoSelector.class).setup().get();
        // With no recommendation in the config, the banner stays hidden from the start.
        assertEquals(View.GONE, activity.findViewById(R.id.ad_banner).getVisibility());

        GridView grid = PhotoSelectorTest.openAlbum(activity, 0);
        // The expected list a, c, b implies the grid shows c, b, a at positions 0, 1, 2. So taps
        // on 2, 0, 1 pick a, then c, then b.
        PhotoSelectorTest.tap(grid, 2);
        PhotoSelectorTest.tap(grid, 0);
        PhotoSelectorTest.tap(grid, 1);
        activity.findViewById(R.id.btOK).performClick();

        // The URIs travel as a string list extra named "uris", in the order the photos were
        // picked.
        Intent collage = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollageActivity.class.getName(), collage.getComponent().getClassName());
        assertEquals(Arrays.asList(a.toString(), c.toString(), b.toString()), collage.getStringArrayListExtra("uris"));
    }

    @Test
    public void bannerShowsTheRecommendationAndOpensIt() throws Exception {
        // A real 20x10 PNG in the cache dir gives the banner an icon that loads from a file URI.
        File icon = new File(RuntimeEnvironment.getApplication().getCacheDir(), "banner.png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The defaults are set before the activity is built, so its setup sees this single
        // gallery_banner entry with a market target.
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.<String, Object>singletonMap("rec_control",
                "{\"gallery_banner\":[{\"name\":\"pro\",\"icon_link\":\"" + Uri.fromFile(icon)
                        + "\",\"target\":\"market://details?id=pro\",\"rate\":100,\"item_rate\":100}]}"));
        CollagePhotoSelector activity = Robolectric.buildActivity(CollagePhotoSelector.class).setup().get();

        View banner = activity.findViewById(R.id.ad_banner);
        // The banner turns visible only after some later work. Each pass sleeps 10 ms and then
        // runs posted main-looper tasks, for up to 1000 passes, about 10 s.
        for (int i = 0; i < 1000 && banner.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Tapping the recommendation starts an ACTION_VIEW intent whose data is the entry's target
        // string.
        activity.findViewById(R.id.banner_rec).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("market://details?id=pro", open.getDataString());

        // Without an app store to take it, the tap leaves the selector as it was.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities(true), starting an intent that no activity resolves throws
        // ActivityNotFoundException. This click must absorb that and leave the activity running.
        activity.findViewById(R.id.banner_rec).performClick();
        assertFalse(activity.isFinishing());
    }
}
