/*
 * Shows a row of six tappable share targets inflated from a layout, each reporting a fixed index
 * from 1 to 6 to one listener. After inflation, init compares six times the first item's layout
 * width with the screen width. If the row would not fit, it narrows all six to the same width, so
 * about four and a half items span the screen.
 */
package com.beltabex.collageart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.obvivex.lib.util.ScreenInfoUtil;
import com.photoart.squareart.collagemaker.R;

public class ShareOp extends LinearLayout {

    private FrameLayout instagramLayout;
    private FrameLayout facebookLayout;
    private FrameLayout twitterLayout;
    private FrameLayout emailLayout;
    private FrameLayout whatsappLayout;
    private FrameLayout moreLayout;
    private OnShareOpListener listener;

    public ShareOp(Context context) {
        super(context);
        init(context);
    }

    public ShareOp(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the layout's views become children of this view, which lets the
        // findViewById calls below find them.
        inflater.inflate(R.layout.share_op, this, true);

        instagramLayout = (FrameLayout) findViewById(R.id.ly_instagram);
        setupClickListener(instagramLayout, 1);
        facebookLayout = (FrameLayout) findViewById(R.id.ly_facebook);
        setupClickListener(facebookLayout, 2);
        twitterLayout = (FrameLayout) findViewById(R.id.ly_twitter);
        setupClickListener(twitterLayout, 3);
        emailLayout = (FrameLayout) findViewById(R.id.ly_email);
        setupClickListener(emailLayout, 4);
        whatsappLayout = (FrameLayout) findViewById(R.id.ly_whatsapp);
        setupClickListener(whatsappLayout, 5);
        moreLayout = (FrameLayout) findViewById(R.id.ly_more);
        setupClickListener(moreLayout, 6);

        int screenWidth = ScreenInfoUtil.screenWidth(getContext());
        // Dividing by 4.5 sizes each item so four and a half of them fill the screen width.
        int singleLayoutMaxWidth = (int) (screenWidth / 4.5f);
        // Shrink the items when all six do not fit on the screen
        if (screenWidth < instagramLayout.getLayoutParams().width * 6) {
            // The first item's width stands for all six here. If it is MATCH_PARENT or
            // WRAP_CONTENT, the product is negative and nothing shrinks. Example: a 1080px screen
            // with 200px items needs 1200px, so each item becomes 240px.
            instagramLayout.getLayoutParams().width = singleLayoutMaxWidth;
            facebookLayout.getLayoutParams().width = singleLayoutMaxWidth;
            twitterLayout.getLayoutParams().width = singleLayoutMaxWidth;
            emailLayout.getLayoutParams().width = singleLayoutMaxWidth;
            whatsappLayout.getLayoutParams().width = singleLayoutMaxWidth;
            moreLayout.getLayoutParams().width = singleLayoutMaxWidth;
        }
    }

    /**
     * index is captured as a final value for the anonymous listener. Taps made before a listener
     * is set are ignored.
     */
    private void setupClickListener(FrameLayout layout, final int index) {
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareTargetSelected(index);
                }
            }
        });
    }

    public void setOnShareOpListener(OnShareOpListener l) {
        this.listener = l;
    }

    /**
     * Indices follow the order the layouts are wired in init, 1 through 6.
     */
    public interface OnShareOpListener {
        public void onShareTargetSelected(int index);
    }
}
