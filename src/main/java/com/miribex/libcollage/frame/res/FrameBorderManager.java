/*
 * Builds one FrameBorderRes per entry of COLORS in the constructor and serves them by index
 * through the WBManager count and lookup. Entry 0 is transparent with width 0, the no-frame
 * choice; the rest are 8-wide bands named frame1 to frame6. The CollageType argument is not read,
 * so every type gets the same list.
 */
package com.miribex.libcollage.frame.res;

import android.content.Context;
import android.graphics.Color;

import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.resource.manager.WBManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The frames offered for a kind of collage; the first is "no frame".
 */
public class FrameBorderManager implements WBManager {

    public enum CollageType { BASIC }

    private static final int[] COLORS = { Color.TRANSPARENT, Color.WHITE, Color.BLACK, Color.rgb(233, 30, 99),
            Color.rgb(255, 193, 7), Color.rgb(33, 150, 243), Color.rgb(76, 175, 80) };

    private final List<FrameBorderRes> frames = new ArrayList<FrameBorderRes>();

    public FrameBorderManager(Context context, CollageType type) {
        for (int i = 0; i < COLORS.length; i++) {
            FrameBorderRes res = new FrameBorderRes();
            res.setContext(context);
            res.setName("frame" + i);
            res.setColor(COLORS[i]);
            res.setWidth(i == 0 ? 0 : 8);
            frames.add(res);
        }
    }

    @Override
    public int getCount() {
        return frames.size();
    }

    @Override
    public WBRes getRes(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to getCount() - 1.
        return frames.get(index);
    }
}
