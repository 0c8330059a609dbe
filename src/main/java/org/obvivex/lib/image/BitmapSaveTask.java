/*
 * Writes a bitmap to a uniquely named PNG file on a new thread, then posts the result back through
 * a Handler. Create the task, call setListener, then call save. The listener field is read only
 * inside the posted runnable, so a listener set after save but before that post still receives the
 * result.
 */
package org.obvivex.lib.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import java.util.Date;

public class BitmapSaveTask {

	/**
	 * Created when the task is constructed, so the constructing thread must have a Looper; new
	 * Handler() throws otherwise.
	 */
	private final Handler handler = new Handler();

	private Context context;
	private String directory;
	private Bitmap bitmap;
	private SaveCallback listener;

	public BitmapSaveTask(Context context, String directory, Bitmap bitmap) {
		this.context = context;
		this.directory = directory;
		this.bitmap = bitmap;
	}

	public void save() {
		new Thread(new Runnable() {
			public void run() {

				final boolean result;
				// A null or recycled bitmap is reported as a failure without touching the file
				// system.
				if ((bitmap == null) || bitmap.isRecycled()) {
					result = false;
				} else {
					synchronized (bitmap) {
						// The name is "img" plus the current epoch milliseconds plus ".png", so
						// two saves in the same millisecond get the same name.
						String savedName = "img"
								+ String.valueOf(new Date().getTime()) + ".png";
						result = BitmapIoUtil.saveBitmapToFile(context, directory, savedName, bitmap,
								Bitmap.CompressFormat.PNG);
					}
				}
				// report the result on the thread that created this task
				handler.post(new Runnable() {
					public void run() {
						if (listener != null) {
							if (result) {
								listener.onSaved();
							} else {
								listener.onFailed();
							}
						}
					}
				});
			}
		}).start();
	}
	
	public void setListener(SaveCallback listener) {
		this.listener = listener;
	}

}
