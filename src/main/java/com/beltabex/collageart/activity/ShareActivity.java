/*
 * Shows the finished collage bitmap and lets the user share it, view it enlarged, or go back home.
 * onCreate runs initViews, then initNativeAd, then initRecommendAd. initViews takes the bitmap
 * from the application cache or the disk cache, saves it and puts it into both image views; the
 * two ad methods then compete for one shared container. ShareOp reports the chosen target through
 * onShareTargetSelected, and each share path reads the shareBitmap field. onDestroy empties both
 * caches and recycles the bitmap, so nothing here outlives the activity.
 */
package com.beltabex.collageart.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.beltabex.collageart.Application.CollageArtApplication;
import com.beltabex.collageart.ad.ADState;
import com.beltabex.collageart.ad.AdLoadListener;
import com.beltabex.collageart.ad.AdMobAdInfo;
import com.beltabex.collageart.ad.AdmobNativeView;
import com.beltabex.collageart.rec.RecBean;
import com.beltabex.collageart.rec.RecManager;
import com.beltabex.collageart.widget.ShareOp;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.photoart.squareart.collagemaker.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.obvivex.lib.image.BitmapSaveHelper;
import org.obvivex.lib.image.SaveCallback;
import org.obvivex.lib.sns.share.app.AppShare;
import org.obvivex.lib.sns.share.app.FacebookShare;
import org.obvivex.lib.sns.share.app.InstagramShare;
import org.obvivex.lib.sns.share.app.MoreShare;
import org.obvivex.lib.sns.share.app.ShareTag;
import org.obvivex.lib.util.ScreenInfoUtil;

public class ShareActivity extends AsyncFallbackActivity implements ShareOp.OnShareOpListener {

    /**
     * The collage being shared; every share method reads this field, and onDestroy recycles it.
     */
    Bitmap shareBitmap;
    ShareOp shareOp;
    View topBackView, homeView;
    ImageView previewView, picShowView;
    /**
     * Overlay that holds the enlarged picShowView; its visibility decides whether back collapses
     * the overlay or leaves the screen.
     */
    View picShowPanel;

    /**
     * Released in onDestroy if non-null, and shareCallback is cleared with it.
     */
    org.obvivex.lib.share.helper.ShareHelper shareHelper;
    org.obvivex.lib.share.helper.ShareCallback shareCallback;

    /**
     * Created only when the random draw in initNativeAd passes, so it may stay null until
     * onDestroy.
     */
    AdmobNativeView nativeAdLoader;
    ViewGroup nativeAdContainer;

    /**
     * Saves the shareBitmap field, not the parameter, through BitmapSaveHelper with the string
     * "CollageArt"; both callbacks ignore the result, so a failed save goes unreported.
     */
    private void shareImage(Bitmap bitmap) {
        BitmapSaveHelper.saveBitmap(this, "CollageArt", shareBitmap, new SaveCallback() {
            @Override
            public void onSaved() {
            }

            @Override
            public void onFailed() {
            }
        });
    }

    private void prepareShare() {
    }


    private void shareToInstagram() {
        InstagramShare.share(this, shareBitmap, false);
    }

    private void shareToFacebook() {
        FacebookShare.share(this, shareBitmap);
    }

    private void shareToMore() {
        MoreShare.share(this, shareBitmap);
    }

    private void goHome() {
        Intent it = new Intent(ShareActivity.this, HomeActivity.class);
        // CLEAR_TOP finishes the activities above an existing HomeActivity in the task, including
        // this one, and brings that HomeActivity forward; the "backhome" extra travels with the
        // intent.
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        it.putExtra("backhome", true);
        startActivity(it);

    }


    protected class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // If the enlarged picture is open, the first tap only closes it, and a second tap
            // finishes the activity.
            if (picShowPanel.getVisibility() == View.VISIBLE) {
                picShowPanel.setVisibility(View.GONE);
            } else {
                ShareActivity.this.finish();
            }
        }

    }

    class HomeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Going home asks for confirmation first; the negative button has an empty handler, so
            // it just closes the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(ShareActivity.this);
            builder.setMessage(getString(R.string.share_tohome_message)).setTitle(getString(R.string.share_tohome_title));
            builder.setPositiveButton(getString(R.string.share_tohome_yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    ShareActivity.this.goHome();
                }
            }).setNegativeButton(getString(R.string.share_tohome_no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            //Creating dialog box
            AlertDialog alert = builder.create();
            alert.show();
        }

    }


    public void toggleSharePanel(ImageView view) {
        // 放大系数
        float scale = (ScreenInfoUtil.screenWidth(ShareActivity.this) * 1.0f) / (ScreenInfoUtil.dip2px(ShareActivity.this, 80.0f) * 1.0f);
        Animation pAnim_scl;
        Animation pAnim_trl;
        // Collapse case: the view shrinks from scale back to 1 and slides from 500px down back to
        // 0, and the listener on the translation makes the panel INVISIBLE at its end.
        if (picShowPanel.getVisibility() == View.VISIBLE) {
            pAnim_scl = new ScaleAnimation(scale, 1, scale, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            pAnim_trl = new TranslateAnimation(0, 0, 500, 0);
            pAnim_trl.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    picShowPanel.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            // Expand case: the panel is made visible before the animation starts so the growth can
            // be seen, then the view scales from 1 to scale and moves 500px down.
            picShowPanel.setVisibility(View.VISIBLE);
            pAnim_scl = new ScaleAnimation(1, scale, 1, scale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            pAnim_trl = new TranslateAnimation(0, 0, 0, 500);
        }
        pAnim_scl.setDuration(500);
        pAnim_trl.setDuration(500);

        // Passing true makes both child animations share the set's interpolator; both run for the
        // same 500ms.
        AnimationSet iAnimationSet = new AnimationSet(true);
        iAnimationSet.addAnimation(pAnim_scl);
        iAnimationSet.addAnimation(pAnim_trl);

        // Keeps the final scale and offset after the animation ends; without it the view would
        // snap back to its layout size.
        iAnimationSet.setFillAfter(true);
        view.startAnimation(iAnimationSet);
    }


    @Override
    public void onShareTargetSelected(int type) {
        // Only the Instagram (1) and More (6) cases set a name; every other type leaves it empty.
        String eventName = "";
        // Type codes handled here: 1 Instagram, 2 Facebook, 3 Twitter, 4 and 6 the generic share
        // sheet, 5 WhatsApp. Any other value falls to default and does nothing.
        switch (type) {
            case 1:
                shareToInstagram();
                eventName = "Share_InstaGram";
                break;
            case 2:
                shareToFacebook();
                break;
            case 3:
                prepareShare();
                // Shares through AppShare with the Twitter package, a label string, and the tag
                // from ShareTag, all built around shareBitmap.
                AppShare.share(this, org.obvivex.lib.appinfo.AppPackages.TWITTER, "shareTwitter", ShareTag.getTag(ShareActivity.this), shareBitmap);
                break;
            case 6:
                shareToMore();
                eventName = "Share_More";
                break;
            case 5:
                prepareShare();
                AppShare.share(this, org.obvivex.lib.appinfo.AppPackages.WHATSAPP, "shareWhatsapp", ShareTag.getTag(this), shareBitmap);
                break;
            case 4:
                prepareShare();
                MoreShare.share(this, shareBitmap);
                break;
            default:
                break;
        }
        try {
            Map<String, String> map = new HashMap<>();
            map.put("ShareUse", eventName);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initWithAsync() {

    }

    @Override
    protected void initWithoutAsync() {

    }


    public void initViews() {
        topBackView = findViewById(R.id.vTopBack_share);
        topBackView.setOnClickListener(new BackClickListener());

        homeView = findViewById(R.id.ly_home);
        homeView.setOnClickListener(new HomeClickListener());


        shareOp = (ShareOp) findViewById(R.id.share_op);
        shareOp.setOnShareOpListener(this);

        previewView = (ImageView) findViewById(R.id.iv_preview);
        picShowView = (ImageView) findViewById(R.id.iv_picshow);

        // The bitmap is handed over through the application; if it is missing or already recycled,
        // the copy saved on disk under "square_share_img" is tried instead.
        shareBitmap = CollageArtApplication.getCachedBitmap();
        if (shareBitmap == null || (shareBitmap != null && shareBitmap.isRecycled())) {
            try {
                // Any load failure is swallowed, and shareBitmap keeps its earlier value, which is
                // null or the recycled bitmap.
                shareBitmap = org.obvivex.lib.io.BitmapDiskCache.loadBitmap("square_share_img");
            } catch (Throwable t) {
            }
        }
        // The bitmap is saved every time the screen opens, before the user picks a share target.
        shareImage(shareBitmap);

        previewView.setImageBitmap(shareBitmap);
        picShowView.setImageBitmap(shareBitmap);

        // Tapping the small preview and tapping the overlay both call the same toggle, so each tap
        // flips between enlarged and collapsed.
        previewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareActivity.this.toggleSharePanel(picShowView);
            }
        });

        // This field is assigned after the preview listener above is set; that works because the
        // listeners read it only when clicked.
        picShowPanel = findViewById(R.id.fl_picshow);
        picShowPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareActivity.this.toggleSharePanel(picShowView);
            }

        });


    }


    /**
     * The ad's chance of showing comes from the rate in the remote config; it returns early when
     * no share_native entry exists.
     */
    void initNativeAd() {
        nativeAdContainer = (ViewGroup) findViewById(R.id.ly_home_nativead);
        AdMobAdInfo adInfo = AdMobAdInfo.getInstance();
        if (adInfo == null || adInfo.getShare_native() == null) {
            return;
        }
        String id = adInfo.getShare_native().getAdmob_id();
        int rate = adInfo.getShare_native().getRate();
        // Gives a value from 1 to 100, so rand <= rate shows the ad rate percent of the time. For
        // example, rate 30 passes for draws 1–30; rate 0 never passes, and 100 or more always
        // does.
        int rand = new Random().nextInt(100) + 1;
        if (rand <= rate) {
            nativeAdLoader = new AdmobNativeView(this, id, ADState.SHARE);
            nativeAdLoader.loadAd();
            nativeAdLoader.setNativeAdLoadSuccessListener(new AdLoadListener() {
                @Override
                public void onAdLoaded() {
                    // Clears the container first, so a loaded ad replaces any recommendation image
                    // initRecommendAd put there earlier.
                    nativeAdContainer.removeAllViews();
                    nativeAdContainer.addView(nativeAdLoader);
                }

                @Override
                public void onAdFailed() {
                }
            });
        }
    }

    /**
     * Fills the shared ad container with a clickable banner for a recommended item, but only if
     * nothing is in the container yet.
     */
    void initRecommendAd() {
        nativeAdContainer = (ViewGroup) findViewById(R.id.ly_home_nativead);
        final ImageView imageView = new ImageView(ShareActivity.this);
        final RecBean bean = RecManager.getInstance().pickShareNative();
        if (bean == null) {
            return;
        }

        // The native ad loads asynchronously, so the container is usually still empty here; if the
        // ad arrives later, onAdLoaded swaps this image out.
        if (nativeAdContainer.getChildCount() == 0) {
            nativeAdContainer.addView(imageView);
            // These params are read after addView because that call gives the image its default
            // layout params; the banner then gets full width and a fixed height of 284dp.
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ScreenInfoUtil.dip2px(ShareActivity.this, 284.0f);
            imageView.setLayoutParams(params);
            SimpleTarget<Drawable> target = new SimpleTarget<Drawable>() {
                @Override
                public void onLoadFailed(Drawable placeholder) {
                    super.onLoadFailed(placeholder);
                }

                @Override
                public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                    // The "show" event is logged only once the image has actually loaded, not when
                    // the request is made.
                    MobclickAgent.onEvent(ShareActivity.this, "app_rec", "sharenative_" + bean.getName() + "_show");
                    imageView.setImageDrawable(resource);
                }
            };
            // Glide loads the icon link with full disk caching into the target above, which is
            // bound to this activity's lifecycle.
            Glide.with(this).applyDefaultRequestOptions(new com.bumptech.glide.request.RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).load(bean.getIcon_link()).into(target);

            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(ShareActivity.this, "app_rec", "sharenative_" + bean.getName() + "_click");
                    // A tap logs a click event, then opens the item's target URI with ACTION_VIEW.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getTarget())));
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window features must be requested before setContentView, which is why they come
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // 初始化控件
        setContentView(R.layout.activity_share);
        // initViews must run first because it loads shareBitmap and binds the views the share
        // actions use; the native ad comes before the recommendation, which only fills an empty
        // container.
        initViews();
        initNativeAd();
        initRecommendAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears both the in-memory hand-off and the disk copy, so a later share screen cannot
        // pick up this collage.
        CollageArtApplication.setCachedBitmap(null);
        try {
            org.obvivex.lib.io.BitmapDiskCache.deleteBitmap("square_share_img");
        } catch (Throwable t) {
        }

        // The recycled bitmap is nulled so that no later code draws a recycled bitmap from this
        // field.
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
            shareBitmap = null;
        }

        if (shareHelper != null) {
            shareHelper.release();
            shareHelper = null;
            shareCallback = null;
        }
        // Releases the ad view if initNativeAd created one.
        if (nativeAdLoader != null) {
            nativeAdLoader.release();
            nativeAdLoader = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly; other keys are not passed to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        // Returns false for every key, so no key press is reported as handled.
        return false;
    }


    protected void onPause() {
        super.onPause();
        // Pairs with MobclickAgent.onResume in onResume so Umeng can time this screen's session.
        MobclickAgent.onPause(this);
    }


    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Calls the subclass hook after analytics resume; the base version does nothing.
        onResumeHook();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }
}
