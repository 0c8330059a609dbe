/*
 * Inflates a panel of aspect-ratio buttons and turns each tap into one call on a
 * ScaleClickListener: the seven ratio buttons map to the seven onRatio methods and the back view
 * maps to onBack. Taps are dropped while no listener is set, both before setScaleOnClickListener
 * and after dispose, because every handler checks for null first. Only a Context constructor
 * exists, so the panel is created in code, not inflated from a layout file.
 */
package com.beltabex.stylephotocollage.widget.collage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.photoart.squareart.collagemaker.R;

public class CollageScaleView extends RelativeLayout {

    public CollageScaleView(Context context) {
        super(context);
        initViews(context);
    }


    private View ratio1x1View;
    private View ratio2x3View;
    private View ratio3x4View;
    private View ratio3x2View;
    private View ratio4x3View;
    private View ratio5x7View;
    private View ratio9x16View;
    private View backView;

    /**
     * The layout is inflated with attachToRoot true, so its views become children of this
     * RelativeLayout and findViewById on this view can find them. Each id must exist in that
     * layout, or the setOnClickListener call that follows throws NullPointerException.
     */
    private void initViews(final Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.collage_view_template_scale, this, true);

        ratio1x1View = findViewById(R.id.img1_1);
        ratio1x1View.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener field is read when the tap happens rather than when the handler is
                // made, so a listener set or cleared later still takes effect.
                if (scaleListener != null) {
                    scaleListener.onRatio1x1();
                }
            }
        });

        ratio2x3View = findViewById(R.id.img2_3);
        ratio2x3View.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (scaleListener != null) {
                    scaleListener.onRatio2x3();
                }
            }
        });

        ratio3x2View = findViewById(R.id.img3_2);
        ratio3x2View.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (scaleListener != null) {
                    scaleListener.onRatio3x2();
                }
            }
        });

        ratio3x4View = findViewById(R.id.img3_4);
        ratio3x4View.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (scaleListener != null) {
                    scaleListener.onRatio3x4();
                }
            }
        });

        ratio4x3View = findViewById(R.id.img4_3);
        ratio4x3View.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (scaleListener != null) {
                    scaleListener.onRatio4x3();
                }
            }
        });

        ratio5x7View = findViewById(R.id.img5_7);
        ratio5x7View.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (scaleListener != null) {
                    scaleListener.onRatio5x7();
                }
            }
        });
        ratio9x16View = findViewById(R.id.img9_16);
        ratio9x16View.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (scaleListener != null) {
                    scaleListener.onRatio9x16();
                }
            }
        });

        backView = findViewById(R.id.vBack);
        backView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (scaleListener != null) {
                    scaleListener.onBack();
                }
            }
        });

    }

    /**
     * Empty: back handling goes only through the back view's click and onBack.
     */
    public void onBackPressed() {

    }

    /** Stops reporting clicks. */
    public void dispose() {
        scaleListener = null;
    }

    /**
     * Shared by all eight click handlers; null means taps are silently ignored.
     */
    ScaleClickListener scaleListener;

    public void setScaleOnClickListener(ScaleClickListener listener) {
        scaleListener = listener;
    }

    /**
     * No ratio value is passed to any callback, so the method that is called is the only sign of
     * which button was tapped.
     */
    public interface ScaleClickListener {

        public void onRatio1x1();

        public void onRatio2x3();

        public void onRatio3x2();

        public void onRatio3x4();

        public void onRatio4x3();

        public void onRatio9x16();

        public void onRatio5x7();

        public void onBack();
    }
}
