/*
 * Loads Firebase Remote Config and then starts the Mobile Ads SDK with the app id it supplies.
 * init must be called first: it creates the config client, then fetches with a 12-hour cache
 * window and activates the fetched values only on success. Ads are initialised after every fetch
 * attempt, using whatever "admob_appid" value the client then holds.
 */
package com.beltabex.collageart.config;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class RemoteConfigManager {
    private static RemoteConfigManager instance;

    private RemoteConfigManager(){

    }

    /**
     * Double-checked locking creates the single instance on the first call.
     */
    public static RemoteConfigManager getInstance(){
        if (instance==null){
            synchronized (RemoteConfigManager.class){
                if (instance==null){
                    instance = new RemoteConfigManager();
                }
            }
        }
        return instance;
    }

    private Context context;
    private FirebaseRemoteConfig remoteConfig;
    private void initRemoteConfig(){
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        remoteConfig.setConfigSettings(configSettings);
    }

    private void fetchRemoteConfig(Context context){
        this.context = context;
        try {
            long cacheExpiration = 12*60*60; //12小时检查一次，拉取最新的config信息

            remoteConfig.fetch(cacheExpiration)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            // A failed fetch still reaches initAdMob, so ads start with any
                            // previously activated id.
                            if (task.isSuccessful()) {
                                remoteConfig.activateFetched();
                            }
                            initAdMob(context);
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initAdMob(Context context){
        String appId = remoteConfig.getString("admob_appid");
        if (appId != null){
            try {
                MobileAds.initialize(context, appId);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void init(Context context){
        initRemoteConfig();
        if ( context!=null){
            // Passing the application context means the stored context and the listener refer to
            // no activity.
            fetchRemoteConfig(context.getApplicationContext());
        }
    }
}
