/*
 * Robolectric test of CachedImageRes loading a background picture in three cases: from the app's
 * assets through BackgroundResList, from a PNG in the cache directory, and from an asset path
 * where the test expects no bitmap.
 */
package com.beltabex.collageart.widget.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.lib.resource.WBImageRes;
import org.obvivex.lib.resource.WBRes;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CachedImageResTest {

    private Bitmap loaded;

    /** Set up as the editors' copies of a picked background do it. */
    private static CachedImageRes background(Context context, WBRes.LocationType type, String icon, String image) {
        // Icon and image share one file name and one location type. The fit type is set as the
        // editors set it.
        CachedImageRes res = new CachedImageRes();
        res.setContext(context);
        res.setName("B1");
        res.setIconFileName(icon);
        res.setIconType(type);
        res.setImageFileName(image);
        res.setImageType(type);
        res.setFitType(WBImageRes.FitType.TITLE);
        return res;
    }

    @Test
    public void backgroundPictureLoadsFromTheAssetsAndFromACacheFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the first picture of the background list's first picture group
        CachedImageRes asset = (CachedImageRes) new BackgroundResList(context, 2, null).getRes(0);
        assertEquals(60, asset.getIconBitmap().getWidth());
        Bitmap picture = asset.getImageBitmap();
        assertEquals(120, picture.getWidth());
        assertEquals(0xFF009688, picture.getPixel(60, 60));

        // Writes the asset picture out as PNG, so the cache entry has the same pixels. Its icon
        // comes from the same file, so it is the full 120 px wide.
        File file = new File(context.getCacheDir(), "bg1_1.png");
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        CachedImageRes cached = background(context, WBRes.LocationType.CACHE, file.getPath(), file.getPath());
        assertEquals(120, cached.getIconBitmap().getWidth());
        // There is no idle before the assertion, so the listener has to set loaded synchronously,
        // within this call.
        cached.getImageBitmap(context, new WBImageRes.OnImageLoadListener() {
            @Override
            public void onImageLoadFinish(Bitmap bitmap) {
                loaded = bitmap;
            }

            @Override
            public void onImageLoadFailed() {
            }
        });
        assertEquals(0xFF009688, loaded.getPixel(60, 60));

        // The test expects null, not an exception, when this asset path yields no picture.
        assertNull(background(context, WBRes.LocationType.ASSERT, "bg/none.png", "bg/none.png").getImageBitmap());
    }
}
