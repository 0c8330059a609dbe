/*
 * Describes one font of the text editor: either a typeface given at construction, or a URL whose
 * file download writes into a fonts folder under the app's files directory. For a URL font,
 * getTypeface loads that file on first use and caches the result. Until a typeface is available,
 * it falls back to the default typeface. The download runs on a new thread and reports success or
 * failure on the main thread through a handler.
 */
package org.obvivex.instatextview.online.resource;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.obvivex.instatextview.online.Callbacks;
import org.obvivex.lib.resource.WBRes;

/**
 * One font of the text editor's list, with an asset image that previews it. A font of the app
 * (ASSERT) has its typeface; an ONLINE one is fetched from its URL into the app's files first.
 */
public class FontItem {
    private String name;
    private String iconPath;
    private Typeface typeface;
    private String url;
    /**
     * Only set from outside; getTypeface checks the file on disk, not this flag.
     */
    private boolean downloaded;

    public FontItem(String name, String iconPath, Typeface typeface) {
        this.name = name;
        this.iconPath = iconPath;
        this.typeface = typeface;
    }

    public FontItem(String name, String iconPath, String url) {
        this.name = name;
        this.iconPath = iconPath;
        this.url = url;
    }

    public String getIconPath() {
        return iconPath;
    }

    /**
     * The URL is set only by the online constructor, so its presence alone tells the two kinds
     * apart.
     */
    public WBRes.LocationType getLocationType() {
        return url == null ? WBRes.LocationType.ASSERT : WBRes.LocationType.ONLINE;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    /**
     * The file is named after the font name, so two items with the same name share one file.
     */
    private File fontFile(Context context) {
        return new File(new File(context.getFilesDir(), "fonts"), name + ".ttf");
    }

    public Typeface getTypeface(Context context) {
        if (typeface == null && url != null && fontFile(context).exists()) {
            typeface = Typeface.createFromFile(fontFile(context));
        }
        return typeface != null ? typeface : Typeface.DEFAULT;
    }

    /** Fetches the font file off the main thread; the callback runs on the main thread. */
    public void download(final Context context, final Callbacks.DownloadCallback callback) {
        // Created on the calling thread but bound to the main looper, so both callbacks run on the
        // main thread whichever thread calls download.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = fontFile(context);
                try {
                    file.getParentFile().mkdirs();
                    InputStream in = new URL(url).openStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                    out.close();
                    in.close();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(file.getPath());
                        }
                    });
                } catch (final Exception e) {
                    // Removes a partly written file, because getTypeface only checks that the file
                    // exists and would otherwise load it.
                    file.delete();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e.toString());
                        }
                    });
                }
            }
        }).start();
    }
}
