/*
 * Builds a toolbar of seven tool items from an inflated layout and sizes them to the screen width.
 * It reports each tap as an integer flag to one CommonClickedListener. Each item gets its own
 * click handler from bindItemClick, which reads the listener at tap time, so the listener can be
 * set or replaced after construction. The update methods swap the scale-type and shadow icons and
 * label, set the blur preview bitmap and show or hide the add image, all on views found during
 * construction.
 */
package com.beltabex.libsquare.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltabex.libsquare.ResourceIds;

import org.obvivex.lib.util.ScreenInfoUtil;
import org.obvivex.lib.view.image.IgnoreRecycleImageView;

public class CommonToolView extends RelativeLayout {
    private IgnoreRecycleImageView blurImage;
    private View addImage;
    /**
     * Item views kept from the inflated layout; initViews wires each one to its own flag.
     */
    private View mosaicItem, strawItem, blurItem, gradientItem, shadowItem, resetItem, scaleTypeItem;

    public interface CommonClickedListener {
        void onCommonItemClicked(int itemFlag);
    }

    public void setOnCommonClickedListener(CommonClickedListener listener) {
        this.commonClickedListener = listener;
    }

    /**
     * Read on every tap; while it is null, taps on the items do nothing.
     */
    public CommonClickedListener commonClickedListener;

    public CommonToolView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(ResourceIds.layout.square_view_size_common, this, true);

        // Item flags: 0 reset, 1 straw, 2 blur, 3 gradient, 4 shadow, 5 scale type, 6 mosaic
        resetItem = findViewById(ResourceIds.id.item_reset);
        bindItemClick(resetItem, 0);
        mosaicItem = findViewById(ResourceIds.id.item_mosaic);
        bindItemClick(mosaicItem, 6);
        strawItem = findViewById(ResourceIds.id.item_straw);
        bindItemClick(strawItem, 1);
        blurItem = findViewById(ResourceIds.id.item_blur);
        bindItemClick(blurItem, 2);
        gradientItem = findViewById(ResourceIds.id.item_gradient);
        bindItemClick(gradientItem, 3);
        shadowItem = findViewById(ResourceIds.id.item_shadow);
        bindItemClick(shadowItem, 4);
        scaleTypeItem = findViewById(ResourceIds.id.item_scaletype);
        bindItemClick(scaleTypeItem, 5);

        blurImage = (IgnoreRecycleImageView)findViewById(ResourceIds.id.img_blur);
        addImage = findViewById(ResourceIds.id.img_add);

        // Fit seven items on wide screens, otherwise show about five and a half
        int icon_width;
        int size = ScreenInfoUtil.dip2px(context, 65);
        // Example: if 65 dp converts to 130 px, a 1080 px screen is wider than 910 px and each
        // item gets 1080 / 7 = 154 px. A 720 px screen takes the other branch and gets 720 / 5.5 =
        // 130 px.
        if (ScreenInfoUtil.screenWidth(context) > size * 7) {
            icon_width = ScreenInfoUtil.screenWidth(context) / 7;
        } else {
            icon_width = (int) (ScreenInfoUtil.screenWidth(context) / 5.5f);
        }
        // A width below 40 dp is raised to 45 dp, not to 40 dp.
        if (icon_width < ScreenInfoUtil.dip2px(context, 40)) {
            icon_width = ScreenInfoUtil.dip2px(context, 45);
        }
        View toolbar_layout = this.findViewById(ResourceIds.id.common_toolbar_container);
        // The container holds seven widths, so in the 5.5 branch it can be wider than the screen,
        // e.g. 7 × 130 = 910 px on a 720 px screen.
        toolbar_layout.getLayoutParams().width = icon_width * 7;
        // The params are edited in place while the constructor runs, before the view is first laid
        // out.
        findViewById(ResourceIds.id.item_mosaic).getLayoutParams().width = icon_width;
        findViewById(ResourceIds.id.item_straw).getLayoutParams().width = icon_width;
        findViewById(ResourceIds.id.item_blur).getLayoutParams().width = icon_width;
        findViewById(ResourceIds.id.item_gradient).getLayoutParams().width = icon_width;
        findViewById(ResourceIds.id.item_shadow).getLayoutParams().width = icon_width;
        findViewById(ResourceIds.id.item_scaletype).getLayoutParams().width = icon_width;
        findViewById(ResourceIds.id.item_reset).getLayoutParams().width = icon_width;
    }

    /**
     * The flag is captured per item, while the listener field is read when the click happens, not
     * when it is bound.
     */
    private void bindItemClick(View item, final int flag) {
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commonClickedListener != null) {
                    commonClickedListener.onCommonItemClicked(flag);
                }
            }
        });
    }

    /**
     * True shows the fill icon and label, false the inside ones; both views are looked up again on
     * every call.
     */
    public void updateScaleType(boolean isCenterCrop) {
        ImageView scaleTypeImage = (ImageView)findViewById(ResourceIds.id.img_scaletype);
        TextView scaleTypeTV = (TextView)findViewById(ResourceIds.id.txt_scaletype);
        if (isCenterCrop) {
            scaleTypeImage.setImageResource(ResourceIds.drawable.square_img_common_scaletype_fill);
            scaleTypeTV.setText(ResourceIds.string.common_scale_fill);
        } else {
            scaleTypeImage.setImageResource(ResourceIds.drawable.square_img_common_scaletype_inside);
            scaleTypeTV.setText(ResourceIds.string.common_scale_inside);
        }
    }

    /**
     * True shows the plain shadow drawable and false shows the pressed variant.
     */
    public void updateShadowIcon(boolean bShadow) {
        ImageView shadowImage = (ImageView)findViewById(ResourceIds.id.img_shadow);
        if (bShadow) {
            shadowImage.setImageResource(ResourceIds.drawable.square_img_shadow);
        } else {
            shadowImage.setImageResource(ResourceIds.drawable.square_img_shadow_pressed);
        }
    }

    /**
     * Shows the given bitmap in the blur item's image view.
     */
    public void setBlurImage(Bitmap bitmap) {
        blurImage.setImageBitmap(bitmap);
    }

    /**
     * Hiding uses INVISIBLE, so the add image keeps its space in the layout.
     */
    public void setImgAddVisible(boolean isVisible) {
        if (isVisible) {
            addImage.setVisibility(View.VISIBLE);
        } else {
            addImage.setVisibility(View.INVISIBLE);
        }
    }

}
