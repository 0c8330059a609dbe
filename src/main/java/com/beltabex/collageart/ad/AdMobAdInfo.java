/*
 * Lazily built holder of ad slot settings, parsed with fastjson from the Firebase Remote Config
 * string "admob_info". getInstance returns null until that key holds non-empty JSON, and each of
 * the three slots pairs an AdMob unit id with a rate.
 */
package com.beltabex.collageart.ad;

import com.alibaba.fastjson.JSONObject;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.Serializable;

public class AdMobAdInfo implements Serializable {

    private static AdMobAdInfo instance;

    AdmobAdItem back_inter;
    AdmobAdItem home_top_native;
    AdmobAdItem share_native;

    private static void loadFromRemoteConfig(){
        String admob_info = FirebaseRemoteConfig.getInstance().getString("admob_info");
        if(admob_info != null && admob_info.length() > 0){
            // JSON keys must match the field names back_inter, home_top_native and share_native to
            // be filled.
            instance = JSONObject.parseObject(admob_info, AdMobAdInfo.class);
        }
    }

    public static AdMobAdInfo getInstance(){
        // Retried on every call while still null, so a remote-config value fetched later can still
        // populate it.
        if(instance == null) loadFromRemoteConfig();
        return instance;
    }

    public AdmobAdItem getBack_inter() {
        return back_inter;
    }

    public AdmobAdItem getHome_top_native() {
        return home_top_native;
    }

    public AdmobAdItem getShare_native() {
        return share_native;
    }

    public void setBack_inter(AdmobAdItem back_inter) {
        this.back_inter = back_inter;
    }

    public void setHome_top_native(AdmobAdItem home_top_native) {
        this.home_top_native = home_top_native;
    }

    public void setShare_native(AdmobAdItem share_native) {
        this.share_native = share_native;
    }
}
