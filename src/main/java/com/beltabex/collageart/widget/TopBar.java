/*
 * Top bar whose share area forwards taps to a TopBarListener, always with sourceFrom 3.
 */
package com.beltabex.collageart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.photoart.squareart.collagemaker.R;

public class TopBar extends LinearLayout {
    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TopBar(Context context) {
        super(context);
        initViews(context);
    }

    private FrameLayout shareLayout;

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true makes the layout's views children of this bar, so
        // findViewById below can locate ly_share.
        inflater.inflate(R.layout.view_top_bar, this, true);

        shareLayout = (FrameLayout) findViewById(R.id.ly_share);
        shareLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Taps made before setOnTopBarListener is called are dropped, since the listener
                // is read at click time.
                if (listener != null) {

                    listener.onShareClicked(3);

                }
            }
        });

    }

    public interface TopBarListener {
        public void onShareClicked(int sourceFrom);
    }

    /**
     * Holds at most one listener. Setting a new one replaces the previous, and null turns
     * forwarding off.
     */
    private TopBarListener listener;

    public void setOnTopBarListener(TopBarListener listener) {
        this.listener = listener;
    }

}
