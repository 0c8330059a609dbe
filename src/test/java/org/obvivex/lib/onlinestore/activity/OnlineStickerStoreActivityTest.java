/*
 * Drives the online material stores end to end under Robolectric against a local HTTP store. The
 * store is served from the test resource folder /store, started before each test and reached
 * through the onlinestore.url system property. The helpers chain into one round trip: a MediaStore
 * picture feeds an editor, and the editor's "more" click is caught as a started-for-result intent
 * that the store is built from. Back then finishes the store, and its result code is handed to the
 * paused editor before the editor resumes. Each test checks what the editor then shows or saves,
 * and two of them delete the pack again from the store's downloaded tab.
 */
package org.obvivex.lib.onlinestore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beltabex.collageart.activity.SizeActivity;
import com.beltabex.collageart.activity.SnapActivity;
import com.beltabex.stylephotocollage.activity.CollageActivity;

import java.io.File;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import localstore.LocalStoreServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.lib.io.BitmapDiskCache;
import org.obvivex.lib.onlinestore.R;
import org.obvivex.lib.onlinestore.manager.MaterialPackRegistry;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * NATIVE graphics gives bitmaps real pixels, which every getPixel check needs; the qualifiers pin
 * a 360x640 dp xhdpi screen so view sizes, and with them the pixel positions read from saved and
 * drawn pictures, don't vary with the default device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OnlineStickerStoreActivityTest {

    private LocalStoreServer server;

    /**
     * A fresh server per test, built over the resource folder as a File; File(URI) throws unless
     * the resource lies in a directory on disk rather than inside a jar. The property is set after
     * start so getUrl names the running server before any store opens.
     */
    @Before
    public void startStore() throws Exception {
        server = new LocalStoreServer(new File(getClass().getResource("/store").toURI()), 0);
        server.start();
        System.setProperty("onlinestore.url", server.getUrl());
    }

    /**
     * Clearing the property keeps a later test from reading the address of a stopped server.
     */
    @After
    public void stopStore() {
        server.stop();
        System.clearProperty("onlinestore.url");
    }

    /**
     * Polls up to 200 times: each round moves the main looper's virtual clock 20 ms forward, so
     * posted and delayed callbacks fire, then sleeps 10 ms of real time so worker threads such as
     * downloads progress. A condition already true costs no round; one still false after about 2 s
     * of sleep and 4 s of looper time fails the test.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Starts a store directly, with no editor behind it; setup() carries it through create, start
     * and resume before it is returned. The material updater test opens stores through this as
     * well.
     */
    public static <T extends OnlineStickerStoreActivity> T open(Class<T> store, String functionName) {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, store).putExtra("appName", "instasquare").putExtra("functionName", functionName);
        return Robolectric.buildActivity(store, intent).setup().get();
    }

    /** A 200 x 100 white gallery picture, as Home's pick hands it to the size editor. */
    private static Uri galleryPicture() throws Exception {
        // PNG is lossless at any quality, so the picture stays pure white and can't be mistaken
        // for a sticker or background colour in later pixel checks.
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "pick.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures");
        Context context = RuntimeEnvironment.getApplication();
        // The content URI from insert is both where the bytes are written and what the editor is
        // handed.
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return uri;
    }

    /**
     * Unlike waitFor, this checks nothing and never moves the looper clock: idle() only runs tasks
     * already due, eight times with 30 ms sleeps between, about 240 ms in all, so worker threads
     * can post back. Work posted with a delay stays pending.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
    }

    /** The size editor on a white gallery picture, started as Home's pick starts it. */
    private static ActivityController<SizeActivity> openEditor() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SizeActivity.class).putExtra("uri", galleryPicture().toString());
        ActivityController<SizeActivity> editor = Robolectric.buildActivity(SizeActivity.class, start).setup();
        settle();
        return editor;
    }

    /** Saves through the editor's share button and reads back the saved picture. */
    private static Bitmap save(SizeActivity size) throws Exception {
        // The old file goes first so a picture left by an earlier save can't pass for this one;
        // the share click must have written square_share_img by the time settle returns.
        BitmapDiskCache.deleteBitmap("square_share_img");
        size.findViewById(com.photoart.squareart.collagemaker.R.id.ly_share).performClick();
        settle();
        return BitmapDiskCache.loadBitmap("square_share_img");
    }

    /** The editor's "more" opens the store; the store's result comes back as the editor resumes. */
    private static <T extends OnlineStickerStoreActivity> T openStore(ActivityController<? extends Activity> editor, Class<T> store) throws Exception {
        // Robolectric records started activities instead of launching them: the next
        // started-for-result intent is taken, checked to name the expected store class, and used
        // to build that store, so the store sees exactly the extras the editor set.
        editor.get().findViewById(com.photoart.squareart.collagemaker.R.id.vMore).performClick();
        Intent intent = shadowOf(editor.get()).getNextStartedActivityForResult().intent;
        assertEquals(store.getName(), intent.getComponent().getClassName());
        // Pausing mirrors the editor being covered by the store; closeStore resumes it.
        editor.pause();
        return Robolectric.buildActivity(store, intent).setup().get();
    }

    private static void closeStore(ActivityController<? extends Activity> editor, OnlineStickerStoreActivity store) throws Exception {
        // The back button must finish the store. receiveResult finds the editor's pending request
        // by matching the intent, which is why the store's own intent, the one the editor started,
        // is passed; only the store's result code travels, with no data.
        store.findViewById(R.id.store_back).performClick();
        assertTrue(store.isFinishing());
        shadowOf(editor.get()).receiveResult(store.getIntent(), shadowOf(store).getResultCode(), null);
        // The result is delivered before resume, the same order as onActivityResult before
        // onResume on a device.
        editor.resume();
        settle();
    }

    @Test
    public void packIsListedDownloadedPlacedFromTheEditorsPickerThenDeleted() throws Exception {
        ActivityController<SizeActivity> editor = openEditor();
        SizeActivity size = editor.get();
        // Opens the editor's sticker bar, whose "more" then leads to the sticker store.
        size.findViewById(com.photoart.squareart.collagemaker.R.id.bottom_sticker).performClick();
        settle();

        OnlineStickerStoreActivity store = openStore(editor, OnlineStickerStoreActivity.class);
        ListView list = store.findViewById(R.id.store_list);
        // A row counts as loaded only once its icon drawable is set, since the icon arrives after
        // the row appears.
        waitFor(() -> list.getChildCount() == 1
                && ((ImageView) list.getChildAt(0).findViewById(R.id.down_bg_img)).getDrawable() != null);
        assertEquals("hearts", ((TextView) list.getChildAt(0).findViewById(R.id.down_text)).getText().toString());
        ImageView icon = list.getChildAt(0).findViewById(R.id.down_bg_img);
        // The icon's top-left pixel must be exactly 0xFFE53935, showing the served icon image was
        // decoded into the row rather than left blank.
        assertEquals(0xFFE53935, ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(0, 0));
        list.getChildAt(0).findViewById(R.id.down_download_btn).performClick();
        // A downloaded pack leaves the store list, so an empty adapter marks the download done;
        // the sticker store then reports result code 256, the background store 257.
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals(256, shadowOf(store).getResultCode());
        closeStore(editor, store);

        // The picker is open again with the pack's group after the seven built-in ones.
        AdapterView<?> groups = size.findViewById(com.photoart.squareart.collagemaker.R.id.horizontalListView1);
        assertEquals(8, groups.getAdapter().getCount());
        // Position and id 7 pick the eighth group, the downloaded pack; no row view is needed for
        // the click.
        groups.performItemClick(null, 7, 7);
        settle();
        GridView stickers = size.findViewById(com.photoart.squareart.collagemaker.R.id.gridView);
        assertEquals(2, stickers.getAdapter().getCount());
        stickers.performItemClick(stickers.getChildAt(0), 0, 0);
        settle();

        Bitmap saved = save(size);
        // Only exact 0xFFFF80AB pixels count, so edge pixels blended with the white photo are left
        // out; more than 100 of them shows the sticker was drawn into the saved picture.
        int pink = 0;
        for (int x = 0; x < saved.getWidth(); x++)
            for (int y = 0; y < saved.getHeight(); y++)
                if (saved.getPixel(x, y) == 0xFFFF80AB) pink++;
        assertTrue("sticker pixels: " + pink, pink > 100);

        // The same editor opens the store a second time; its downloaded tab is expected to list
        // the one pack.
        OnlineStickerStoreActivity downloaded = openStore(editor, OnlineStickerStoreActivity.class);
        downloaded.findViewById(R.id.store_tab_downloaded).performClick();
        ListView rows = downloaded.findViewById(R.id.store_list);
        waitFor(() -> rows.getChildCount() == 1);
        // In the downloaded tab the row's button deletes the pack: once the result reaches the
        // editor its groups fall back to the seven built-in ones.
        rows.getChildAt(0).findViewById(R.id.down_download_btn).performClick();
        closeStore(editor, downloaded);
        groups = size.findViewById(com.photoart.squareart.collagemaker.R.id.horizontalListView1);
        assertEquals(7, groups.getAdapter().getCount());
    }

    /**
     * The editor's background bar: "more" opens the background store, where the dots pack is
     * downloaded; back in the editor the bar shows it after the five built-in groups, and its
     * background, a green picture, is picked.
     */
    private static void downloadAndPickBackground(ActivityController<? extends Activity> editor) throws Exception {
        // Same round trip as the sticker test, with the background store's own row ids (name_text,
        // btn_img) and result code 257.
        OnlineBgStoreActivity store = openStore(editor, OnlineBgStoreActivity.class);
        ListView list = store.findViewById(R.id.store_list);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("dots", ((TextView) list.getChildAt(0).findViewById(R.id.name_text)).getText().toString());
        list.getChildAt(0).findViewById(R.id.btn_img).performClick();
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals(257, shadowOf(store).getResultCode());
        closeStore(editor, store);

        AdapterView<?> groups = editor.get().findViewById(com.photoart.squareart.collagemaker.R.id.horizontalListView1);
        // Six groups: five built-in plus dots at position 5, which holds one background.
        assertEquals(6, groups.getAdapter().getCount());
        groups.performItemClick(null, 5, 5);
        settle();
        GridView backgrounds = editor.get().findViewById(com.photoart.squareart.collagemaker.R.id.gridView);
        assertEquals(1, backgrounds.getAdapter().getCount());
        backgrounds.performItemClick(backgrounds.getChildAt(0), 0, 0);
        settle();
    }

    @Test
    public void backgroundPackIsDownloadedFromTheSizeEditorAppliedThenDeleted() throws Exception {
        ActivityController<SizeActivity> editor = openEditor();
        SizeActivity size = editor.get();
        // bottom_picker opens the background bar, whose "more" downloadAndPickBackground clicks.
        size.findViewById(com.photoart.squareart.collagemaker.R.id.bottom_picker).performClick();
        settle();
        downloadAndPickBackground(editor);
        // The green background fills the saved square beside the white photo.
        Bitmap saved = save(size);
        // The 200x100 photo is 2:1, so when fitted to the width of the square save it covers only
        // the band from a quarter to three quarters of the height; half width at an eighth of the
        // height is background, e.g. (300, 75) on a 600x600 save.
        assertEquals(0xFF43A047, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 8));

        OnlineBgStoreActivity store = openStore(editor, OnlineBgStoreActivity.class);
        store.findViewById(R.id.store_tab_downloaded).performClick();
        ListView list = store.findViewById(R.id.store_list);
        waitFor(() -> list.getChildCount() == 1);
        // Deletes the background pack from the downloaded tab, dropping the bar back to five
        // groups.
        list.getChildAt(0).findViewById(R.id.btn_img).performClick();
        closeStore(editor, store);
        AdapterView<?> groups = size.findViewById(com.photoart.squareart.collagemaker.R.id.horizontalListView1);
        assertEquals(5, groups.getAdapter().getCount());
        // Sticker packs are re-read with the store as context: none exists, since this test
        // downloaded only a background.
        MaterialPackRegistry.loadStickerPacks(store);
        assertTrue(MaterialPackRegistry.getStickerPacks().isEmpty());
    }

    @Test
    public void backgroundPackIsDownloadedFromTheSnapEditorAndApplied() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SnapActivity.class).putExtra("uri", galleryPicture().toString());
        ActivityController<SnapActivity> editor = Robolectric.buildActivity(SnapActivity.class, start).setup();
        settle();
        // The snap editor's background bar: tool 7, which its bottom bar does not send.
        editor.get().onToolSelected(7);
        settle();
        downloadAndPickBackground(editor);
        com.beltabex.collageart.view.SizeView canvas = editor.get().findViewById(com.photoart.squareart.collagemaker.R.id.size);
        // Reads the view's backgroundDrawable field directly; the corner pixel of its bitmap must
        // be the dots pack's green.
        assertEquals(0xFF43A047, ((BitmapDrawable) canvas.backgroundDrawable).getBitmap().getPixel(0, 0));
    }

    @Test
    public void backgroundPackIsDownloadedFromTheCollageEditorAndApplied() throws Exception {
        ArrayList<String> uris = new ArrayList<String>();
        uris.add(galleryPicture().toString());
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CollageActivity.class).putStringArrayListExtra("uris", uris);
        ActivityController<CollageActivity> editor = Robolectric.buildActivity(CollageActivity.class, start).setup();
        CollageActivity collage = editor.get();
        // The collage loads its photos in the background; the background bar is used only after
        // bitmapList is set.
        waitFor(() -> collage.templateView.bitmapList != null);
        collage.findViewById(com.photoart.squareart.collagemaker.R.id.ly_bg).performClick();
        settle();
        downloadAndPickBackground(editor);
        // The one 2:1 photo lies in a band across the square collage, the green background above it.
        Bitmap shown = Bitmap.createBitmap(collage.templateView.getWidth(), collage.templateView.getHeight(), Bitmap.Config.ARGB_8888);
        collage.templateView.draw(new Canvas(shown));
        assertEquals(0xFF43A047, shown.getPixel(shown.getWidth() / 2, 2));

        // The sticker bar's "more" opens the sticker store.
        collage.findViewById(com.photoart.squareart.collagemaker.R.id.ly_sticker).performClick();
        settle();
        // openStore's class assertion is the whole check here; the returned store isn't used.
        openStore(editor, OnlineStickerStoreActivity.class);
    }

    @Test
    public void failedDownloadLeavesNoPackAndNoChange() throws Exception {
        // Opened directly rather than from an editor, so only the store's own handling of the
        // failure is checked.
        OnlineStickerStoreActivity store = open(OnlineStickerStoreActivity.class, "sticker_instasquare");
        ListView list = store.findViewById(R.id.store_list);
        waitFor(() -> list.getChildCount() == 1);
        // The list has already loaded, so stopping the server now makes only the download request
        // fail.
        server.stop();
        list.getChildAt(0).findViewById(R.id.down_download_btn).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(store.getString(R.string.store_download_failed), ShadowToast.getTextOfLatestToast());
        // The store sets no result, so the code stays RESULT_CANCELED (0) and an editor would see
        // no change; the row stays listed and no sticker pack is registered.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(store).getResultCode());
        assertEquals(1, list.getAdapter().getCount());
        MaterialPackRegistry.loadStickerPacks(store);
        assertTrue(MaterialPackRegistry.getStickerPacks().isEmpty());
    }
}
