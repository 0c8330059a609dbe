/*
 * Tests for the share screen, which takes the finished picture either from the application's
 * cached bitmap or from the disk-cache entry "square_share_img". Every test opens the screen
 * through open(). open() waits until the save folder exists and then briefly takes the bitmap's
 * monitor, so the background save has finished before any assertion runs. The tests cover the
 * preview and the saved PNG, the intent for each share target, toasts for a missing app or a
 * recycled picture, back handling and cleanup on destroy, the home confirmation, and a
 * recommendation read from remote-config defaults. A hook that runs both before and after each
 * test resets the static state these paths share.
 */
package com.beltabex.collageart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beltabex.collageart.Application.CollageArtApplication;
import com.beltabex.collageart.rec.RecManager;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.photoart.squareart.collagemaker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.lib.io.BitmapDiskCache;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShareActivityTest {

    /**
     * Kept as a field so a test can drive the activity further through its lifecycle after opening
     * it.
     */
    private ActivityController<ShareActivity> controller;

    /**
     * Cached bitmap, remote-config defaults and the RecManager singleton are all static and
     * outlive the activity, so each test starts from and leaves an empty state.
     */
    @Before
    @After
    public void forgetHandedPictureAndRecommendations() {
        CollageArtApplication.setCachedBitmap(null);
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.<String, Object>emptyMap());
        // The static field is private, so reflection is used to clear the singleton between tests.
        ReflectionHelpers.setStaticField(RecManager.class, "instance", null);
    }

    private static File saveFolder() {
        // Folder under external storage that the screen saves into; tests list it to find the
        // written file.
        return new File(Environment.getExternalStorageDirectory(), "CollageArt");
    }

    /**
     * Opens the screen and waits for its save thread, which holds the bitmap's lock while it
     * writes the file.
     */
    private ShareActivity open() throws InterruptedException {
        controller = Robolectric.buildActivity(ShareActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // File.list() returns null until the folder exists; the loop polls every 10 ms and gives
        // up after 500 tries, about 5 seconds.
        for (int i = 0; i < 500 && saveFolder().list() == null; i++) {
            Thread.sleep(10);
        }
        // Entering the monitor blocks until the save thread releases it, so the file is complete;
        // nothing is done while the lock is held.
        synchronized (controller.get().shareBitmap) {
            return controller.get();
        }
    }

    private static Bitmap picture() {
        // Width and height differ (300 x 200), so a swapped orientation would fail the size
        // checks.
        return Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
    }

    private static BitmapFactory.Options bounds(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile reads only the header and fills outWidth,
        // outHeight and outMimeType without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        return options;
    }

    @Test
    public void pictureHandedThroughTheShareStoreIsShownAndSavedAsPng() throws Exception {
        // The hook cleared the cached bitmap, so the disk cache is the only source the screen can
        // read from here.
        BitmapDiskCache.saveBitmap("square_share_img", picture());
        ShareActivity activity = open();

        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_preview)).getDrawable()).getBitmap();
        assertEquals(300, shown.getWidth());
        File[] files = saveFolder().listFiles();
        assertEquals(1, files.length);
        // The name must be "img", digits, ".png"; the file name is passed as the failure message.
        assertTrue(files[0].getName(), files[0].getName().matches("img\\d+\\.png"));
        BitmapFactory.Options saved = bounds(files[0]);
        assertEquals("image/png", saved.outMimeType);
        assertEquals(300, saved.outWidth);
        assertEquals(200, saved.outHeight);
    }

    @Test
    public void shareTargetsSendThePicture() throws Exception {
        CollageArtApplication.setCachedBitmap(picture());
        ShareActivity activity = open();

        activity.findViewById(R.id.ly_instagram).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("image/*", sent.getType());
        assertEquals("com.instagram.android", sent.getPackage());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The EXTRA_STREAM URI's path is read as a local file, which must hold the whole 300 x 200
        // picture.
        BitmapFactory.Options file = bounds(new File(stream.getPath()));
        assertEquals(300, file.outWidth);
        assertEquals(200, file.outHeight);

        activity.findViewById(R.id.ly_whatsapp).performClick();
        sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("#CollageMaker", sent.getStringExtra(Intent.EXTRA_TEXT));

        // The "more" target wraps ACTION_SEND in a chooser with no package, so the user picks the
        // app.
        activity.findViewById(R.id.ly_more).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, inner.getAction());
        assertNull(inner.getPackage());
    }

    @Test
    public void missingAppOrPictureShowsAToastInsteadOfSending() throws Exception {
        // With activity checking on, startActivity throws when no activity resolves the intent,
        // which is how an uninstalled target app is simulated.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        CollageArtApplication.setCachedBitmap(picture());
        ShareActivity activity = open();

        activity.findViewById(R.id.ly_facebook).performClick();
        assertEquals(activity.getString(R.string.share_app_not_installed), ShadowToast.getTextOfLatestToast());

        // A recycled bitmap has no usable pixels, so this share must show the no-image warning
        // instead of sending.
        CollageArtApplication.getCachedBitmap().recycle();
        activity.findViewById(R.id.ly_twitter).performClick();
        assertEquals(activity.getString(R.string.warning_no_image), ShadowToast.getTextOfLatestToast());
        // Neither failed share may have started an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backClosesTheEnlargedPreviewFirstAndLeavingDropsTheShareImage() throws Exception {
        CollageArtApplication.setCachedBitmap(picture());
        // Both sources are filled so the test can check that leaving clears each of them.
        BitmapDiskCache.saveBitmap("square_share_img", picture());
        ShareActivity activity = open();
        View panel = activity.findViewById(R.id.fl_picshow);

        activity.findViewById(R.id.iv_preview).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The first back only hides the enlarged preview; the second one finishes the screen.
        activity.findViewById(R.id.vTopBack_share).performClick();
        assertFalse(panel.getVisibility() == View.VISIBLE);
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.vTopBack_share).performClick();
        assertTrue(activity.isFinishing());

        // Destroying the activity must remove the cached bitmap and delete the disk-cache entry.
        controller.pause().stop().destroy();
        assertNull(CollageArtApplication.getCachedBitmap());
        assertNull(BitmapDiskCache.loadBitmap("square_share_img"));
    }

    @Test
    public void homeAsksThenReturnsToTheExistingHomeScreen() throws Exception {
        CollageArtApplication.setCachedBitmap(picture());
        ShareActivity activity = open();

        activity.findViewById(R.id.ly_home).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the dialog's positive button before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP returns to the existing home screen instead of stacking a new one, and
        // "backhome" is set to true.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(home.getBooleanExtra("backhome", false));
    }

    @Test
    public void recommendationFromRemoteConfigFillsTheAdSlotAndOpensItsTarget() throws Exception {
        // Writes a 20 x 10 PNG into the cache folder so the recommendation icon loads from a file
        // URI, not the network.
        File icon = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rec.png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Defaults give "rec_control" one "share_native" entry with both rate fields at 100; the
        // hook removes them after the test.
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.<String, Object>singletonMap("rec_control",
                "{\"share_native\":[{\"name\":\"pro\",\"icon_link\":\"" + Uri.fromFile(icon)
                        + "\",\"target\":\"market://details?id=pro\",\"rate\":100,\"item_rate\":100}]}"));
        CollageArtApplication.setCachedBitmap(picture());
        ShareActivity activity = open();

        ViewGroup slot = activity.findViewById(R.id.ly_home_nativead);
        // The single entry must produce exactly one child in the ad slot.
        assertEquals(1, slot.getChildCount());
        ImageView rec = (ImageView) slot.getChildAt(0);
        // The icon loads off the main thread; this polls for up to 1000 rounds of 10 ms, idling
        // the main looper each round so a posted result is applied.
        for (int i = 0; i < 1000 && rec.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(rec.getDrawable() != null);
        rec.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("market://details?id=pro", open.getDataString());
    }
}
