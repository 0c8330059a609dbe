/*
 * Shows a full-screen recommendation image for a RecBean passed in the launching intent, with a
 * close button and a button that logs an analytics event and opens the recommendation's target
 * link. The activity finishes at once when it has no intent or no "rec" extra.
 */
package com.beltabex.collageart.rec;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.photoart.squareart.collagemaker.R;
import com.umeng.analytics.MobclickAgent;

import org.obvivex.lib.activity.BaseActivity;

public class RecDetailActvity extends BaseActivity {


    RecBean recBean=null;
    String source;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rec_detail);
        ImageView imageView=findViewById(R.id.rec_content);
        if(getIntent()==null){
            finish();
            return;
        }

        // The "rec" extra must be a serialized RecBean; "from" names the calling screen and only
        // feeds the analytics label.
        recBean=(RecBean) getIntent().getSerializableExtra("rec");
        source=getIntent().getStringExtra("from");
        if(recBean==null) {
            finish();
            return;
        }
        // Caching both the source and the decoded image on disk lets a reopened recommendation
        // skip the download.
        Glide.with(RecDetailActvity.this)
                .applyDefaultRequestOptions(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .load(recBean.getInter_link())
                .into(imageView);


        findViewById(R.id.rec_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.rec_direct).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is source, name and "_download" joined by underscores, e.g.
                // "home_Foo_download"; with no "from" extra it starts with "null".
                MobclickAgent.onEvent(RecDetailActvity.this,"app_rec",source+"_"+recBean.getName()+"_download");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(recBean.getTarget()));
                startActivity(intent);
                onBackPressed();
            }
        });
    }
}
