package org.obvivex.lib.photo;

import java.util.List;

/**
 * The device's pictures grouped into albums, each a list of its items, newest first.
 */
public class PhotoAlbumData {
    private final List<List<PhotoItem>> albums;

    public PhotoAlbumData(List<List<PhotoItem>> albums) {
        this.albums = albums;
    }

    public List<List<PhotoItem>> getAlbums() {
        return albums;
    }
}
