/*
 * Lets the user crop one image and passes the result on through the application's shared bitmap.
 * onCreate picks the source from a shared image intent, a "uri" extra or the bitmap already
 * cached, and initViews must run before any bitmap is shown. A uri is loaded asynchronously by
 * loadBitmap, whose callback calls showBitmap, and only that enables OK. OK crops the image, frees
 * this screen's bitmaps, caches the crop and then either opens SizeActivity or returns RESULT_OK
 * to the caller. releaseBitmaps runs again in onDestroy.
 */
package com.beltabex.collageart.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.beltabex.collageart.Application.CollageArtApplication;
import com.beltabex.collageart.activity.crop.view.CropImageView;
import com.photoart.squareart.collagemaker.R;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.HashMap;

import org.obvivex.lib.activity.BaseActivity;
import org.obvivex.lib.bitmap.AsyncBitmapLoader;
import org.obvivex.lib.bitmap.BitmapUtil;
import org.obvivex.lib.bitmap.OnBitmapLoadListener;
import org.obvivex.lib.resource.view.ResImageLayout;

public class CropActivity extends BaseActivity implements ResImageLayout.OnItemClickListener {
    private Uri imageUri;
    private Matrix matrix = new Matrix();
    private int sourceIndex = 0;
    private Bitmap sourceBitmap;

    private View backButton;
    private View okButton;
    private CropImageView cropImageView;
    private Bitmap previewBitmap;


    /**
     * Shows the progress dialog, which the load callback dismisses whether or not a bitmap
     * arrives.
     */
    private void loadBitmap(Uri uri) {
        showProcessDialog();

        int maxSize = SettingActivity.getMaxImageSize();
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.Options options = BitmapUtil.getBitmapOptions(getContentResolver().openInputStream(uri));
            in.close();

            // The limit is scaled by the ratio of the longer side to the shorter one, truncated to
            // int by the compound assignment. For example, a limit of 960 on a 3000x2000 image
            // becomes 960*1.5 = 1440. If reading the bounds throws, the unscaled limit is used.
            int width = options.outWidth;
            int height = options.outHeight;
            float sideRatio;
            if (width > height){
                sideRatio = (float) width / height;
            } else {
                sideRatio = (float) height / width;
            }
            maxSize *= sideRatio;
        }catch (Exception e){
            e.printStackTrace();
        }

        AsyncBitmapLoader.loadBitmap(this, uri, maxSize, new OnBitmapLoadListener() {
            @Override
            public void onBitmapLoaded(Bitmap aImage) {
                // When decoding fails, OK stays disabled, so the user can only go back.
                if (aImage == null) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("action", "CropFinishIsNull");
                } else {
                    showBitmap(aImage);
                }
                dismissProcessDialog();
            }
        });
    }

    private void initViews(){
        cropImageView = (CropImageView) findViewById(R.id.img_display);

        backButton = findViewById(R.id.btBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        okButton = findViewById(R.id.btOK);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag blocks a second tap while a crop is in progress. It is never cleared,
                // because every path below finishes the screen.
                if(cropping)return;
                cropping = true;
                showProcessDialog();
                // The crop has to be taken before releaseBitmaps, which clears the view's drawable
                // and sets cropImageView to null.
                Bitmap bitmap = cropImageView.getCropImage();
                releaseBitmaps();
                if(bitmap == null)
                {
                    // The view is released, so the screen closes as Back does.
                    dismissProcessDialog();
                    finish();
                    return;
                }
                // The crop travels only through the application cache; the result intent below
                // carries no extras.
                CollageArtApplication.setCachedBitmap(bitmap);
                if(!returnResult)
                {
                    Intent intent = new Intent(CropActivity.this, SizeActivity.class);
                    startActivity(intent);
                }
                else {
                    Intent intent = new Intent();
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
            }

        });
        // OK stays disabled until showBitmap has a bitmap to crop.
        okButton.setEnabled(false);
    }

    /**
     * Can run more than once (after OK and again in onDestroy); the null and isRecycled checks
     * make repeats harmless. A source still held in the application cache belongs to the caller
     * and is not recycled.
     */
    private void releaseBitmaps(){
        if (cropImageView != null){
            cropImageView.setDrawable(null, 0, 0);
        }
        cropImageView = null;

        if (sourceBitmap != null && !sourceBitmap.isRecycled() && sourceBitmap != CollageArtApplication.getCachedBitmap()){
            sourceBitmap.recycle();
        }
        sourceBitmap = null;

        if (previewBitmap != null && !previewBitmap.isRecycled()){
            previewBitmap.recycle();
        }
        previewBitmap = null;

    }


    /**
     * Needs initViews to have run first, since it uses cropImageView and okButton. From here
     * releaseBitmaps recycles the bitmap, unless it is the one in the application cache.
     */
    public void showBitmap(Bitmap srcImg) {
        sourceBitmap = srcImg;
        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();
        BitmapDrawable drawable = new BitmapDrawable(getResources(), sourceBitmap);
        cropImageView.setDrawable(drawable, 0, 0);
        cropImageView.setFloatRatioWH(0);
        okButton.setEnabled(true);
    }

    @Override
    public void onItemClick(View view, int catagoryIndex, String name) {

    }

    boolean returnResult = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        Intent intent = getIntent();

        String uriStr = intent.getStringExtra("uri");
        String action = intent.getAction();
        String type  = intent.getType();
        // Only a "type" extra equal to "swap" makes OK return a result to the caller; otherwise OK
        // opens SizeActivity.
        returnResult = "swap".equals(intent.getStringExtra("type"));

        initViews();

        // Sources are tried in order: a shared image, then a "uri" extra, then the cached bitmap.
        // A shared item whose MIME type does not start with "image/" sets neither source and ends
        // at the failure check below.
        if(Intent.ACTION_SEND.equals(action) && type != null)
        {
            if(type.startsWith("image/"))
            {
                imageUri = ((Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM));
                HashMap<String, String> map = new HashMap<>();
                if (imageUri == null) {
                    map.put("action_send", "image_uri_null");
                    Toast.makeText(this, R.string.warning_no_image, Toast.LENGTH_LONG).show();
                    // finish() does not end this method, so the failure check below still runs.
                    finish();
                }
                else {

                    map.put("action_send", "image_uri_normal");
                }
            }
        }

        else if(uriStr != null)
        {
            imageUri = Uri.parse(uriStr);
        }
        else {
            HashMap<String, String> map = new HashMap<>();
            // With no intent source, the bitmap another screen left in the application cache is
            // cropped directly.
            sourceBitmap = CollageArtApplication.getCachedBitmap();
            if(sourceBitmap != null) {
                map.put("action", "swapBitmapNotNull");
                showBitmap(sourceBitmap);
            }
            else {
                map.put("action", "swapBitmapIsNull");
            }
        }

        if(imageUri == null && sourceBitmap == null)
        {
            Toast.makeText(this, "load image failed", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        if(imageUri != null)
            loadBitmap(imageUri);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the bitmaps when the screen closes without OK, for example after Back.
        releaseBitmaps();
    }

    boolean cropping = false;
    boolean isSaving = false;

    @Override
    protected void onPause() {
        super.onPause();
        // Reports pause and resume to the Umeng analytics agent for session tracking.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
