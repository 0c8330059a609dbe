/*
 * Shows a row of five common tools inflated from collage_view_template_common and reports taps by
 * index to a single OnCommonItemClickListener. Each item gets its own click handler carrying a
 * fixed index from 0 to 4, so the listener sees only an int and must map it back to the item. Two
 * other views, a blur preview and an add marker, are driven directly by setBlurImage and
 * setImgAddVisible and send no clicks.
 */
package com.miribex.libcollage.widget.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.miribex.libcollage.R;
import com.beltabex.stylephotocollage.view.custome.BorderImageView;

public class TemplateCommonView extends RelativeLayout {
    public OnCommonItemClickListener listener;
    private View resetItem;
    private View scaleItem;
    private View blurItem;
    private View gradientItem;
    private View shadowItem;
    private BorderImageView blurImage;
    private View addImage;

    public TemplateCommonView(Context context) {
        super(context);
        this.initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater li = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.collage_view_template_common, this, true);
        this.resetItem = this.findViewById(R.id.item_reset);
        // Indices follow these calls: reset 0, scale 1, blur 2, gradient 3, shadow 4; changing
        // them changes what the listener receives.
        this.setItemClick(this.resetItem, 0);
        this.scaleItem = this.findViewById(R.id.item_scale);
        this.setItemClick(this.scaleItem, 1);
        this.blurItem = this.findViewById(R.id.item_blur);
        this.setItemClick(this.blurItem, 2);
        this.gradientItem = this.findViewById(R.id.item_gradient);
        this.setItemClick(this.gradientItem, 3);
        this.shadowItem = this.findViewById(R.id.item_shadow);
        this.setItemClick(this.shadowItem, 4);
        this.blurImage = (BorderImageView)this.findViewById(R.id.img_blur);
        this.addImage = this.findViewById(R.id.img_add);
    }

    private void setItemClick(View v, final int position) {
        v.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The listener is read at click time, so it may be set or replaced after
                // construction; with none set the tap is ignored.
                if(TemplateCommonView.this.listener != null) {
                    TemplateCommonView.this.listener.onCommonItemClick(position);
                }

            }
        });
    }

    public void setBlurImage(Bitmap map) {
        this.blurImage.setImageBitmap(map);
    }

    public void setImgAddVisible(boolean show) {
        if(show) {
            this.addImage.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the marker's space in the layout, unlike GONE.
            this.addImage.setVisibility(INVISIBLE);
        }

    }

    public void setOnCommonClickedListener(OnCommonItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnCommonItemClickListener {
        void onCommonItemClick(int position);
    }
}
