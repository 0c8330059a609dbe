/*
 * Inflates a panel of four sliders and forwards each slider's progress, tagged with that slider's
 * type code, to one public listener field. The constructor wires each slider through bind, and the
 * four setters move a slider from outside. The forwarding ignores whether the user made the
 * change, so a setter that changes a slider also reaches the listener.
 */
package com.miribex.libcollage.widget.collage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.miribex.libcollage.R;

/**
 * Four sliders, 0 to 30: outer border (type 1), inner border (type 2), corner radius in dp
 * (type 3) and rotation (type 4, 15 = upright). Every change is reported with its type.
 */
public class AdjustBarView extends FrameLayout {

    public interface OnAdjustChangedListener {
        void onAdjustChanged(int type, int value);
    }

    /**
     * Read on every progress change, so it may be set or cleared at any time; while it is null,
     * changes are dropped.
     */
    public OnAdjustChangedListener onAdjustChangedListener;
    protected View closeView;
    private SeekBar outerBar;
    private SeekBar innerBar;
    private SeekBar cornerBar;
    private SeekBar rotationBar;

    public AdjustBarView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.collage_view_adjust, this, true);
        closeView = findViewById(R.id.adjust_close);
        outerBar = bind(R.id.seek_outer, 1);
        innerBar = bind(R.id.seek_inner, 2);
        cornerBar = bind(R.id.seek_corner, 3);
        rotationBar = bind(R.id.seek_rotation, 4);
    }

    /**
     * Looks up the slider by id and captures its type code, so one listener body serves all four
     * sliders.
     */
    private SeekBar bind(int id, final int type) {
        SeekBar bar = (SeekBar) findViewById(id);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (onAdjustChangedListener != null)
                    onAdjustChangedListener.onAdjustChanged(type, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return bar;
    }

    /**
     * Moves the outer slider; if the value differs from the current progress, the listener hears
     * it as type 1.
     */
    public void setOuterValue(int value) {
        outerBar.setProgress(value);
    }

    public void setInnerValue(int value) {
        innerBar.setProgress(value);
    }

    public void setCornerValue(int value) {
        cornerBar.setProgress(value);
    }

    public void setRotationValue(int value) {
        rotationBar.setProgress(value);
    }
}
