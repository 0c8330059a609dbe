/*
 * Chooses which recommendation, if any, to show in three slots: home button, gallery banner and
 * share screen. A lazily created singleton parses the Remote Config value "rec_control" into a
 * RecObject. Each pick method then runs a two-stage draw on its slot's list and returns null when
 * there is no config, the list is empty or the draw misses.
 */
package com.beltabex.collageart.rec;

import com.alibaba.fastjson.JSONObject;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.List;
import java.util.Random;

public class RecManager {

    private static RecManager instance;
    private RecObject config;

    /**
     * Calls loadConfig on every access, so a config that parsed to null is read and parsed again
     * on the next call.
     */
    public static RecManager getInstance(){
        if(instance==null){
            instance=new RecManager();
        }
        instance.loadConfig();
        return instance;
    }



    /**
     * Rolls 1 to 100 and hits when the roll is at most rate: rate 30 gives a 30% chance, 0 never
     * hits and 100 or more always hits.
     */
    public boolean isRateHit(RecBean recBean) {
        int rate = recBean.getRate();
        Random random = new Random();
        return random.nextInt(100) + 1 <= rate;
    }


    public void loadConfig() {
        if(config==null){
            // Once a non-null config is stored, it is never re-read.
            final String result = FirebaseRemoteConfig.getInstance().getString("rec_control");
            config = JSONObject.parseObject(result, RecObject.class);
        }
    }

    public RecBean pickHomeButton() {
        if (config == null) return null;
        List<RecBean> homes = config.getHome_button();
        if (homes == null || homes.size() == 0) {
            return null;
        }
        RecBean first = homes.get(0);
        int totalRate=0;
        // Only the first entry's rate gates the whole slot; later entries contribute just their
        // item rate.
        if (isRateHit(first)) {
            Random random = new Random();
            int rateResult = random.nextInt(100) + 1;
            for (RecBean homeButton : homes) {
                // Cumulative pick: with item rates 30 and 70 and a roll of 45, the first entry is
                // skipped (45 > 30) and the second is returned (45 <= 100). If the rates sum below
                // the roll, the loop ends and null is returned.
                if(rateResult <= totalRate+homeButton.getItem_rate()){
                    return homeButton;
                }else{
                    totalRate+=homeButton.getItem_rate();
                }
            }
        } else {
            return null;
        }

        return null;
    }

    public RecBean pickGalleryBanner() {
        if(config==null)return null;
        List<RecBean> galleryBanners = config.getGallery_banner();
        if (galleryBanners == null || galleryBanners.size() == 0) return null;
        RecBean first = galleryBanners.get(0);
        int totalRate=0;
        // Uses the same gate and cumulative item-rate draw as pickHomeButton, on the gallery
        // banner list.
        if (isRateHit(first)) {
            Random random = new Random();
            int rateResult = random.nextInt(100) + 1;
            for (RecBean homeButton : galleryBanners) {
                if(rateResult <= totalRate+homeButton.getItem_rate()){
                    return homeButton;
                }else{
                    totalRate+=homeButton.getItem_rate();
                }
            }
        } else {
            return null;
        }

        return null;
    }

    public RecBean pickShareNative() {
        if(config==null)return null;
        List<RecBean> shareNatives = config.getShare_native();
        if (shareNatives == null || shareNatives.size() == 0) return null;
        RecBean first = shareNatives.get(0);
        int totalRate=0;
        // Uses the same draw again, on the share screen list.
        if (isRateHit(first)) {
            Random random = new Random();
            int rateResult = random.nextInt(100) + 1;
            for (RecBean homeButton : shareNatives) {
                if(rateResult <= totalRate+homeButton.getItem_rate()){
                    return homeButton;
                }else{
                    totalRate+=homeButton.getItem_rate();
                }
            }
        } else {
            return null;
        }

        return null;
    }
}
