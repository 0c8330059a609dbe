/*
 * Runs the home screen. Four entry buttons (collage, gallery, snap, camera) each check camera and
 * storage permissions, then either start their action at once or request the permissions;
 * onRequestPermissionsResult replays the same action once all are granted. Picked or captured
 * images come back through onActivityResult, which forwards either a URI string or a cached bitmap
 * to SizeActivity or SnapActivity. Around this it shows a splash overlay that slides away on the
 * first resume, an optional native ad in the top frame and a recommendation button filled by
 * Glide. The splash bitmap is loaded in onStart and recycled in onStop, and the camera temp file
 * is deleted in onDestroy.
 */
package com.beltabex.collageart.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.beltabex.collageart.Application.CollageArtApplication;
import com.beltabex.collageart.Application.PermissionHelper;
import com.beltabex.collageart.ad.ADState;
import com.beltabex.collageart.ad.AdLoadListener;
import com.beltabex.collageart.ad.AdMobAdInfo;
import com.beltabex.collageart.ad.AdmobNativeView;
import com.beltabex.collageart.rate.RateHelper;
import com.beltabex.collageart.rate.RatePrompter;
import com.beltabex.collageart.rec.RecBean;
import com.beltabex.collageart.rec.RecDetailActvity;
import com.beltabex.collageart.rec.RecManager;
import com.beltabex.stylephotocollage.activity.CollagePhotoSelector;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.photoart.squareart.collagemaker.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Random;

/**
 * 首页
 *
 */

public class HomeActivity extends org.obvivex.lib.activity.BaseActivity implements View.OnClickListener {

    /**
     * Prepared once in onCreate; nothing else in this class reads it afterwards.
     */
    private org.obvivex.lib.feedback.FeedbackHelper menuHelper;

    private View recView;
    private ImageView recImage;
    private TextView recName;

    private FrameLayout topFrame;
    private ImageView mainImage;
    private View startPageLayout;
    private ImageView startPageImage;
    /**
     * Splash image bitmap owned by this activity: loaded in onStart and recycled in onStop, so it
     * holds memory only while the screen is visible.
     */
    private Bitmap startBitmap;
    /**
     * Stays true until the first onResume finishes, so the splash slide-out runs at most once per
     * activity instance.
     */
    private boolean firstResume = true;
    /**
     * Set from the "backhome" extra in onCreate; when true the splash overlay is never shown.
     */
    private boolean fromBackHome = false;
    /**
     * Built during construction on the main thread, so the delayed splash runnable in onResume
     * runs on the UI thread.
     */
    Handler handler = new Handler();

    /**
     * Output file handed to the camera app in openCamera; onActivityResult rebuilds the same path
     * instead of reading this field.
     */
    private File captureFile;

    /**
     * Stays null unless loadNativeAd wins its random draw; released and cleared in onDestroy.
     */
    com.beltabex.collageart.ad.AdmobNativeView nativeAdView;

    /**
     * All three permissions are checked and requested together for every entry button, so one
     * denial blocks every action.
     */
    String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Null when RecManager has nothing to offer; the recommendation click handler then falls back
     * to openMarket.
     */
    RecBean recommendation = null;

    /**
     * Logs the "home_collage" analytics event before opening the collage photo selector.
     */
    private void openCollage() {
        MobclickAgent.onEvent(this, "home_collage");
        Intent intent = new Intent(this, CollagePhotoSelector.class);
        startActivity(intent);
    }

    /**
     * Asks any app that returns image content; request code 1 makes onActivityResult route the
     * pick to SizeActivity.
     */
    private void openGallery() {
        MobclickAgent.onEvent(this, "home_gallery");
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, 1);
    }

    /**
     * Same picker as openGallery, but request code 3 sends the result to SnapActivity instead.
     */
    private void openSnap() {
        MobclickAgent.onEvent(this, "home_snap");
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, 3);
    }

    /**
     * Captures only when external storage is mounted; otherwise the click logs its event and does
     * nothing else. The photo goes to capture.jpg in the hidden ".tmpb" directory, which is
     * overwritten on each capture and deleted in onDestroy.
     */
    private void openCamera() {
        MobclickAgent.onEvent(this, "home_camera");
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/.tmpb/");
            // The boolean from mkdirs is ignored; it is also false when the directory already
            // exists.
            dir.mkdirs();
            captureFile = new File(dir, "capture.jpg");
            Uri mCaptureUri = Uri.fromFile(captureFile);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mCaptureUri);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mCaptureUri);
            startActivityForResult(intent, 2);
        }
    }

    /**
     * If no entry is picked, the label and image keep their layout defaults. The "_show" event is
     * logged only when Glide delivers the icon, so failed loads are not counted as impressions.
     */
    private void loadRecommendation() {
        recommendation = RecManager.getInstance().pickHomeButton();
        if (recommendation == null) {
            return;
        }
        recName.setText(recommendation.getName());
        Glide.with(this).applyDefaultRequestOptions(new
                RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)).load(recommendation.getIcon_link()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                Log.e("RecTag", "home_load_suc");
                MobclickAgent.onEvent(HomeActivity.this, "app_rec", "homebutton_" + recommendation.getName() + "_show");
                // Returning false lets Glide still put the drawable into recImage; true would mean
                // the listener had handled the target itself.
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                Log.e("RecTag", "home_load_fail");
                return false;
            }
        }).into(recImage);
    }

    /**
     * Must run after setContentView and before loadNativeAd, loadRecommendation and the lifecycle
     * callbacks, all of which use the views stored here.
     */
    public void initViews() {
        findViewById(R.id.f_camera).setOnClickListener(this);
        findViewById(R.id.f_collage).setOnClickListener(this);
        findViewById(R.id.f_photo).setOnClickListener(this);
        findViewById(R.id.f_snap).setOnClickListener(this);
        findViewById(R.id.btn_home_share).setOnClickListener(this);
        findViewById(R.id.f_followus).setOnClickListener(this);

        recImage = findViewById(R.id.img_rec);
        recName = findViewById(R.id.txt_rec);
        topFrame = findViewById(R.id.frame_home_top);

        mainImage = (ImageView) findViewById(R.id.imageview_home_mainimage);

        recView = findViewById(R.id.ly_rec);
        recView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recommendation != null) {
                    MobclickAgent.onEvent(HomeActivity.this, "app_rec", "homebutton_" + recommendation.getName() + "_click");
                    Intent intent = new Intent(HomeActivity.this, RecDetailActvity.class);
                    intent.putExtra("from", "homebutton");
                    intent.putExtra("rec", recommendation);
                    startActivity(intent);
                } else {
                    openMarket();
                }
            }
        });

        startPageImage = (ImageView) findViewById(R.id.vw_startpage);
        startPageLayout = findViewById(R.id.ly_startpage);
    }

    /**
     * Tries the market: scheme first; if no app handles it, the ActivityNotFoundException branch
     * opens the store web page instead, and any other exception is ignored.
     */
    public void openMarket() {
        try {
            String myurl = "market://details?id=" + "com.example.otherapp";
            Intent myintent = new Intent(android.content.Intent.ACTION_VIEW);
            myintent.setData(Uri.parse(myurl));
            startActivity(myintent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + "com.example.otherapp")));
        } catch (Exception ex) {
        }
    }

    /**
     * Does nothing when the ad config or its home-top entry is missing. ran is uniform in 1..100
     * and an ad is requested when ran <= rate, so rate works as a percentage: 30 loads an ad in
     * about 30 of 100 launches, 0 never does, and 100 or more always does.
     */
    void loadNativeAd() {
        AdMobAdInfo adMobAdInfo = AdMobAdInfo.getInstance();
        if (adMobAdInfo == null || adMobAdInfo.getHome_top_native() == null)
            return;
        String id = adMobAdInfo.getHome_top_native().getAdmob_id();
        int rate = adMobAdInfo.getHome_top_native().getRate();
        int ran = new Random().nextInt(100) + 1;
        if (ran <= rate) {
            nativeAdView = new AdmobNativeView(this, id, ADState.HOMETOP);
            nativeAdView.loadAd();
            nativeAdView.setNativeAdLoadSuccessListener(new AdLoadListener() {
                @Override
                public void onAdLoaded() {
                    // addView throws for a child that already has a parent, so a repeated load
                    // callback first detaches the view.
                    if (nativeAdView.getParent() != null)
                        topFrame.removeView(nativeAdView);
                    topFrame.addView(nativeAdView);
                }

                @Override
                public void onAdFailed() {

                }
            });
        }
    }

    /**
     * Only RESULT_OK results are routed by request code: 1 (gallery) and 2 (camera) open
     * SizeActivity, and 3 (snap) opens SnapActivity. Each branch prefers a URI passed as the "uri"
     * string extra; when neither the intent data nor UriUtil yields one, the bitmap under the
     * "data" extra is stored in CollageArtApplication and the target starts without a URI.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    Uri uri = data.getData();
                    if (uri == null) {
                        if (data.getExtras() != null) {
                            uri = org.obvivex.lib.io.UriUtil.getUriFromIntent(data);
                            if (uri == null) {

                                Intent p = new Intent(this, SizeActivity.class);
                                CollageArtApplication.setCachedBitmap((Bitmap) data.getExtras().get("data"));
                                startActivity(p);
                            }
                        }
                    }

                    if (uri != null) {
                        Intent p = new Intent(this, SizeActivity.class);
                        p.putExtra("uri", uri.toString());
                        startActivity(p);
                    }
                    break;
                case 2:
                    // The camera wrote its image to the EXTRA_OUTPUT file, so the URI is built
                    // from that same fixed path rather than read from the returned intent.
                    uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory()
                            .getPath() + "/.tmpb/capture.jpg"));

                    if (uri == null) {
                        if (data.getExtras() != null) {
                            uri = org.obvivex.lib.io.UriUtil.getUriFromIntent(data);
                            if (uri == null) {
                                Intent p = new Intent(this, SizeActivity.class);
                                CollageArtApplication.setCachedBitmap((Bitmap) data.getExtras().get("data"));
                                startActivity(p);
                            }
                        }
                    }

                    if (uri != null) {
                        Intent p = new Intent(this, SizeActivity.class);
                        p.putExtra("uri", uri.toString());
                        startActivity(p);
                    }
                    break;

                case 3:
                    uri = data.getData();
                    if (uri == null) {
                        if (data.getExtras() != null) {
                            uri = org.obvivex.lib.io.UriUtil.getUriFromIntent(data);
                            if (uri == null) {
                                Intent p = new Intent(this, SnapActivity.class);
                                CollageArtApplication.setCachedBitmap((Bitmap) data.getExtras().get("data"));
                                startActivity(p);
                            }
                        }
                    }

                    if (uri != null) {
                        // A failure to start SnapActivity is swallowed, so the user stays on the
                        // home screen.
                        try {
                            Intent p = new Intent(this, SnapActivity.class);
                            p.putExtra("uri", uri.toString());
                            startActivity(p);
                        } catch (Exception e) {

                        }
                    }
                    break;
                default:
                    break;
            }
        }

        // Checked separately from the RESULT_OK switch. A cancelled result whose "recommend" extra
        // is false shows a timeout toast; a missing extra defaults to true, so no toast appears.
        if (requestCode == 0) {
            if (resultCode == RESULT_CANCELED && data != null) {
                if (data.getBooleanExtra("recommend", true) == false) {
                    Toast.makeText(this, "Sorry,connection timed out.", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Each button requests missing permissions with a code that onRequestPermissionsResult
        // maps back to the same action: 3 snap, 2 gallery, 4 camera, 1 collage.
        switch (v.getId()) {
            case R.id.f_snap:
                if (PermissionHelper.hasPermissions(this, permissions))
                    openSnap();
                else PermissionHelper.requestPermissions(this, permissions, 3);
                break;
            case R.id.f_photo:
                if (PermissionHelper.hasPermissions(this, permissions))
                    openGallery();
                else PermissionHelper.requestPermissions(this, permissions, 2);
                break;

            case R.id.f_camera:
                if (PermissionHelper.hasPermissions(this, permissions))
                    openCamera();
                else PermissionHelper.requestPermissions(this, permissions, 4);
                break;


            case R.id.f_collage:
                if (PermissionHelper.hasPermissions(this, permissions))
                    openCollage();
                else PermissionHelper.requestPermissions(this, permissions, 1);
                break;

            // Shares fixed promotional text through ShareUtil; this needs no permission check.
            case R.id.btn_home_share:
                org.obvivex.lib.share.ShareUtil.shareText(this, null, "CollageArt",
                        "CollageArt:The most amazing app for Instagram Collage.get it from Google play\uff1a https://play.google.com/store/apps/details?id=com.example.app");
                break;
            // The rating dialog is fully configured from string resources before show is called.
            case R.id.f_followus:
                MobclickAgent.onEvent(this, "home_follow_us");
                org.obvivex.lib.rate.dialog.RateDialog rateDialog = new org.obvivex.lib.rate.dialog.RateDialog(this);
                rateDialog.setMessage(this.getString(R.string.rate_msg));
                rateDialog.setOkText(this.getString(R.string.rate_ok));
                rateDialog.setDismissText(this.getString(R.string.rate_dismiss));
                rateDialog.setTitle(this.getString(R.string.rate_title));
                rateDialog.show();
                break;
            default:
                break;
        }
    }


    /**
     * Order matters: the layout must exist before initViews, and initViews must run before the
     * splash, permission, ad and recommendation steps that use its views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home_page);
        try {
            // Load the AsyncTask class from the main thread
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
        }

        if (org.obvivex.lib.onlinestore.resource.StoreMaterialUpdater.needsUpdate(this))
            org.obvivex.lib.onlinestore.resource.StoreMaterialUpdater.update(this);
        // The preference is a run-once flag: null means SD material was never cleared, and after
        // clearing it is set to "yes" so later launches skip this step.
        if (org.obvivex.lib.util.PreferencesUtil.get(this, "temp", "online_store_sd_material_clear") == null) {
            org.obvivex.lib.onlinestore.resource.StoreMaterialCleaner.clearSdMaterial(this);
            org.obvivex.lib.util.PreferencesUtil.save(this, "temp", "online_store_sd_material_clear", "yes");
        }
        menuHelper = new org.obvivex.lib.feedback.FeedbackHelper(this);
        menuHelper.prepare();
        initViews();

        // When returning home with "backhome", the splash image is hidden here and the overlay is
        // hidden in onResume.
        fromBackHome = getIntent().getBooleanExtra("backhome", false);
        if (fromBackHome)
            this.startPageImage.setVisibility(View.INVISIBLE);

        // Request code 5 has no branch in onRequestPermissionsResult, so a grant here only obtains
        // the permissions up front and starts nothing.
        if (!PermissionHelper.hasPermissions(this, permissions)) {
            PermissionHelper.requestPermissions(this, permissions, 5);
        }
        loadNativeAd();
        loadRecommendation();

        // The rate-in count is incremented before the prompt is shown, and only when RateHelper
        // reports position 2.
        if (RateHelper.getRatePosition(this) == 2) {
            RateHelper.incrementRateInCount(this);
            RatePrompter.show2(this);
        }

    }

    /**
     * Deletes the camera temp file and ignores any error, so the ad release and super.onDestroy
     * still run.
     */
    @Override
    public void onDestroy() {
        try {
            File f = new File(Environment.getExternalStorageDirectory().getPath() + "/.tmpb/capture.jpg");
            if (f.exists())
                f.delete();
        } catch (Throwable ignore) {
        }
        if (nativeAdView != null) {
            nativeAdView.release();
            nativeAdView = null;
        }
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * An action re-runs only when every requested permission was granted; a partial grant or a
     * denial does nothing. The parameter hides the field of the same name.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            if (PermissionHelper.allGranted(permissions, grantResults))
                openCollage();
        } else if (requestCode == 2) {
            if (PermissionHelper.allGranted(permissions, grantResults))
                openGallery();
        } else if (requestCode == 3) {
            if (PermissionHelper.allGranted(permissions, grantResults))
                openSnap();
        } else if (requestCode == 4) {
            if (PermissionHelper.allGranted(permissions, grantResults))
                openCamera();
        }
    }

    /**
     * Refreshes online config on every resume. Only on the first resume without "backhome" is the
     * overlay shown; 3000 ms later it slides up by one screen height over 1000 ms, for example
     * from 0 to -1920 on a 1920-pixel screen. The view is marked invisible right after
     * startAnimation, so it ends hidden without snapping back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        org.obvivex.lib.config.OnlineConfig.update("android_collageart", this);
        if (!firstResume || fromBackHome == true) {
            startPageLayout.setVisibility(View.INVISIBLE);
        } else {
            final int startY = org.obvivex.lib.util.ScreenInfoUtil.screenHeight(this);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 0 - startY);
                    animation.setDuration(1000);
                    startPageLayout.startAnimation(animation);
                    startPageLayout.setVisibility(View.INVISIBLE);
                }
            }, 3000);
            startPageLayout.setVisibility(View.VISIBLE);
        }
        // Cleared after either branch, so returning from a picker or another screen hides the
        // overlay at once.
        firstResume = false;
    }

    /**
     * Restores what onStop cleared. The old bitmap is detached from the view before it is
     * recycled, so the view never draws a recycled bitmap.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mainImage.setImageResource(R.drawable.img_home_top);

        startPageImage.setImageBitmap(null);
        if (startBitmap != null && !startBitmap.isRecycled())
            startBitmap.recycle();
        startBitmap = null;
        startBitmap = org.obvivex.lib.bitmap.BitmapUtil.loadAssetBitmap(getResources(), "img_startpage2.png");
        startPageImage.setImageBitmap(startBitmap);


    }

    /**
     * Mirrors onStart: drops the header image, then clears the view before recycling the splash
     * bitmap to free memory while hidden.
     */
    @Override
    protected void onStop() {
        super.onStop();

        mainImage.setImageBitmap(null);

        startPageImage.setImageBitmap(null);
        if (startBitmap != null && !startBitmap.isRecycled())
            startBitmap.recycle();
        startBitmap = null;
    }


}
