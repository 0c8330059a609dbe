/*
 * Checks that a pack added to the store after it was last opened is reported as new. The test
 * store is copied into a temporary folder and served from there, so a pack can be added while the
 * server runs. needsUpdate, update and the registry's new-pack flag are then followed until a
 * second store opening clears the flag.
 */
package org.obvivex.lib.onlinestore.resource;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ListView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import localstore.LocalStoreServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.obvivex.lib.onlinestore.R;
import org.obvivex.lib.onlinestore.activity.OnlineStickerStoreActivity;
import org.obvivex.lib.onlinestore.activity.OnlineStickerStoreActivityTest;
import org.obvivex.lib.onlinestore.manager.MaterialPackRegistry;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreMaterialUpdaterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Files.walk lists each directory before its contents, so the directory is created empty
     * before its files are copied in. The relative path goes through a string so it resolves in
     * the file system of to. A copy fails if its target already exists.
     */
    private static void copy(Path from, Path to) throws Exception {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator)
                Files.copy(file, to.resolve(from.relativize(file).toString()));
        }
    }

    private static void openStore() throws Exception {
        OnlineStickerStoreActivity store = OnlineStickerStoreActivityTest.open(OnlineStickerStoreActivity.class, "sticker_instasquare");
        ListView list = store.findViewById(R.id.store_list);
        OnlineStickerStoreActivityTest.waitFor(() -> list.getAdapter().getCount() > 0);
    }

    @Test
    public void aPackNewInTheStoreIsMarkedUntilTheStoreIsOpened() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Path root = folder.getRoot().toPath().resolve("store");
        copy(Paths.get(getClass().getResource("/store").toURI()), root);
        LocalStoreServer server = new LocalStoreServer(root.toFile(), 0);
        server.start();
        System.setProperty("onlinestore.url", server.getUrl());
        try {
            openStore();
            Path packs = root.resolve("sticker_instasquare");
            // Copying hearts as stars adds a second pack to the served folder without restarting
            // the server.
            copy(packs.resolve("hearts"), packs.resolve("stars"));

            assertTrue(StoreMaterialUpdater.needsUpdate(context));
            StoreMaterialUpdater.update(context);
            assertFalse(StoreMaterialUpdater.needsUpdate(context));
            MaterialPackRegistry.loadStickerPacks(context);
            // The flag is polled rather than read once, since it may be set only after
            // loadStickerPacks returns.
            OnlineStickerStoreActivityTest.waitFor(MaterialPackRegistry::hasNewStickerPacks);

            openStore();
            assertFalse(MaterialPackRegistry.hasNewStickerPacks());
        } finally {
            server.stop();
            System.clearProperty("onlinestore.url");
        }
    }
}
