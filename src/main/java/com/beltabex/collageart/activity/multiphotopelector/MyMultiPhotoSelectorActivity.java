/*
 * Photo picker screen built on the library selector that caps a pick at nine photos and reports
 * pause and resume to the Umeng analytics agent; the selection callback leaves the chosen list
 * unused.
 */
package com.beltabex.collageart.activity.multiphotopelector;

import android.net.Uri;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.obvivex.lib.sysphotoselector.PhotoSelectorActivity;

public class MyMultiPhotoSelectorActivity extends PhotoSelectorActivity {
    static String TAG = "CollageMultiPhotoSelectorActivity";

    @Override
    public void onPhotosSelected(List<Uri> paramList) {
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMaxCount(9);
    }

    @Override protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override protected void onResume() {
        super.onResume();
        // Paired with the onPause call above so the agent can time each visit.
        MobclickAgent.onResume(this);
    }
}
