/*
 * Frame that loads one AdMob unified native ad and shows it in a card layout chosen by the
 * placement type. The constructor inflates a placeholder into the frame and a detached card;
 * loadAd then sends the request, fills the card with each ad that arrives and swaps it into the
 * frame once. Callers set a listener before loadAd to hear about success or failure, and call
 * release when done with the view. The attached flag and loadSuccess record that the first ad has
 * been shown.
 */
package com.beltabex.collageart.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.photoart.squareart.collagemaker.R;

public class AdmobNativeView extends FrameLayout {
    private ImageLoader imageLoader;
    /**
     * Default unit key, replaced by the constructor's oid argument before any load.
     */
    private String oid = "home_top_native";
    /**
     * Becomes true when the first ad is attached; failures and release leave it as is.
     */
    private boolean loadSuccess = false;
    private ImageView iconView, imageView;
    private View labelView;
    private Bitmap bitmap1, bitmap2;
    private UnifiedNativeAdView loadedAdView;
    private UnifiedNativeAdView adView;
    private Context context;

    private AdLoadListener listener;
    private Handler handler = new Handler();

    private TextView nameView, bodyView;

    private int mediaHeight = 180;
    private int margin = 18;
    private int adWidth = 320;
    private int padding = 78;
    private int cardWidth = 320;

    private RelativeLayout bigAdLayout;

    public AdmobNativeView(Context context, String oid, ADState type) {
        super(context);
        // Field initializers run before this body, so this overrides the HOMETOP default; it must
        // precede inflateViews, which picks the layout from adState. A null type leaves adView
        // null and the findViewById calls there then throw.
        adState = type;
        this.context = context;
        setOid(oid);
        inflateViews();
    }

    /**
     * Binds the card's child views as ad assets and fills them; missing body or call to action
     * become INVISIBLE, keeping their space, while a missing icon becomes GONE.
     */
    private void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        MediaView mediaView = (MediaView) adView.findViewById(R.id.am_media);
        adView.setMediaView(mediaView);
        mediaView.setVisibility(View.VISIBLE);

        adView.setHeadlineView(adView.findViewById(R.id.card_name));
        adView.setBodyView(adView.findViewById(R.id.card__des));
        adView.setCallToActionView(adView.findViewById(R.id.card_btn));
        adView.setIconView(adView.findViewById(R.id.card_icon));

        ((TextView)adView.getHeadlineView()).setText(nativeAd.getHeadline());

        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView)adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Called after every asset view is registered, so the SDK can attach its click handling to
        // them.
        adView.setNativeAd(nativeAd);
    }

    private void inflateViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Placeholder attached to this frame; it stays only until showAdView removes all children.
        inflater.inflate(R.layout.view_admob_layout, this, true);

        if (adState == ADState.HOMETOP) {
            // Inflated without a parent so showAdView can add it to this frame later.
            adView = (UnifiedNativeAdView) inflater
                    .inflate(R.layout.view_home_common_native_am, null);
        } else if (adState == ADState.SHARE) {
            adView = (UnifiedNativeAdView) inflater
                    .inflate(R.layout.view_share_common_native_am, null);
        }

        bigAdLayout = (RelativeLayout) adView.findViewById(R.id.big_ad);
        nameView = (TextView) adView.findViewById(R.id.card_name);
        iconView = (ImageView) adView.findViewById(R.id.card_icon);
        bodyView = (TextView) adView.findViewById(R.id.card__des);

        imageView = (ImageView) adView.findViewById(R.id.card_image);

        labelView = (ImageView) adView.findViewById(R.id.card_label);

    }

    /**
     * Swaps the placeholder for the filled card and notifies the listener, but only on the first
     * call that finds a loaded card; any error is printed and dropped.
     */
    private void showAdView() {
        try {
            if (loadedAdView != null) {
                ViewGroup.LayoutParams layoutParams =
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);

                // One-shot: later ads refill the same card in place, which is already a child, so
                // nothing is re-added.
                if (!attached) {
                    removeAllViews();
                    addView(loadedAdView, layoutParams);
                    loadedAdView.setVisibility(View.VISIBLE);
                    loadedAdView.invalidate();
                    attached = true;
                    loadSuccess = true;
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Initialises the image loader with defaults, then requests one ad for the current oid;
     * success or failure arrives later through the callbacks below.
     */
    public void loadAd() {
        imageLoader = ImageLoader.getInstance();

        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(context);

        imageLoader.init(config);

        AdLoader.Builder builder = new AdLoader.Builder(context, oid);

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                try {
                    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);
                    // The single card is reused for every ad, so a new ad overwrites the previous
                    // one's content.
                    loadedAdView = adView;
                    populateAdView(nativeAd, adView);

                    // showAdView already tells the listener when it attaches the first ad.
                    boolean wasAttached = attached;
                    showAdView();
                    if (listener != null && wasAttached) {
                        listener.onAdLoaded();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        // Video ads start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();

        NativeAdOptions.Builder options = new NativeAdOptions.Builder().setVideoOptions(videoOptions);

        builder.withNativeAdOptions(options.build());

        builder.withAdListener(new AdListener() {

            // Only reports the failure; an earlier shown ad stays in place and loadSuccess keeps
            // its value.
            @Override public void onAdFailedToLoad(int errorCode) {
                if (listener != null) {
                    listener.onAdFailed();
                }
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    private ADState adState = ADState.HOMETOP;
    /**
     * Set true once in showAdView; nothing here resets it, so release followed by loadAd will not
     * re-attach.
     */
    boolean attached = false;

    /**
     * Clears the card's images, recycles either bitmap if still held, and destroys the card;
     * errors from destroy are swallowed.
     */
    public void release() {
        iconView.setImageBitmap(null);
        imageView.setImageBitmap(null);

        if(bitmap1 != null && !bitmap1.isRecycled()){
            bitmap1.recycle();
            bitmap1 = null;
        }

        if(bitmap2 != null && !bitmap2.isRecycled()){
            bitmap2.recycle();
            bitmap2 = null;
        }

        try {
            if (loadedAdView != null) loadedAdView.destroy();
        }catch(Throwable e){}
    }

    public boolean getIsSuccess(){
        return  loadSuccess;
    }

    public void setNativeAdLoadSuccessListener(AdLoadListener listener) {
        this.listener = listener;
    }

    /**
     * Read only when loadAd builds its request, so a change affects later loads only.
     */
    public void setOid(String oid){
        this.oid = oid;
    }

}
