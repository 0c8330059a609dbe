package org.obvivex.lib.onlinestore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import localstore.LocalStoreServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.lib.onlinestore.R;
import org.obvivex.lib.onlinestore.b.c;
import org.obvivex.lib.onlinestore.res.OnlineRes;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlineStickerStoreActivityTest {

    private LocalStoreServer server;

    @Before
    public void startStore() throws Exception {
        server = new LocalStoreServer(new File(getClass().getResource("/store").toURI()), 0);
        server.start();
        System.setProperty("onlinestore.url", server.getUrl());
    }

    @After
    public void stopStore() {
        server.stop();
        System.clearProperty("onlinestore.url");
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    public static <T extends OnlineStickerStoreActivity> T open(Class<T> store, String functionName) {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, store).putExtra("appName", "instasquare").putExtra("functionName", functionName);
        return Robolectric.buildActivity(store, intent).setup().get();
    }

    @Test
    public void packIsListedDownloadedReadByTheRegistryThenDeleted() throws Exception {
        OnlineStickerStoreActivity store = open(OnlineStickerStoreActivity.class, "sticker_instasquare");
        ListView list = store.findViewById(R.id.store_list);
        waitFor(() -> list.getChildCount() == 1
                && ((ImageView) list.getChildAt(0).findViewById(R.id.down_bg_img)).getDrawable() != null);
        assertEquals("hearts", ((TextView) list.getChildAt(0).findViewById(R.id.down_text)).getText().toString());
        ImageView icon = list.getChildAt(0).findViewById(R.id.down_bg_img);
        assertEquals(0xFFE53935, ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(0, 0));

        list.getChildAt(0).findViewById(R.id.down_download_btn).performClick();
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals(256, shadowOf(store).getResultCode());
        c.a(store);
        List<OnlineRes> packs = c.a();
        assertEquals(1, packs.size());
        assertEquals("hearts", packs.get(0).getName());
        assertTrue(packs.get(0).isDownloaded());
        assertEquals(96, BitmapFactory.decodeFile(packs.get(0).getLocalDir() + "/2/main.pdata").getWidth());

        store.findViewById(R.id.store_tab_downloaded).performClick();
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("hearts", ((TextView) list.getChildAt(0).findViewById(R.id.down_text)).getText().toString());
        list.getChildAt(0).findViewById(R.id.down_download_btn).performClick();
        c.a(store);
        assertTrue(c.a().isEmpty());
    }

    @Test
    public void backgroundPackIsKeptUnderTheBackgroundKey() throws Exception {
        OnlineBgStoreActivity store = open(OnlineBgStoreActivity.class, "bg_instasquare");
        ListView list = store.findViewById(R.id.store_list);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("dots", ((TextView) list.getChildAt(0).findViewById(R.id.name_text)).getText().toString());
        list.getChildAt(0).findViewById(R.id.btn_img).performClick();
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals(257, shadowOf(store).getResultCode());
        c.a(store, OnlineBgStoreActivity.j);
        assertEquals("dots", c.a(OnlineBgStoreActivity.j).get(0).getName());
        c.a(store);
        assertTrue(c.a().isEmpty());
    }

    @Test
    public void failedDownloadLeavesNoPackAndNoChange() throws Exception {
        OnlineStickerStoreActivity store = open(OnlineStickerStoreActivity.class, "sticker_instasquare");
        ListView list = store.findViewById(R.id.store_list);
        waitFor(() -> list.getChildCount() == 1);
        server.stop();
        list.getChildAt(0).findViewById(R.id.down_download_btn).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(store.getString(R.string.store_download_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(store).getResultCode());
        assertEquals(1, list.getAdapter().getCount());
        c.a(store);
        assertTrue(c.a().isEmpty());
    }
}
