/*
 * Extends the image resource so that files in the CACHE location are decoded straight from a file
 * path, while other locations are handed to the parent class. The image getter, the icon getter
 * and the callback-based loader all send cache paths through one private decoder. That decoder
 * opens the path as a file stream and decodes it at full resolution in ARGB_8888.
 */
package com.beltabex.libsquare.manager.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.obvivex.lib.bitmap.BitmapUtil;
import org.obvivex.lib.resource.WBImageRes;
import org.obvivex.lib.resource.WBRes;

public class FileImageRes extends WBImageRes {

	@Override
	public Bitmap getImageBitmap() {

		if (imageType == WBRes.LocationType.CACHE) {
			return decodeBitmap(context, getImageFileName(), 1);
		} else {
			return super.getImageBitmap();
		}
	}

	private boolean enabled = true;

	/**
	 * Returns null when the file can't be opened or read, because the IOException is only printed.
	 * The try-with-resources block closes the stream on every path. A sample size of 1 keeps full
	 * resolution, while 2 would halve each side.
	 */
	private Bitmap decodeBitmap(Context context, String sdcardName,
			int samplesize) {
		Bitmap bitmap = null;
		try (InputStream imgInputStream = new FileInputStream(sdcardName)) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = samplesize;
			opts.inPurgeable = true;
			opts.inInputShareable = true;
			opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
			bitmap = BitmapFactory.decodeStream(imgInputStream, null, opts);

		} catch (IOException e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	@Override
	public Bitmap getIconBitmap() {
		// With no icon file name there is nothing to decode, so null is returned before the
		// location type is checked.
		if(getIconFileName() == null) {
			return null;
		}
		if(getIconType() == WBRes.LocationType.CACHE) {
			return decodeBitmap(context, getIconFileName(), 1);
		} else {
			return super.getIconBitmap();
		}
	}

	private int sampleSize = 0;
	private boolean loaded = false;

	@Override
	public void getImageBitmap(Context context, OnImageLoadListener callback) {

		// No location type set: report the failure, then nothing to load
		if (imageType == null && callback != null) {
			callback.onImageLoadFailed();
		}

		// RES and ASSERT both load through the asset loader using the image file name. When there
		// is no callback there is nowhere to deliver the result, so nothing is loaded.
		if (imageType == LocationType.RES) {

			if (callback == null)
				return;
			Bitmap b = BitmapUtil.loadAssetBitmap(getResources(), imageFileName);
			callback.onImageLoadFinish(b);

		} else if (imageType == LocationType.ASSERT) {

			if (callback == null)
				return;
			Bitmap b = BitmapUtil.loadAssetBitmap(getResources(), imageFileName);
			callback.onImageLoadFinish(b);

		} else if (imageType == LocationType.CACHE) {

			// Cache files are decoded before the callback check. A failed decode still reaches
			// onImageLoadFinish as a null bitmap rather than going to onImageLoadFailed.
			Bitmap b = decodeBitmap(context, getImageFileName(), 1);
			if (callback == null) {
				return;
			}
			callback.onImageLoadFinish(b);

		}

	}


}
