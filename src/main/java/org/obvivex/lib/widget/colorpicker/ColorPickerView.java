/*
 * Keeps the colour only in four sliders, each ranging 0 to 255. The swatch and the hex text are
 * redrawn from the sliders on every change, and getColor packs them back into an ARGB int.
 * setColor spreads a colour across the four sliders. The listener hears of the colour only through
 * confirmColor, and hiding the alpha slider sets it to 255 so the result is opaque.
 */
package org.obvivex.lib.widget.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.obvivex.lib.widget.color.OnColorChangedListener;

/**
 * A colour chooser: a swatch, red, green and blue sliders, an alpha slider and the hex value.
 * The colour is reported when confirmColor is called.
 */
public class ColorPickerView extends LinearLayout implements SeekBar.OnSeekBarChangeListener {

    private final View swatch;
    private final TextView hexValue;
    private final SeekBar alphaBar, redBar, greenBar, blueBar;
    private OnColorChangedListener listener;

    public ColorPickerView(Context context, int color) {
        super(context);
        setOrientation(VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        swatch = new View(context);
        addView(swatch, new LayoutParams(LayoutParams.MATCH_PARENT, pad * 3));
        hexValue = new TextView(context);
        addView(hexValue);
        // The bars are created in alpha, red, green, blue order, so blueBar is the last field
        // assigned; onProgressChanged uses it as the sign that all four exist.
        alphaBar = addBar(context);
        redBar = addBar(context);
        greenBar = addBar(context);
        blueBar = addBar(context);
        // This runs after all four bars exist, so the first refresh of the swatch and the text can
        // read every bar.
        setColor(color);
    }

    private SeekBar addBar(Context context) {
        SeekBar bar = new SeekBar(context);
        bar.setMax(255);
        bar.setOnSeekBarChangeListener(this);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return bar;
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    /** Without the alpha slider the colour is opaque. */
    public void setAlphaSliderVisible(boolean visible) {
        alphaBar.setVisibility(visible ? VISIBLE : GONE);
        if (!visible)
            alphaBar.setProgress(255);
    }

    public void setHexValueEnabled(boolean enabled) {
        hexValue.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setColor(int color) {
        alphaBar.setProgress(Color.alpha(color));
        redBar.setProgress(Color.red(color));
        greenBar.setProgress(Color.green(color));
        blueBar.setProgress(Color.blue(color));
    }

    private int getColor() {
        // Color.argb takes alpha first, and each progress value lies between 0 and 255, the range
        // set by setMax.
        return Color.argb(alphaBar.getProgress(), redBar.getProgress(), greenBar.getProgress(), blueBar.getProgress());
    }

    /** Reports the chosen colour. */
    public void confirmColor() {
        if (listener != null)
            listener.onColorChanged(getColor());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Skips the refresh while blueBar is still unassigned, since getColor reads all four bars.
        if (blueBar == null)
            return;
        swatch.setBackgroundColor(getColor());
        // %08X prints all eight hex digits of the ARGB int with alpha first, so opaque red
        // 0xFFFF0000 shows as #FFFF0000.
        hexValue.setText(String.format("#%08X", getColor()));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
