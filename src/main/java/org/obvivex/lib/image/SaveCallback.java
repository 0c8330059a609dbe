/*
 * Callback pair through which BitmapSaveTask reports whether a save succeeded.
 */
package org.obvivex.lib.image;

public  interface SaveCallback {
	public void onSaved();
	public void onFailed();
}
