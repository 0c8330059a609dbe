package org.obvivex.lib.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.obvivex.lib.bitmap.BitmapUtil;

/**
 * A named resource shown in the resource lists: an icon read from the assets or from a cache
 * file, and an optional label drawn over it.
 */
public class WBRes {

    /** Where a file name points: RES and ASSERT are asset paths, CACHE a file path. */
    public enum LocationType { RES, ASSERT, CACHE, ONLINE }

    protected Context context;
    private String name;
    private String iconFileName;
    private LocationType iconType;

    private boolean showText;
    private String textContent;
    private int textColor;
    private int textBackgroundColor;
    private boolean showTextBackground;

    public void setContext(Context context) {
        this.context = context;
    }

    public Resources getResources() {
        return context == null ? null : context.getResources();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconFileName() {
        return iconFileName;
    }

    public void setIconFileName(String iconFileName) {
        this.iconFileName = iconFileName;
    }

    public LocationType getIconType() {
        return iconType;
    }

    public void setIconType(LocationType iconType) {
        this.iconType = iconType;
    }

    /** A new bitmap of the icon, or null when there is none or it can't be read. */
    public Bitmap getIconBitmap() {
        return loadBitmap(iconType, iconFileName);
    }

    protected Bitmap loadBitmap(LocationType type, String fileName) {
        if (fileName == null || type == null)
            return null;
        if (type == LocationType.RES || type == LocationType.ASSERT)
            return getResources() == null ? null : BitmapUtil.loadAssetBitmap(getResources(), fileName);
        if (type == LocationType.CACHE)
            return BitmapFactory.decodeFile(fileName);
        return null;
    }

    public boolean isShowText() {
        return showText;
    }

    public void setShowText(boolean showText) {
        this.showText = showText;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextBackgroundColor() {
        return textBackgroundColor;
    }

    /** Also turns the label background on. */
    public void setTextBackgroundColor(int textBackgroundColor) {
        this.textBackgroundColor = textBackgroundColor;
        this.showTextBackground = true;
    }

    public boolean isShowTextBackground() {
        return showTextBackground;
    }
}
