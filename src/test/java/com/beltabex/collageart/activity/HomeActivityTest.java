/*
 * Exercises the home screen under Robolectric. It covers the splash timing, the permission round
 * trip before each entry button opens its screen, sharing the app, the rate dialog, the
 * recommendation button fed from remote-config defaults, and the start-up ad, rate prompt and
 * material cleanup. startHome, remoteConfig, answerPermissions and waitFor are package-visible,
 * and HomeToShareTest reuses startHome and answerPermissions. Remote-config defaults, the
 * RecManager and AdMobAdInfo instances and the cached picture outlive a test, so all are reset
 * after each one. Permission requests are answered by taking the request intent the activity
 * started and feeding a result back, as the system dialog does.
 */
package com.beltabex.collageart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltabex.collageart.Application.CollageArtApplication;
import com.beltabex.collageart.ad.AdMobAdInfo;
import com.beltabex.collageart.rate.RateHelper;
import com.beltabex.collageart.rec.RecBean;
import com.beltabex.collageart.rec.RecDetailActvity;
import com.beltabex.collageart.rec.RecManager;
import com.beltabex.stylephotocollage.activity.CollagePhotoSelector;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.photoart.squareart.collagemaker.R;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.lib.util.PreferencesUtil;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Every request is answered for all three permissions together, in this order. This matches
     * the three-entry results array built in answerPermissions.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Starts the launcher activity as the system would. */
    static HomeActivity startHome() {
        Application app = RuntimeEnvironment.getApplication();
        // Uses the package's launch intent, so the activity starts with the action and category it
        // would get from the launcher. setup then brings it to resumed.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return (HomeActivity) Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
    }

    static void remoteConfig(String key, String json) {
        Map<String, Object> values = new HashMap<String, Object>();
        values.put(key, json);
        // Defaults are what FirebaseRemoteConfig returns for a key when nothing has been fetched,
        // so setting them supplies a JSON value for the activity to read.
        FirebaseRemoteConfig.getInstance().setDefaults(values);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each of up to 300 rounds advances the looper clock by 20 ms and sleeps 10 ms of real
        // time for background threads. That is about 6 s of clock time before the final assertion
        // decides.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @After
    public void forgetConfigAndHandedPicture() {
        // Empties the defaults so that a later test's fresh activity does not read this test's
        // config.
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.<String, Object>emptyMap());
        // The static "instance" fields are reset by reflection, so state built from this test's
        // config is not reused by the next test.
        ReflectionHelpers.setStaticField(RecManager.class, "instance", null);
        ReflectionHelpers.setStaticField(AdMobAdInfo.class, "instance", null);
        CollageArtApplication.setCachedBitmap(null);
    }

    @Test
    public void splashShowsThenSlidesAway() {
        HomeActivity home = startHome();
        View splash = home.findViewById(R.id.ly_startpage);
        assertEquals(View.VISIBLE, splash.getVisibility());
        ImageView image = home.findViewById(R.id.vw_startpage);
        // The splash image must already be decoded into a BitmapDrawable when setup returns.
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());

        // Still visible at 2.9 s and invisible by 3.1 s, which pins when the splash hides to
        // within that 200 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(View.VISIBLE, splash.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.INVISIBLE, splash.getVisibility());

        // coming back from the share screen skips it
        Intent back = new Intent(home, HomeActivity.class).putExtra("backhome", true);
        // The "backhome" extra marks a return from the share screen, and the splash is not shown
        // at all.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class, back).setup().get();
        assertEquals(View.INVISIBLE, again.findViewById(R.id.ly_startpage).getVisibility());
    }

    /**
     * Answers the permission request the screen has just made (and nothing else opened), as the
     * system's dialog does.
     */
    static void answerPermissions(HomeActivity home, int requestCode, boolean grant) {
        ShadowActivity shadow = shadowOf(home);
        // The screen must have requested with the expected code, and the request must be the only
        // activity it started, as the peek after it checks.
        assertEquals(requestCode, shadow.getLastRequestedPermission().requestCode);
        Intent ask = shadow.getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        assertNull(shadow.peekNextStartedActivity());
        ShadowApplication app = shadowOf((Application) home.getApplicationContext());
        // Updating the shadow's grants first means that, when the result arrives, checks of the
        // permissions match the answer.
        if (grant) app.grantPermissions(PERMISSIONS);
        else app.denyPermissions(PERMISSIONS);
        int result = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        // Returning this result with the names and one grant code per permission is what delivers
        // onRequestPermissionsResult to the activity.
        shadow.receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, PERMISSIONS)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {result, result, result}));
    }

    /** Taps the button without the permissions: they are asked for, then granted. */
    private static void tapAndGrant(HomeActivity home, int button, int requestCode) {
        // Denying first makes the tap ask for permissions instead of opening its screen at once.
        shadowOf((Application) home.getApplicationContext()).denyPermissions(PERMISSIONS);
        home.findViewById(button).performClick();
        answerPermissions(home, requestCode, true);
    }

    private static Intent pickResult(HomeActivity home, Intent pickerResult) {
        ShadowActivity shadow = shadowOf(home);
        // The button must have started a GET_CONTENT picker for images. pickerResult is returned
        // as the picker's answer, and whatever the activity starts next is given back.
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadow.receiveResult(pick, Activity.RESULT_OK, pickerResult);
        return shadow.getNextStartedActivity();
    }

    @Test
    public void eachButtonAsksForPermissionsThenOpensItsScreenWithThePicture() {
        // The camera path builds its output file on external storage, so storage is reported
        // mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HomeActivity home = startHome();
        // at start the permissions are asked for, and granting them there opens nothing
        answerPermissions(home, 5, true);
        assertNull(shadowOf(home).peekNextStartedActivity());

        tapAndGrant(home, R.id.f_collage, 1);
        // Once granted, collage opens the photo selector directly, with no system picker first.
        assertEquals(CollagePhotoSelector.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        Uri picture = Uri.parse("content://media/external/images/media/7");
        tapAndGrant(home, R.id.f_photo, 2);
        Intent size = pickResult(home, new Intent().setData(picture));
        assertEquals(SizeActivity.class.getName(), size.getComponent().getClassName());
        // The picked picture is passed on as its URI string in the "uri" extra.
        assertEquals(picture.toString(), size.getStringExtra("uri"));

        tapAndGrant(home, R.id.f_snap, 3);
        Intent snap = pickResult(home, new Intent().setData(picture));
        assertEquals(SnapActivity.class.getName(), snap.getComponent().getClassName());
        assertEquals(picture.toString(), snap.getStringExtra("uri"));

        // a picker that answers with a bitmap only: it goes on through the application's cache
        Bitmap thumbnail = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        Bundle extras = new Bundle();
        extras.putParcelable("data", thumbnail);
        tapAndGrant(home, R.id.f_snap, 3);
        snap = pickResult(home, new Intent().putExtras(extras));
        assertEquals(SnapActivity.class.getName(), snap.getComponent().getClassName());
        assertNull(snap.getStringExtra("uri"));
        assertSame(thumbnail, CollageArtApplication.getCachedBitmap());

        tapAndGrant(home, R.id.f_camera, 4);
        Intent capture = shadowOf(home).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output file is capture.jpg in the .tmpb folder of external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), ".tmpb/capture.jpg").getPath(), output.getPath());
        // An empty result, as a camera gives when it writes to EXTRA_OUTPUT. The size editor then
        // gets that file's URI.
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, new Intent());
        size = shadowOf(home).getNextStartedActivity();
        assertEquals(SizeActivity.class.getName(), size.getComponent().getClassName());
        assertEquals(output.toString(), size.getStringExtra("uri"));

        // a denied request opens nothing
        shadowOf((Application) home.getApplicationContext()).denyPermissions(PERMISSIONS);
        home.findViewById(R.id.f_photo).performClick();
        answerPermissions(home, 2, false);
        assertNull(shadowOf(home).peekNextStartedActivity());
        // nor does a cancelled one, which the system answers with no results
        home.findViewById(R.id.f_photo).performClick();
        assertEquals(2, shadowOf(home).getLastRequestedPermission().requestCode);
        // A request dismissed without an answer comes back as RESULT_CANCELED with null data.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).peekNextStartedActivity());
    }

    @Test
    public void shareTheAppSendsText() {
        HomeActivity home = startHome();
        home.findViewById(R.id.btn_home_share).performClick();
        // The share is wrapped in a chooser, and the actual send intent is its EXTRA_INTENT.
        Intent send = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id="));
    }

    @Test
    public void followUsOpensTheRateDialogWhoseOkOpensTheStorePage() {
        HomeActivity home = startHome();
        home.findViewById(R.id.f_followus).performClick();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rate.isShowing());
        assertEquals(home.getString(R.string.rate_msg), shadowOf(rate).getMessage().toString());
        // The positive button leads to the app's own store page. Idling runs any click handling
        // that was posted.
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void recommendationButtonOpensItsDetailElseTheMarket() throws Exception {
        HomeActivity home = startHome();
        // With no rec_control config, the button shows the default label and opens a built-in
        // market page.
        assertEquals(home.getString(R.string.home_rec), ((TextView) home.findViewById(R.id.txt_rec)).getText().toString());
        home.findViewById(R.id.ly_rec).performClick();
        assertEquals("market://details?id=com.example.otherapp", shadowOf(home).getNextStartedActivity().getDataString());

        // One home_button entry whose icon and detail image come from assets, so loading them
        // needs no network.
        remoteConfig("rec_control", "{\"home_button\":[{\"name\":\"Frames\",\"icon_link\":\"assets://img_startpage2.png\","
                + "\"inter_link\":\"assets://img_startpage2.png\",\"target\":\"market://details?id=com.example.frames\","
                + "\"rate\":100,\"item_rate\":100}]}");
        // The config was set after the first home screen had started, so a second one is started
        // to read it.
        home = startHome();
        TextView name = home.findViewById(R.id.txt_rec);
        assertEquals("Frames", name.getText().toString());
        ImageView icon = home.findViewById(R.id.img_rec);
        // The icon loads asynchronously, and waitFor drives the looper until it is a bitmap.
        waitFor(() -> icon.getDrawable() instanceof BitmapDrawable);

        home.findViewById(R.id.ly_rec).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        // With a config entry, the button opens the detail screen instead. The entry travels as a
        // serializable "rec" extra, with "homebutton" as its source.
        assertEquals(RecDetailActvity.class.getName(), detail.getComponent().getClassName());
        assertEquals("homebutton", detail.getStringExtra("from"));
        assertEquals("Frames", ((RecBean) detail.getSerializableExtra("rec")).getName());

        RecDetailActvity rec = Robolectric.buildActivity(RecDetailActvity.class, detail).setup().get();
        ImageView content = rec.findViewById(R.id.rec_content);
        // The detail image also loads asynchronously. Its direct button then opens the entry's
        // target and closes the detail screen.
        waitFor(() -> content.getDrawable() instanceof BitmapDrawable);
        rec.findViewById(R.id.rec_direct).performClick();
        assertEquals("market://details?id=com.example.frames", shadowOf(rec).getNextStartedActivity().getDataString());
        assertTrue(rec.isFinishing());
    }

    @Test
    public void startUpShowsTheAdAndRatePromptAndKeepsTheStoreMaterial() {
        Application app = RuntimeEnvironment.getApplication();
        // A material/sticker folder is made in app-specific external storage so the start-up
        // cleanup can be seen to remove it.
        File oldMaterial = new File(app.getExternalFilesDir(null), "material/sticker");
        assertTrue(oldMaterial.mkdirs());
        Map<String, Object> values = new HashMap<String, Object>();
        // One native ad slot with rate 100, and a rate_control entry, so start-up shows the ad
        // view and the rate prompt.
        values.put("admob_info", "{\"home_top_native\":{\"admob_id\":\"ca-app-pub-test/home\",\"rate\":100}}");
        values.put("rate_control", "{\"rate_rate\":100,\"rate_positon\":2,\"rate_again_times\":0}");
        FirebaseRemoteConfig.getInstance().setDefaults(values);

        HomeActivity home = startHome();
        assertNotNull(home.nativeAdView);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof com.beltabex.collageart.rate.RateDialog && prompt.isShowing());
        // RateHelper's count reads 3 after this single launch with this config.
        assertEquals(3, RateHelper.getRateInCount(home));
        // The whole material folder, not only the sticker folder, is gone. Preferences record that
        // the clear ran and an online-store update time.
        assertFalse(oldMaterial.getParentFile().exists());
        assertEquals("yes", PreferencesUtil.get(home, "temp", "online_store_sd_material_clear"));
        assertNotNull(PreferencesUtil.get(home, "onlinestore", "update_time"));
        // Runs posted ad callbacks before the top frame is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // the ad stand-in has no fill: the top frame stays empty
        assertEquals(0, ((android.view.ViewGroup) home.findViewById(R.id.frame_home_top)).getChildCount());
    }
}
