/*
 * Tests the multi-photo selector under Robolectric, with pictures inserted into MediaStore under
 * chosen relative paths. albumList waits for the album list to load, openAlbum clicks a row to
 * show that album's grid, and tap clicks a grid cell. Together they cover grouping pictures into
 * albums by folder, the empty case, picking and unpicking under the cap of 9, and the two steps of
 * back navigation.
 */
package org.obvivex.lib.sysphotoselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beltabex.collageart.activity.multiphotopelector.MyMultiPhotoSelectorActivity;

import java.io.OutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.lib.photo.PhotoItem;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoSelectorTest {

    /** A small JPEG put into MediaStore under folder (e.g. "DCIM/Camera"), as a device holds it. */
    public static Uri insertPicture(String folder, String name) throws Exception {
        // A new 8x8 bitmap is all zero, transparent black; JPEG keeps no alpha.
        return insertPicture(folder, name, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
    }

    public static Uri insertPicture(String folder, String name, Bitmap picture) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The album is expected to be named after the last folder of this path: "DCIM/Camera"
        // gives "Camera".
        values.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return uri;
    }

    /** Runs the main looper until the album loader has delivered. */
    public static ListView albumList(Activity activity) throws Exception {
        ListView list = (ListView) activity.findViewById(R.id.listView1);
        // Stops when the adapter is set or a toast appears, or after 1000 rounds. The toast check
        // matters in the empty case, where the adapter never comes and the loop would otherwise
        // run its full 10 s or so. The list is returned either way, so callers check the adapter
        // themselves.
        for (int i = 0; i < 1000 && list.getAdapter() == null && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list;
    }

    /** Opens album index of the list and gives the grid that shows it. */
    public static GridView openAlbum(Activity activity, int index) throws Exception {
        ListView list = albumList(activity);
        // The row view is built from the adapter because the list may not be laid out yet;
        // position and id are both the index. The idle that follows runs the switch to the album's
        // grid.
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        shadowOf(Looper.getMainLooper()).idle();
        return (GridView) activity.findViewById(R.id.gridView);
    }

    public static void tap(GridView grid, int position) {
        // Same click as openAlbum, on a grid cell; the tests read the counter straight after with
        // no idle, so a pick must take effect at once.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void albumsAreFoldersNewestFirst() throws Exception {
        Uri a = insertPicture("DCIM/Camera", "a.jpg");
        Uri b = insertPicture("Pictures/Screens", "b.jpg");
        Uri c = insertPicture("DCIM/Camera", "c.jpg");
        MyMultiPhotoSelectorActivity activity = Robolectric.buildActivity(MyMultiPhotoSelectorActivity.class).setup().get();

        ListAdapter albums = albumList(activity).getAdapter();
        // Three pictures in two folders give two albums, and each album item is the list of its
        // photos, newest first, so c, inserted last, leads Camera. Camera holds both the newest
        // picture and the most pictures, so this test alone doesn't show which of the two orders
        // the albums.
        assertEquals(2, albums.getCount());
        List<PhotoItem> camera = (List<PhotoItem>) albums.getItem(0);
        assertEquals("Camera", camera.get(0).getAlbumName());
        assertEquals(c, camera.get(0).getUri());
        assertEquals(a, camera.get(1).getUri());
        assertEquals(b, ((List<PhotoItem>) albums.getItem(1)).get(0).getUri());
    }

    @Test
    public void noPictureSaysSo() throws Exception {
        MyMultiPhotoSelectorActivity activity = Robolectric.buildActivity(MyMultiPhotoSelectorActivity.class).setup().get();

        // With no picture the adapter is never set, and the toast is the only sign.
        assertEquals(null, albumList(activity).getAdapter());
        assertEquals("No picture!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickUnpickAndBackToTheList() throws Exception {
        insertPicture("DCIM/Camera", "a.jpg");
        insertPicture("DCIM/Camera", "b.jpg");
        MyMultiPhotoSelectorActivity activity = Robolectric.buildActivity(MyMultiPhotoSelectorActivity.class).setup().get();

        GridView grid = openAlbum(activity, 0);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(4, grid.getNumColumns());
        assertEquals("Camera", text(activity, R.id.tx_title));
        // Opening an album hides the list as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.listView1).getVisibility());

        tap(grid, 0);
        tap(grid, 1);
        // The counter shows picks over the maximum of 9.
        assertEquals("2/9", text(activity, R.id.tx_middle));
        // The first child of photoChooseBarView1 holds one view per pick; clicking one removes
        // that pick.
        ViewGroup chosen = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.photoChooseBarView1)).getChildAt(0);
        chosen.getChildAt(0).performClick();
        assertEquals("1/9", text(activity, R.id.tx_middle));
        assertEquals(1, chosen.getChildCount());

        // The first back closes the album: the list shows again and the container's fragment is
        // hidden, not removed; only a second back finishes the activity.
        activity.findViewById(R.id.btBack).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.listView1).getVisibility());
        assertEquals("Albums", text(activity, R.id.tx_title));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container).isHidden());
        activity.findViewById(R.id.btBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noMoreThanTheMaximum() throws Exception {
        insertPicture("DCIM/Camera", "a.jpg");
        MyMultiPhotoSelectorActivity activity = Robolectric.buildActivity(MyMultiPhotoSelectorActivity.class).setup().get();

        GridView grid = openAlbum(activity, 0);
        // Ten taps on the one picture end at 9/9: a tap never unpicks, each adds the same picture
        // again, and the tenth is refused at the cap.
        for (int i = 0; i < 10; i++) {
            tap(grid, 0);
        }
        assertEquals("9/9", text(activity, R.id.tx_middle));
    }
}
