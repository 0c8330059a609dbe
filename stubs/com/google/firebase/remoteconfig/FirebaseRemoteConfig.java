package com.google.firebase.remoteconfig;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.tasks.Task;

import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config that reads a local file instead of the service. fetch()
 * reads the flat JSON object of string values in the file named by the system property
 * "remoteconfig.file"; activateFetched() makes those values current. A key that is neither
 * current nor a default reads "".
 */
public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();

    private final Map<String, String> defaults = new HashMap<String, String>();
    private Map<String, String> active = new HashMap<String, String>();
    private Map<String, String> fetched;

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
    }

    public synchronized void setDefaults(Map<String, Object> values) {
        defaults.clear();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    /** The file is read at once; the task's listeners still hear of it on the main looper. */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        String path = System.getProperty("remoteconfig.file");
        try {
            if (path == null) throw new FileNotFoundException("remoteconfig.file is not set");
            JSONObject json = JSON.parseObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            Map<String, String> values = new HashMap<String, String>();
            for (String key : json.keySet()) {
                values.put(key, json.getString(key));
            }
            synchronized (this) {
                fetched = values;
            }
            return new Task<Void>(null);
        } catch (Exception e) {
            return new Task<Void>(e);
        }
    }

    public synchronized boolean activateFetched() {
        if (fetched == null) return false;
        active = fetched;
        fetched = null;
        return true;
    }

    public synchronized String getString(String key) {
        String value = active.get(key);
        if (value == null) value = defaults.get(key);
        return value == null ? "" : value;
    }
}
