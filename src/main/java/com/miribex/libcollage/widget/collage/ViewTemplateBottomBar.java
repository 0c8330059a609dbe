/*
 * Bottom toolbar of collage tools: it inflates collage_view_template_bottom_bar, forwards taps on
 * seven items to one listener as TemplateBottomItem values, and marks icons selected on request.
 * Selection is visual only: setItemSelected toggles one icon's selected state, and resetSelection
 * clears every icon and restores each item's background. The button row's minimum width is
 * computed in initViews from its visible children and recomputed by setUnShowItems. Either way the
 * row takes the full screen width when the items fit and otherwise grows wider than the screen.
 */
package com.miribex.libcollage.widget.collage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miribex.libcollage.R;

import org.obvivex.lib.util.ScreenInfoUtil;

import java.util.List;

public class ViewTemplateBottomBar extends LinearLayout {
    /**
     * Null until set; every item handler checks it, so taps before that are dropped.
     */
    OnTemplateBottomBarItemClickListener itemClickListener;
    private View templateItem;
    private View adjustItem;
    private View backgroundItem;
    private View labelItem;
    private View frameItem;
    private View stickerItem;
    private View commonItem;
    private ImageView templateIcon;
    private ImageView adjustIcon;
    private ImageView backgroundIcon;
    private ImageView labelIcon;
    private ImageView frameIcon;
    private ImageView stickerIcon;
    private ImageView commonIcon;

    public ViewTemplateBottomBar(Context context) {
        super(context);
        initViews();
    }

    public ViewTemplateBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Clears every icon's selected state and resets each item to img_bottom_item_bg;
     * setItemSelected never touches item backgrounds.
     */
    public void resetSelection() {
        commonIcon.setSelected(false);
        templateIcon.setSelected(false);
        adjustIcon.setSelected(false);
        backgroundIcon.setSelected(false);
        labelIcon.setSelected(false);
        stickerIcon.setSelected(false);
        frameIcon.setSelected(false);
        templateItem.setBackgroundResource(R.drawable.img_bottom_item_bg);
        adjustItem.setBackgroundResource(R.drawable.img_bottom_item_bg);
        backgroundItem.setBackgroundResource(R.drawable.img_bottom_item_bg);
        labelItem.setBackgroundResource(R.drawable.img_bottom_item_bg);
        frameItem.setBackgroundResource(R.drawable.img_bottom_item_bg);
        stickerItem.setBackgroundResource(R.drawable.img_bottom_item_bg);
        commonItem.setBackgroundResource(R.drawable.img_bottom_item_bg);
    }

    /**
     * Allows 56dp per item: on a 360dp screen with unshow 6, 360 > 336 so the full screen width in
     * pixels is used; with unshow 7, 392dp is converted to pixels and the row grows past the
     * screen. The comparison is in dp, the result in pixels.
     */
    public void adjustLayoutWidth(int unshow) {
        LinearLayout bottom_button_fl = (LinearLayout)this.findViewById(R.id.bottom_button_fl);
        int screenwidth = ScreenInfoUtil.screenWidthDp(this.getContext());
        int itemWidth = 56;
        int width = screenwidth > itemWidth * unshow ? ScreenInfoUtil.screenWidth(this.getContext()) : ScreenInfoUtil.dip2px(this.getContext(), itemWidth * unshow);
        bottom_button_fl.setMinimumWidth(width);
    }

    /**
     * Changes only the icon's selected state for the given item; Filter matches no branch and is
     * ignored.
     */
    public void setItemSelected(ViewTemplateBottomBar.TemplateBottomItem adjust, boolean b) {
        if(adjust == ViewTemplateBottomBar.TemplateBottomItem.Template) {
            if(b)
                this.templateIcon.setSelected(true);
            else
                this.templateIcon.setSelected(false);
        } else if(adjust == ViewTemplateBottomBar.TemplateBottomItem.Adjust) {
            if(b)
                this.adjustIcon.setSelected(true);
            else
                this.adjustIcon.setSelected(false);
        } else if(adjust == ViewTemplateBottomBar.TemplateBottomItem.Background) {
            if(b)
                this.backgroundIcon.setSelected(true);
            else
                this.backgroundIcon.setSelected(false);
        } else if(adjust == ViewTemplateBottomBar.TemplateBottomItem.label) {
            if(b)
                this.labelIcon.setSelected(true);
            else
                this.labelIcon.setSelected(false);
        } else if(adjust == ViewTemplateBottomBar.TemplateBottomItem.Sticker) {
            if(b)
                this.stickerIcon.setSelected(true);
            else
                this.stickerIcon.setSelected(false);
        } else if(adjust == ViewTemplateBottomBar.TemplateBottomItem.Frame) {
            if(b)
                this.frameIcon.setSelected(true);
            else
                this.frameIcon.setSelected(false);
        } else if(adjust == ViewTemplateBottomBar.TemplateBottomItem.Common) {
            if(b)
                this.commonIcon.setSelected(true);
            else
                this.commonIcon.setSelected(false);
        }
    }

    /**
     * Looks up every item and icon view; the other methods assume these lookups succeeded, so the
     * layout must contain all seven ly_ and img_ ids.
     */
    protected void initViews() {
        LayoutInflater li = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.collage_view_template_bottom_bar, this, true);
        this.templateItem = this.findViewById(R.id.ly_template);
        this.templateItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(ViewTemplateBottomBar.this.itemClickListener != null) {
                    ViewTemplateBottomBar.this.itemClickListener.onItemClick(ViewTemplateBottomBar.TemplateBottomItem.Template);
                }

            }
        });
        this.adjustItem = this.findViewById(R.id.ly_adjust);
        this.adjustItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(ViewTemplateBottomBar.this.itemClickListener != null) {
                    ViewTemplateBottomBar.this.itemClickListener.onItemClick(ViewTemplateBottomBar.TemplateBottomItem.Adjust);
                }

            }
        });
        this.backgroundItem = this.findViewById(R.id.ly_bg);
        this.backgroundItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(ViewTemplateBottomBar.this.itemClickListener != null) {
                    ViewTemplateBottomBar.this.itemClickListener.onItemClick(ViewTemplateBottomBar.TemplateBottomItem.Background);
                }

            }
        });
        this.labelItem = this.findViewById(R.id.ly_label);
        this.labelItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(ViewTemplateBottomBar.this.itemClickListener != null) {
                    ViewTemplateBottomBar.this.itemClickListener.onItemClick(ViewTemplateBottomBar.TemplateBottomItem.label);
                }

            }
        });
        this.commonItem = this.findViewById(R.id.ly_common);
        this.commonItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(ViewTemplateBottomBar.this.itemClickListener != null) {
                    ViewTemplateBottomBar.this.itemClickListener.onItemClick(ViewTemplateBottomBar.TemplateBottomItem.Common);
                }

            }
        });
        this.frameItem = this.findViewById(R.id.ly_frame);
        this.frameItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(ViewTemplateBottomBar.this.itemClickListener != null) {
                    ViewTemplateBottomBar.this.itemClickListener.onItemClick(ViewTemplateBottomBar.TemplateBottomItem.Frame);
                }

            }
        });
        this.stickerItem = this.findViewById(R.id.ly_sticker);
        this.stickerItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(ViewTemplateBottomBar.this.itemClickListener != null) {
                    ViewTemplateBottomBar.this.itemClickListener.onItemClick(ViewTemplateBottomBar.TemplateBottomItem.Sticker);
                }

            }
        });
        this.templateIcon = (ImageView)this.findViewById(R.id.img_template);
        this.backgroundIcon = (ImageView)this.findViewById(R.id.img_bg);
        this.adjustIcon = (ImageView)this.findViewById(R.id.img_adjust);
        this.frameIcon = (ImageView)this.findViewById(R.id.img_frame);
        this.stickerIcon = (ImageView)this.findViewById(R.id.img_sticker);
        this.commonIcon = (ImageView)this.findViewById(R.id.img_common);
        this.labelIcon = (ImageView)this.findViewById(R.id.img_label);
        LinearLayout bottom_button_fl = (LinearLayout)this.findViewById(R.id.bottom_button_fl);
        int screenwidth = ScreenInfoUtil.screenWidthDp(this.getContext());
        // integer division: number of whole 56dp items fitting on screen
        double size = screenwidth / 56;
        // Dividing by size + 0.5 makes size + 0.5 items span the screen: 360dp gives size 6 and
        // itemWidth 360 / 6.5 ≈ 55.38, truncated to 55 below. Below 56dp size is 0 and itemWidth
        // becomes twice the screen width.
        float itemWidth = (float)screenwidth / (float)(size + 0.5D);
        int visibleChild = 0;

        // Counts only children VISIBLE at this moment; GONE or INVISIBLE children add no width.
        for(int width = 0; width < bottom_button_fl.getChildCount(); ++width) {
            if(bottom_button_fl.getChildAt(width).getVisibility() == VISIBLE) {
                ++visibleChild;
            }
        }

        // With itemWidth 55 and 7 visible children totalWidth is 385dp, which exceeds a 360dp
        // screen, so the minimum becomes 385dp in pixels; otherwise it is the full screen width in
        // pixels.
        int totalWidth = (int)itemWidth * visibleChild;
        int minWidth = screenwidth > totalWidth?ScreenInfoUtil.screenWidth(this.getContext()):ScreenInfoUtil.dip2px(this.getContext(), totalWidth);
        bottom_button_fl.setMinimumWidth(minWidth);
    }

    public void adjustContainerHeight() {
        View bottom_container = this.findViewById(R.id.bottom_container);
        // Writes the height into the existing layout params without setLayoutParams or
        // requestLayout, so it applies on the next layout pass.
        bottom_container.getLayoutParams().height = ScreenInfoUtil.dip2px(this.getContext(), 79.0F);
    }

    public void setOnTemplateBottomBarItemClickListener(ViewTemplateBottomBar.OnTemplateBottomBarItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * The width is recomputed first from the enum count minus the listed items minus one, e.g. 8 -
     * 1 - 1 = 6 for one listed item, replacing the width set in initViews. Only Frame is then
     * removed from the row; other listed items change the width but stay on screen.
     */
    public void setUnShowItems(List<ViewTemplateBottomBar.TemplateBottomItem> items) {
        this.adjustLayoutWidth(TemplateBottomItem.values().length - items.size() - 1);

        for(int i = 0; i < items.size(); ++i) {
            ViewTemplateBottomBar.TemplateBottomItem it = items.get(i);
            if(it == ViewTemplateBottomBar.TemplateBottomItem.Frame) {
                LinearLayout fl = (LinearLayout)this.findViewById(R.id.bottom_button_fl);
                fl.removeView(this.findViewById(R.id.ly_frame));
            }
        }

    }

    /**
     * setUnShowItems counts these eight constants; Filter has no view and no setItemSelected
     * branch, so adding or removing a constant shifts that width computation.
     */
    public static enum TemplateBottomItem {
        Template,
        Adjust,
        Filter,
        Background,
        label,
        Frame,
        Sticker,
        Common;

    }

    /**
     * Receives the tapped item; Filter is never sent since no view is wired to it.
     */
    public interface OnTemplateBottomBarItemClickListener {
        void onItemClick(ViewTemplateBottomBar.TemplateBottomItem item);
    }
}
