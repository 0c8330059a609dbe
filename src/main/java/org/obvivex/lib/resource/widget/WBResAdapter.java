/*
 * Builds each row in code as a FrameLayout holding an ImageView and a TextView, sized from dp
 * values through dp(). Icons are cached by position in an array parallel to items. Each one is
 * read the first time its row is bound and reused after that. Only setSelectedPosition and dispose
 * notify the list; the other setters take effect the next time rows are bound.
 */
package org.obvivex.lib.resource.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.util.ScreenInfoUtil;

/**
 * Rows for a resource list: each item's icon, its label when it has one, and a frame in the
 * selected colour around the selected item. Sizes are given in dp. The icons are read once and
 * recycled by {@link #dispose()}.
 */
public class WBResAdapter extends BaseAdapter {

    private final Context context;
    private WBRes[] items;
    /**
     * Same length as items. A null entry is an icon not yet read.
     */
    private Bitmap[] icons;
    private int itemWidth = 60;
    private int itemHeight = 60;
    private int imageWidth = 50;
    private int imageHeight = 50;
    /**
     * -1 means nothing is selected.
     */
    private int selectedPosition = -1;
    private int selectedColor = Color.rgb(255, 102, 102);
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private int textBackgroundColor = Color.argb(128, 0, 0, 0);
    private int textHeight = 20;
    private int textSize = 12;
    private int borderWidth = 2;

    public WBResAdapter(Context context, WBRes[] items) {
        this.context = context;
        this.items = items;
        // Each item gets one slot, empty until its row is first shown.
        this.icons = new Bitmap[items.length];
    }

    /** Recycles the icons read so far and empties the list. */
    public void dispose() {
        for (int i = 0; i < icons.length; i++) {
            if (icons[i] != null && !icons[i].isRecycled())
                icons[i].recycle();
            icons[i] = null;
        }
        // With empty arrays the list shows no rows, and later getView calls have nothing to index.
        items = new WBRes[0];
        icons = new Bitmap[0];
        notifyDataSetChanged();
    }

    /** Row width and height, and the side of the (square) icon. */
    public void setItemSize(int width, int height, int imageSize) {
        itemWidth = width;
        itemHeight = height;
        imageWidth = imageSize;
        imageHeight = imageSize;
    }

    /** Icon size; the row is a little larger. */
    public void setImageSize(int width, int height) {
        imageWidth = width;
        imageHeight = height;
        // For example, setImageSize(50, 50) gives a 60 by 60 row, the same as the defaults.
        itemWidth = width + 10;
        itemHeight = height + 10;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    /** Label background, unless the item has its own. */
    public void setTextBackgroundColor(int color) {
        textBackgroundColor = color;
    }

    /** Largest label height. */
    public void setTextHeight(int height) {
        textHeight = height;
    }

    public void setTextSize(int size) {
        textSize = size;
    }

    /** Width of the selected frame. */
    public void setBorderStyle(int width) {
        borderWidth = width;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public WBRes getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Convert views are assumed to be rows built below: image at child 0, label at child 1.
        FrameLayout row = (FrameLayout) convertView;
        if (row == null) {
            row = new FrameLayout(context);
            row.addView(new ImageView(context));
            TextView label = new TextView(context);
            label.setGravity(Gravity.CENTER);
            label.setSingleLine(true);
            row.addView(label);
        }
        // Set on every bind because the sizes may have changed since the row was built.
        row.setLayoutParams(new ViewGroup.LayoutParams(dp(itemWidth), dp(itemHeight)));
        WBRes res = items[position];
        boolean selected = position == selectedPosition;

        ImageView icon = (ImageView) row.getChildAt(0);
        // The icon never exceeds the row. For example, imageWidth 70 in a 60 dp row gives 60 dp.
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(
                Math.min(dp(imageWidth), dp(itemWidth)), Math.min(dp(imageHeight), dp(itemHeight)), Gravity.CENTER);
        icon.setLayoutParams(iconParams);
        // On the selected row, the padding lets the background colour show as a frame borderWidth
        // dp wide around the image. Other rows get no padding and a transparent background.
        int border = selected ? dp(borderWidth) : 0;
        icon.setPadding(border, border, border, border);
        icon.setBackgroundColor(selected ? selectedColor : Color.TRANSPARENT);
        icon.setScaleType(scaleType);
        // An icon is read again if it was never loaded or was recycled elsewhere. A null result is
        // retried on the next bind.
        if (icons[position] == null || icons[position].isRecycled())
            icons[position] = res.getIconBitmap();
        icon.setImageBitmap(icons[position]);

        TextView label = (TextView) row.getChildAt(1);
        label.setVisibility(res.isShowText() ? View.VISIBLE : View.GONE);
        // The label is as wide as the icon and sits at the bottom of the row.
        label.setLayoutParams(new FrameLayout.LayoutParams(iconParams.width, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
        label.setMaxHeight(dp(textHeight));
        label.setText(res.getTextContent());
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        label.setTextColor(res.getTextColor());
        // A selected label takes the selected colour. Otherwise it uses the item's own background
        // when one was set, and the adapter's default when none was.
        if (selected)
            label.setBackgroundColor(selectedColor);
        else
            label.setBackgroundColor(res.isShowTextBackground() ? res.getTextBackgroundColor() : textBackgroundColor);
        return row;
    }

    private int dp(int value) {
        // Converts a dp value to pixels for this context's screen.
        return ScreenInfoUtil.dip2px(context, value);
    }
}
