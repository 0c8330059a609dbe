/*
 * Lets the user pick up to nine photos with the inherited system photo selector, then starts
 * CollageActivity with their URIs as strings under the "uris" extra. On creation it also prepares
 * a recommendation banner. The banner container starts hidden and becomes visible only after Glide
 * delivers the recommendation's icon. A tap on the banner logs an analytics event and opens the
 * recommendation's target.
 */
package com.beltabex.stylephotocollage.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.beltabex.collageart.rec.RecBean;
import com.beltabex.collageart.rec.RecManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.RequestOptions;
import com.photoart.squareart.collagemaker.R;
import com.umeng.analytics.MobclickAgent;

import org.obvivex.lib.sysphotoselector.SysPhotoSelectorActivity;

import java.util.ArrayList;
import java.util.List;

public class CollagePhotoSelector extends SysPhotoSelectorActivity {
    ImageView bannerImage;

    @Override
    public void onPhotosSelected(List<Uri> uris) {
        // URIs are passed as strings because the intent carries a string list; an empty selection
        // still starts CollageActivity, with an empty list.
        ArrayList<String> strList = new ArrayList<>();
        Intent intent = new Intent(this, CollageActivity.class);
        for(int i = 0; i< uris.size();i++){
            strList.add(uris.get(i).toString());
        }
        intent.putStringArrayListExtra("uris", strList);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Caps the selection at nine photos before the banner is set up.
        setMaxCount(9);
        setupBanner();
    }
    private FrameLayout adContainer;
    private void setupBanner(){
        adContainer = (FrameLayout) findViewById(R.id.ad_banner);
        // Hidden first, and only onResourceReady shows it, so the container stays gone when there
        // is no recommendation or the icon fails to load.
        adContainer.setVisibility(View.GONE);
        bannerImage = (ImageView) findViewById(R.id.banner_rec);
        final RecBean rec = RecManager.getInstance().pickGalleryBanner();
        // With no recommendation, neither the image load nor the click listener is set up, so the
        // banner image does not react to taps.
        if(rec == null) return;
        SimpleTarget<Drawable> target = new SimpleTarget<Drawable>(){
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
            }

            @Override
            public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                // The event label is built from the recommendation name; for a name "x" it is
                // "gallerybanner_x_show", and it is logged only when the icon actually loaded.
                MobclickAgent.onEvent(CollagePhotoSelector.this, "app_rec", "gallerybanner_" + rec.getName() + "_show");
                Log.e("RecTag", "banner_load_suc");
                adContainer.setVisibility(View.VISIBLE);
                bannerImage.setImageDrawable(resource);
            }
        };
        // The disk cache setting is applied as the default for this activity's Glide request
        // manager, so both source and transformed data are cached.
        Glide.with(this)
                .applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .load(rec.getIcon_link())
                .into(target);
        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are logged with the same label scheme ending in "_click", before the
                // target is opened.
                MobclickAgent.onEvent(CollagePhotoSelector.this, "app_rec", "gallerybanner_" + rec.getName() + "_click");
                // The banner's target string is opened as a URI with a generic view intent, so any
                // scheme a handler accepts will work; with no handler the tap does nothing.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(rec.getTarget()));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
