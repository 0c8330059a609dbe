/*
 * Checks the recommendation list. A package the shadow package manager reports as installed gets
 * an open action and launches its main activity in a new task. An app that is not installed opens
 * its market page, and the home button finishes the screen.
 */
package com.beltabex.collageart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.photoart.squareart.collagemaker.R;

@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest {

    @Test
    public void installedAppOpensItsActivityOtherAppOpensTheMarket() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.photoframes";
        // Registering this package makes the list treat its first entry as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);

        RecommendActivity recommend = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        ListView list = recommend.findViewById(R.id.recommendListView);
        // Idling lets the list lay out its rows before its children are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getChildCount());
        assertEquals("Photo Frames", ((TextView) list.getChildAt(0).findViewById(R.id.recommend_name)).getText().toString());
        assertEquals(recommend.getString(R.string.recommend_open),
                ((TextView) list.getChildAt(0).findViewById(R.id.recommend_action)).getText().toString());

        list.getChildAt(0).performClick();
        Intent inside = shadowOf(recommend).getNextStartedActivity();
        assertEquals("com.example.photoframes", inside.getComponent().getPackageName());
        assertEquals("com.example.photoframes.MainActivity", inside.getComponent().getClassName());
        // Another app's activity is started, so the intent carries FLAG_ACTIVITY_NEW_TASK.
        assertTrue((inside.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        list.getChildAt(1).performClick();
        // The second entry is not installed, so its row opens its market page instead.
        assertEquals("market://details?id=com.example.photofilters",
                shadowOf(recommend).getNextStartedActivity().getDataString());

        recommend.findViewById(R.id.top_home).performClick();
        assertTrue(recommend.isFinishing());
    }
}
