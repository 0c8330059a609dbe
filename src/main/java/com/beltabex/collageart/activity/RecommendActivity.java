/*
 * Lists recommended apps from RecommendSource in a ListView and launches the one tapped: type 0
 * entries start a named component directly, and type 1 entries open a store page. The adapter is
 * built in initViews and released in onDestroy; the top bar and the back key close the screen.
 */
package com.beltabex.collageart.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.photoart.squareart.collagemaker.R;
import com.umeng.analytics.MobclickAgent;

public class RecommendActivity extends org.obvivex.lib.activity.BaseActivity implements org.obvivex.lib.recommend.list.RecommendAdapter.OnRecommendClickListener {

    org.obvivex.lib.recommend.list.RecommendAdapter recommendAdapter;
    ListView recommendList;

    /**
     * Must run after setContentView; the adapter reports taps back to onRecommendClick on this
     * activity.
     */
    public void initViews() {
        FrameLayout layout = (FrameLayout) findViewById(R.id.top_home);
        layout.setOnClickListener(new RecommendFinishListener());

        recommendList = (ListView) this.findViewById(R.id.recommendListView);
        org.obvivex.lib.recommend.list.RecommendSource recommendSource = new org.obvivex.lib.recommend.list.RecommendSource(this);
        recommendAdapter = new org.obvivex.lib.recommend.list.RecommendAdapter(this, recommendSource.getList());
        recommendAdapter.setOnRecommendClickListener(this);

        recommendList.setAdapter(recommendAdapter);

    }

    class RecommendFinishListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            finish();
        }


    }

    /**
     * Other type values are ignored. For type 0, name is used as the package and link as the class
     * name.
     */
    @Override
    public void onRecommendClick(int type, String name, String link) {
        if (type == 0) { // Inside
            openComponent(name, link);
        } else if (type == 1) { // OUT
            openMarket(name);
        }
    }

    /**
     * Tries the market: scheme first; if no app can handle it, it falls back to the store web
     * page, and other exceptions are dropped.
     */
    public void openMarket(String strParams) {
        try {
            String myurl = "market://details?id=" + strParams;
            Intent myintent = new Intent(android.content.Intent.ACTION_VIEW);
            myintent.setData(Uri.parse(myurl));
            startActivity(myintent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + strParams)));
        } catch (Exception ex) {
        }

    }

    /**
     * ComponentName takes the package first and the class second; FLAG_ACTIVITY_NEW_TASK starts
     * the target in its own task rather than on this app's stack.
     */
    public void openComponent(String strParams, String strClassName) {

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName(strParams, strClassName));
        intent.setAction("android.intent.action.VIEW");
        startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is released once and the field is cleared, so the null check prevents a
        // second release.
        if (recommendAdapter != null) {
            recommendAdapter.release();
            recommendAdapter = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, yet false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
