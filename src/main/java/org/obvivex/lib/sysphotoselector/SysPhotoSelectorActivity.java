package org.obvivex.lib.sysphotoselector;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

import org.obvivex.lib.photo.PhotoItem;

/**
 * The picker that screens start. In multi mode the chosen photos reach onPhotosSelected. In single
 * mode (setupSelector(true)) a tapped photo reaches onPhotoSelected, and the camera (request 2,
 * into the capture file) and the system gallery (request 1) are offered instead of the choose bar.
 */
public class SysPhotoSelectorActivity extends PhotoSelectorActivity {
    private boolean singleMode = false;

    public void setupSelector(boolean single) {
        singleMode = single;
        findViewById(R.id.ly_choose).setVisibility(single ? View.GONE : View.VISIBLE);
        findViewById(R.id.ly_single).setVisibility(single ? View.VISIBLE : View.GONE);
        findViewById(R.id.btCamera).setOnClickListener(v -> openCamera());
        findViewById(R.id.btGallery).setOnClickListener(v -> startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1));
    }

    private void openCamera() {
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/.tmpb/");
        dir.mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dir, "capture.jpg")));
        startActivityForResult(intent, 2);
    }

    @Override
    public void onPhotoClick(PhotoItem photo, View view) {
        if (singleMode) {
            onPhotoSelected(photo.getUri());
        } else {
            super.onPhotoClick(photo, view);
        }
    }

    public void onPhotoSelected(Uri uri) {
    }

    public void onCapturePhoto(Uri uri) {
    }

    public void onCaptureFail(String message) {
    }

    public void onPickPhoto(Uri uri) {
    }

    public void onPickFail(String message) {
    }

    public void onSelectorCallback() {
    }
}
