package org.obvivex.lib.onlinestore.res;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

import org.obvivex.lib.onlinestore.loader.AsyncImageLoader;
import org.obvivex.lib.resource.WBRes;

/**
 * One material pack of the store. Its folder in the app's storage holds group_icon.pdata and
 * numbered item folders with icon.pdata and main.pdata. A pack listed by the store also knows
 * where its zipped files are served.
 */
public class OnlineRes extends WBRes {

    private String localDir;
    private String fileUrl;
    private Bitmap iconBitmap;

    public OnlineRes(Context context, String name, String localDir) {
        setContext(context);
        setName(name);
        this.localDir = localDir;
        setIconFileName(localDir + "/group_icon.pdata");
        setIconType(LocationType.CACHE);
    }

    /** True once the pack's folder is in storage. */
    public boolean isDownloaded() {
        return new File(localDir).isDirectory();
    }

    public String getLocalDir() {
        return localDir;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    /** The icon loaded by loadIconBitmap, or null before that. */
    @Override
    public Bitmap getIconBitmap() {
        return iconBitmap;
    }

    /** Loads the icon (from the store for a listed pack, else from the pack's folder) off the main thread. */
    public void loadIconBitmap(Context context, final AsyncImageLoader.OnImageLoadListener listener) {
        new AsyncImageLoader(new AsyncImageLoader.OnImageLoadListener() {
            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onLoaded(Object result) {
                iconBitmap = (Bitmap) result;
                listener.onLoaded(result);
            }

            @Override
            public void onProgress(Integer... values) {
                listener.onProgress(values);
            }
        }).execute(getIconFileName());
    }
}
