package org.obvivex.lib.photo;

import android.net.Uri;

/**
 * One picture of the device's library: its MediaStore id, its content Uri and the name of the
 * folder (album) that holds it. An item without a Uri stands for the camera cell.
 */
public class PhotoItem {
    private final String id;
    private final Uri uri;
    private final String albumName;

    public PhotoItem(String id, Uri uri, String albumName) {
        this.id = id;
        this.uri = uri;
        this.albumName = albumName;
    }

    public String getId() {
        return id;
    }

    public Uri getUri() {
        return uri;
    }

    public String getAlbumName() {
        return albumName;
    }

    public boolean isCameraItem() {
        return uri == null;
    }
}
