package org.obvivex.lib.photo;

public interface OnPhotoLoadListener {
    /** Called on the main thread; data is null when the device holds no picture. */
    void onPhotoLoaded(PhotoAlbumData data);
}
