package org.obvivex.lib.photo;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's pictures from MediaStore and groups them by the folder that holds each file.
 */
public class FileDataSource {

    /**
     * Pictures newest first; albums in the order of their newest picture. Null when there is none.
     */
    public PhotoAlbumData query(Context context) {
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        String order = MediaStore.Images.Media.DATE_ADDED + " DESC, " + MediaStore.Images.Media._ID + " DESC";
        Map<String, List<PhotoItem>> albums = new LinkedHashMap<>();
        try (Cursor cursor = context.getContentResolver().query(images, columns, null, null, order)) {
            while (cursor != null && cursor.moveToNext()) {
                long id = cursor.getLong(0);
                File folder = new File(cursor.getString(1)).getParentFile();
                albums.computeIfAbsent(folder.getPath(), k -> new ArrayList<>())
                        .add(new PhotoItem(String.valueOf(id), ContentUris.withAppendedId(images, id), folder.getName()));
            }
        }
        return albums.isEmpty() ? null : new PhotoAlbumData(new ArrayList<>(albums.values()));
    }
}
