/*
 * Shows the inherited close view and merges the base bar's two callbacks into one AdjustListener.
 * A tap on close calls onClose, and every change the base reports is passed on as onValueChanged
 * with the same type and value. The listener is a public field that can be set at any time after
 * construction; while it is null, both events are dropped.
 */
package com.beltabex.stylephotocollage.widget.collage;

import android.content.Context;
import android.view.View;

import com.miribex.libcollage.widget.collage.AdjustBarView;

/**
 * The adjust sliders as a panel with a close button.
 */
public class AdjustView extends AdjustBarView {

    public interface AdjustListener {
        void onClose();

        void onValueChanged(int type, int value);
    }

    public AdjustListener adjustListener;

    public AdjustView(Context context) {
        super(context);
        closeView.setVisibility(VISIBLE);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adjustListener != null)
                    adjustListener.onClose();
            }
        });
        onAdjustChangedListener = new OnAdjustChangedListener() {
            @Override
            public void onAdjustChanged(int type, int value) {
                if (adjustListener != null)
                    adjustListener.onValueChanged(type, value);
            }
        };
    }
}
