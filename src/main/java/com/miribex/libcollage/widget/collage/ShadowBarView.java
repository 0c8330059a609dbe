/*
 * Holds shadow amount and shadow color as ints and mirrors each setter's value onto the matching
 * seek bar's progress; a change listener can be stored, but OnShadowChangeListener declares no
 * methods.
 */
package com.miribex.libcollage.widget.collage;

import android.widget.RelativeLayout;
import android.widget.SeekBar;

public class ShadowBarView extends RelativeLayout {
    static String TAG = "ViewShadowBarView";
    int shadowColor;
    int shadowAmount;

    /**
     * Enables or disables only the shadow bar; the color bar keeps its state.
     */
    public void setEnable(Boolean enable) {
        this.shadowSeekBar.setEnabled(enable);
    }

    public void setOnSeekBarChangeListener(ShadowBarView.OnShadowChangeListener listener) {
        this.seekBarListener = listener;
    }

    public ShadowBarView.OnShadowChangeListener seekBarListener;
    private SeekBar shadowSeekBar;
    private SeekBar colorSeekBar;

    public void setShadowColorValue(int value) {
        this.shadowColor = value;
        this.colorSeekBar.setProgress(value);
    }

    public void setShadowValue(int value) {
        this.shadowAmount = value;
        this.shadowSeekBar.setProgress(value);
    }

    protected ShadowBarView() {
        super(null);
    }

    public interface OnShadowChangeListener {
    }
}
