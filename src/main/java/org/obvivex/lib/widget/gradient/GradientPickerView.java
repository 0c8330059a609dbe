/*
 * Holds the two colours it was built with and lets one slider per end replace only their hue,
 * keeping each colour's saturation, value and alpha. Every slider change, and reset, rebuilds the
 * preview's top-to-bottom GradientDrawable from the two adjusted colours. The colours array needs
 * at least two entries. It is cloned, so later changes to the caller's array have no effect.
 */
package org.obvivex.lib.widget.gradient;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * A two-colour gradient chooser: a preview and one hue slider for each end.
 */
public class GradientPickerView extends LinearLayout implements SeekBar.OnSeekBarChangeListener {

    private final int[] startColors;
    private final View preview;
    private final SeekBar startBar, endBar;

    public GradientPickerView(Context context, int[] colors) {
        super(context);
        startColors = colors.clone();
        setOrientation(VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        preview = new View(context);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, pad * 4));
        startBar = addBar(context);
        endBar = addBar(context);
        reset();
    }

    private SeekBar addBar(Context context) {
        SeekBar bar = new SeekBar(context);
        // A max of 360 covers the whole HSV hue circle in whole degrees.
        bar.setMax(360);
        bar.setOnSeekBarChangeListener(this);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return bar;
    }

    private static float hue(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return hsv[0];
    }

    /** color with its hue replaced. */
    private static int withHue(int color, int hue) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[0] = hue;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    /** Back to the colours it was made with. */
    public void reset() {
        // Hue is a float from 0 up to 360, and the cast drops the fraction: a hue of 210.7 puts
        // the slider at 210.
        startBar.setProgress((int) hue(startColors[0]));
        endBar.setProgress((int) hue(startColors[1]));
        preview.setBackground(getGradientDrawable());
    }

    /** A new top-to-bottom gradient of the chosen colours. */
    public Drawable getGradientDrawable() {
        // Each end keeps its starting colour's saturation, value and alpha, so a grey start with
        // saturation 0 stays grey whatever hue is chosen.
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
                withHue(startColors[0], startBar.getProgress()), withHue(startColors[1], endBar.getProgress()) });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Skips the preview while endBar is still unassigned, since getGradientDrawable reads both
        // bars.
        if (endBar != null)
            preview.setBackground(getGradientDrawable());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
