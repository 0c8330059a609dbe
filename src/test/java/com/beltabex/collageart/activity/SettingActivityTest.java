/*
 * Robolectric tests for the settings screen. One test taps the auto-save icon and checks that the
 * "Setting"/"AutoSave" preference and the icon change together, and that a newly built screen
 * reads the stored value back. The other test clicks the rate, follow, feedback and home rows and
 * checks the intent each one starts, or checks that the screen finishes.
 */
package com.beltabex.collageart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.lib.util.PreferencesUtil;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.photoart.squareart.collagemaker.R;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Uses the top-left pixel of the icon's bitmap as a fingerprint of which image is shown; the
     * cast throws ClassCastException if the drawable is not a BitmapDrawable.
     */
    private static int iconColor(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void autoSaveToggleIsSavedAndSwitchesTheIcon() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ImageView toggle = setting.findViewById(R.id.imgAutoSave);
        // The first click stores "OFF", so the colour read here is taken as the ON icon.
        int on = iconColor(toggle);

        toggle.performClick();
        assertEquals("OFF", PreferencesUtil.get(setting, "Setting", "AutoSave"));
        int off = iconColor(toggle);
        assertTrue(on != off);

        toggle.performClick();
        assertEquals("ON", PreferencesUtil.get(setting, "Setting", "AutoSave"));
        // The second click must restore both the preference and exactly the first icon.
        assertEquals(on, iconColor(toggle));

        // a new screen shows what was saved
        toggle.performClick();
        // The third click left the preference at "OFF", so this second activity can only show the
        // OFF icon by reading it from storage.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(off, iconColor((ImageView) again.findViewById(R.id.imgAutoSave)));
    }

    @Test
    public void rowsRateFollowFeedbackAndBack() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();

        setting.findViewById(R.id.more_rate).performClick();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the dialog's positive button posted before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + setting.getPackageName(),
                shadowOf(setting).getNextStartedActivity().getDataString());

        // without the Instagram app the profile opens in the browser, with it in the app
        setting.findViewById(R.id.more_follow).performClick();
        // No package is installed yet, so the profile link opens with no target package, as a web
        // address.
        Intent follow = shadowOf(setting).getNextStartedActivity();
        assertEquals("http://instagram.com/_u/example_account", follow.getDataString());
        assertEquals(null, follow.getPackage());
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        // Registering a PackageInfo with that name makes the shadow package manager report the
        // app, so the next click targets it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(instagram);
        setting.findViewById(R.id.more_follow).performClick();
        assertEquals("com.instagram.android", shadowOf(setting).getNextStartedActivity().getPackage());

        setting.findViewById(R.id.more_feedback).performClick();
        // The feedback row starts a wrapper intent; the mail intent is carried in its
        // EXTRA_INTENT.
        Intent mail = shadowOf(setting).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getDataString().startsWith("mailto:"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(setting.getPackageName()));

        setting.findViewById(R.id.top_home).performClick();
        assertTrue(setting.isFinishing());
    }
}
