/*
 * Robolectric test of the rate prompt that RatePrompter.show2 shows on a bare Activity. Before
 * each test, Firebase Remote Config defaults are set so the prompt appears; after each test they
 * are removed. One test walks the close button, a four-star choice that sends a mail intent, the
 * prompt staying away once rated, and a five-star choice that leads through a confirm dialog to
 * the market link. The rated state is read with RateHelper and reset by clearing the "rate_prefs"
 * preferences.
 */
package com.beltabex.collageart.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.photoart.squareart.collagemaker.R;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {

    private Activity activity;

    @Before
    public void promptAlways() {
        Map<String, Object> config = new HashMap<String, Object>();
        // The whole rate setting is one JSON string under the "rate_control" key, set before the
        // activity is built.
        config.put("rate_control", "{\"rate_rate\":100,\"rate_positon\":2,\"rate_again_times\":0}");
        FirebaseRemoteConfig.getInstance().setDefaults(config);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void clearConfig() {
        // Empties the defaults so other test classes do not inherit the rate setting.
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.<String, Object>emptyMap());
    }

    /**
     * Each call must show a new RateDialog. Idling for two seconds lets any delayed step run,
     * after which iv_rate is expected to be hidden until a star is chosen.
     */
    private Dialog prompt() {
        RatePrompter.show2(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RateDialog && dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.iv_rate).getVisibility());
        return dialog;
    }

    @Test
    public void fourStarsLeadToFeedbackFiveToTheStoreCloseOnlyDismisses() {
        Dialog dialog = prompt();
        dialog.findViewById(R.id.iv_rate_close).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(RateHelper.isRatedOrFeedback(activity));

        dialog = prompt();
        dialog.findViewById(R.id.iv_star_4).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.iv_rate).getVisibility());
        assertEquals(activity.getString(R.string.txt_go_feedback),
                ((TextView) dialog.findViewById(R.id.txt_rate)).getText().toString());
        dialog.findViewById(R.id.iv_rate).performClick();
        // The started intent wraps the mail intent in EXTRA_INTENT; the SENDTO action is checked
        // on the inner intent.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertFalse(dialog.isShowing());
        assertTrue(RateHelper.isRatedOrFeedback(activity));

        // once rated, the prompt stays away
        RatePrompter.show2(activity);
        // The latest dialog is still the dismissed one, so a dialog that is not showing means no
        // new prompt was shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Clearing the preferences undoes the rated state, so the prompt can show again.
        activity.getSharedPreferences("rate_prefs", 0).edit().clear().commit();
        dialog = prompt();
        dialog.findViewById(R.id.iv_star_5).performClick();
        assertEquals(activity.getString(R.string.txt_go_rate),
                ((TextView) dialog.findViewById(R.id.txt_rate)).getText().toString());
        dialog.findViewById(R.id.iv_rate).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(RateHelper.isRatedOrFeedback(activity));
        // Five stars marks the user as rated and opens a separate AlertDialog. Its positive button
        // starts a view of the market details link for this package.
        AlertDialog store = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(dialog, store);
        store.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
