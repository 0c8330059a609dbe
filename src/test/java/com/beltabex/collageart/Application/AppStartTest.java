/*
 * Checks under Robolectric that the manifest's Application class ran its start-up work. The app
 * must be a CollageArtApplication and match its stored context, and exactly one memory flag must
 * be set. The font list must match FontManager's count with no null entries, and the AutoSave
 * setting must read "ON". The remote config value must arrive once the main looper has idled.
 */
package com.beltabex.collageart.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.instatextview.online.FontRepository;
import org.obvivex.instatextview.resource.manager.FontManager;
import org.obvivex.lib.util.PreferencesUtil;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void manifestApplicationDoesItsStartUpWork() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof CollageArtApplication);
        assertSame(app, CollageArtApplication.getAppContext());
        // exactly one memory tier
        int tiers = (CollageArtApplication.lowMemory ? 1 : 0) + (CollageArtApplication.mediumMemory ? 1 : 0)
                + (CollageArtApplication.highMemory ? 1 : 0);
        assertEquals(1, tiers);
        // one typeface per font of FontManager
        assertEquals(new FontManager(app).getCount(), FontRepository.getTfList().size());
        // The sizes can match while some entries are null, so null entries are checked on their
        // own.
        assertFalse(FontRepository.getTfList().contains(null));
        assertEquals("ON", PreferencesUtil.get(app, "Setting", "AutoSave"));
        // remote config: fetched from the file that -Dremoteconfig.file names, then activated
        shadowOf(Looper.getMainLooper()).idle();
        // This is read only after the idle above, which runs the queued remote config work first.
        assertEquals("ca-app-pub-test~local", FirebaseRemoteConfig.getInstance().getString("admob_appid"));
    }
}
