/*
 * Photo selector that, once onCreate has configured the inherited selector, turns each successful
 * result into a Uri and opens LibSquareActivity with it. onActivityResult treats request code 1 as
 * a pick and 2 as a camera capture, resolves a Uri and calls onPickPhoto or onCapturePhoto. Those
 * methods, like onPhotoSelected, pass the Uri under the SelectPicturePath extra and then close
 * this activity.
 */
package com.beltabex.libsquare.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.beltabex.libsquare.ResourceIds;

import java.io.File;

import org.obvivex.lib.io.UriUtil;
import org.obvivex.lib.sysphotoselector.SysPhotoSelectorActivity;

public class SquarePhotoSelectorActivity extends SysPhotoSelectorActivity {
    static String logTag = "SquareMakerSquare";
    Uri photoUri;

    public SquarePhotoSelectorActivity() {
        this.photoUri = null;
    }

    @Override
    public void onCapturePhoto(final Uri path) {
        // A null Uri leaves this activity open and shows no message.
        if (path != null) {
            Intent intent = new Intent(this, LibSquareActivity.class);
            intent.putExtra("SelectPicturePath", path);
            this.startActivity(intent);
            // Finishing removes the selector from the back stack, so Back from the editor skips
            // it.
            this.finish();
        }
    }

    @Override
    public void onCaptureFail(final String path) {
        // The string argument is shown as the toast text itself.
        Toast.makeText(this, path, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPickPhoto(final Uri cropFile) {
        if (cropFile != null) {
            Intent intent = new Intent(this, LibSquareActivity.class);
            intent.putExtra("SelectPicturePath", cropFile);
            this.startActivity(intent);
            this.finish();
        }
    }

    @Override
    public void onPickFail(final String path) {
    }

    @Override
    public void onPhotoSelected(final Uri path) {
        // Unlike the capture and pick paths, no null check is made here.
        Intent intent = new Intent(this, LibSquareActivity.class);
        intent.putExtra("SelectPicturePath", path);
        this.startActivity(intent);
        this.finish();
    }

    @Override
    public void onSelectorCallback() {
        super.onSelectorCallback();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Cancelled results do nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                Uri cropFile = data.getData();
                if (cropFile == null) {
                    // Fallback for results whose data has no Uri but which do carry extras.
                    final Bundle extras = data.getExtras();
                    if (extras != null) {
                        cropFile = UriUtil.getUriFromIntent(data);
                    }
                }
                if (cropFile == null) {
                    this.onPickFail(this.getResources().getString(ResourceIds.string.take_pic_fail));
                    return;
                }
                this.onPickPhoto(cropFile);
            } else if (requestCode == 2) {
                // The capture is read from a fixed file under the external storage root, not from
                // the returned intent.
                final String cameraPic = Environment.getExternalStorageDirectory().getPath() + "/.tmpb/capture.jpg";
                Uri photoUri = Uri.fromFile(new File(cameraPic));
                if (photoUri == null) {
                    final Bundle extras2 = data.getExtras();
                    if (extras2 == null) {
                        this.onCaptureFail(this.getResources().getString(ResourceIds.string.pic_not_exist));
                        return;
                    }
                    photoUri = UriUtil.getUriFromIntent(data);
                }
                this.onCapturePhoto(photoUri);
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Selector setup must follow the base onCreate.
        this.setupSelector(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
