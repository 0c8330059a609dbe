/*
 * Saves a bitmap in the background by creating a BitmapSaveTask, attaching the callback and
 * starting it; the outcome arrives through SaveCallback.
 */
package org.obvivex.lib.image;

import android.content.Context;
import android.graphics.Bitmap;

/*
*
* 异步保存Bitmap
*
*/
public class BitmapSaveHelper {
	public static void saveBitmap(Context context, String directory, Bitmap bitmap, SaveCallback callback) {
		BitmapSaveTask task = new BitmapSaveTask(context, directory, bitmap);
		task.setListener(callback);
		task.save();
	}
}
