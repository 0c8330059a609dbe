package org.obvivex.lib.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes bitmaps as files under external storage, where saved pictures and shared files live.
 */
public class BitmapIoUtil {

	/**
	 * Writes bitmap to {@code <external storage>/<directory>/<fileName>} and lets the media
	 * scanner add it to the gallery. Returns false when the file could not be written.
	 */
	public static boolean saveBitmapToFile(Context context, String directory, String fileName,
			Bitmap bitmap, Bitmap.CompressFormat format) {
		File dir = new File(Environment.getExternalStorageDirectory(), directory);
		dir.mkdirs();
		File file = new File(dir, fileName);
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				if (!bitmap.compress(format, 100, out)) {
					return false;
				}
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
		return true;
	}
}
