/*
 * Exercises StickerChooserView inside a bare activity with a fixed 360x640dp xhdpi configuration.
 * The test checks that the group list and the pager both hold three entries and that tapping a
 * group turns the pager to that page. It also checks that picking an emoji cell reports a loadable
 * image resource, that tapping the root counts one back click, and that release empties the pager.
 * The listener records results in the chosen and backs fields for the assertions.
 */
package com.obvivex.libsticker.sticker2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.obvivex.libsticker.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.lib.resource.WBImageRes;
import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.resource.widget.WBHorizontalListView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StickerChooserViewTest {
    /**
     * Set by the listener when a sticker is picked, and read back as a WBImageRes.
     */
    private WBRes chosen;
    private int backs;

    @Test
    public void groupsArePagedAndAPickGivesItsImage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StickerChooserView chooser = new StickerChooserView(activity, null);
        activity.setContentView(chooser);
        chooser.setOnStickerChooseListener(new StickerChooserView.OnStickerChooseListener() {
            @Override
            public void onBackClick() {
                backs++;
            }

            @Override
            public void onStickerChosen(WBRes sticker) {
                chosen = sticker;
            }
        });
        // Running posted main-looper tasks lets the chooser finish filling its list and pages
        // before they are counted.
        shadowOf(Looper.getMainLooper()).idle();

        // the three asset groups, one page each; a group tap turns to its page
        WBHorizontalListView groups = (WBHorizontalListView) chooser.findViewById(ResourceIds.IdRes.sticker_group_list);
        ViewPager pager = (ViewPager) chooser.findViewById(ResourceIds.IdRes.view_pager);
        assertEquals(3, groups.getAdapter().getCount());
        assertEquals(3, pager.getAdapter().getCount());
        // Position 1 of the group list turns the pager to page 1.
        groups.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());

        // the emoji page: a cell pick gives that sticker, whose image loads
        GridView emoji = null;
        // The emoji page is found by its tag rather than its child index, since a ViewPager's
        // children need not sit in page order.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getTag() == StickerModeManager.StickerMode.STICKER1) {
                emoji = (GridView) pager.getChildAt(i);
            }
        }
        assertEquals(50, emoji.getAdapter().getCount());
        // File names count from 1, so cell position 2 gives "3.png".
        emoji.performItemClick(null, 2, 2);
        WBImageRes image = (WBImageRes) chosen;
        assertEquals("sticker/emoji/3.png", image.getImageFileName());
        Bitmap bitmap = image.getImageBitmap();
        assertNotNull(bitmap);
        assertTrue(bitmap.getWidth() > 0);

        // A click on the root view is reported as a back click, exactly once.
        chooser.findViewById(ResourceIds.IdRes.rl_root).performClick();
        assertEquals(1, backs);
        // After release the pager's adapter reports no pages.
        chooser.release();
        // the pages go with the chooser
        assertEquals(0, pager.getAdapter().getCount());
    }
}
