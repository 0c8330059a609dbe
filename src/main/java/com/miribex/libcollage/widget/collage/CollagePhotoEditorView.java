/*
 * Editing panel for one photo in a collage: a menu of actions (filter, the two flips, rotate left,
 * change image) whose taps are forwarded to a PhotoEditorBarListener. The filter action hides the
 * menu and, the first time, sets up the filter selector with a source bitmap. If the bitmap given
 * to the constructor is missing or recycled, it falls back to loading from imageUri and then to a
 * bundled asset. Filter picks come back through onResourceChanged. release frees the filter
 * selector and recycles the source bitmap.
 */
package com.miribex.libcollage.widget.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.beltabex.collageart.widget.ViewSelectorFilter;
import com.miribex.libcollage.R;

import org.obvivex.lib.bitmap.BitmapUtil;
import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.resource.view.WBOnResourceChangedListener;

/**
 * LibCollageView详细编辑
 *
 */
public class CollagePhotoEditorView extends RelativeLayout {
    private View bgView;
    private ViewSelectorFilter filterView;
    /**
     * The view treats this bitmap as its own: release recycles it, so the caller's bitmap object
     * can no longer be drawn after release.
     */
    protected Bitmap sourceBitmap;
    /**
     * Read only by showFilter, as the first fallback when sourceBitmap is null or recycled, so it
     * must be set before the filter is first shown to have any effect.
     */
    Uri imageUri;

    public void setImageUri(Uri uri) {
        imageUri = uri;
    }

    private View hideFilterView;

    private View menuView;
    private View itemFilterView;
    private View itemUpDownView;
    private View itemReversalView;
    private View itemRotateLeftView;
    private View itemChangeImageView;

    public interface PhotoEditorBarListener {
        void onClose();

        void onResourceChanged(WBRes config, String name, int type,
                               int filterpos);

        /**
         * 上下翻转
         */
        void onUpDown();

        /**
         * 左右翻转
         */
        void onReversal();

        /**
         * 逆时针旋转90度
         */
        void onRotateLeft();


        /**
         * 更换图片
         */
        void onChangeImage();
    }

    private PhotoEditorBarListener listener;

    public CollagePhotoEditorView(Context context, Bitmap src) {
        super(context);
        this.sourceBitmap = src;

        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.collage_view_photoeditor, this, true);

        bgView = findViewById(R.id.bg);
        // The empty click handler makes the background clickable, so taps on it are consumed by
        // this panel instead of reaching the views beneath it.
        bgView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        hideFilterView = findViewById(R.id.hide_filter);
        hideFilterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two-step close: showFilter leaves the menu INVISIBLE, so the first tap only
                // brings the menu back, and a tap while the menu is showing asks the listener to
                // close the editor.
                if (menuView.getVisibility() == INVISIBLE) {
                    menuView.setVisibility(VISIBLE);
                } else {
                    if (listener != null)
                        listener.onClose();
                }
            }
        });

        // menuView is looked up after the hide listener above is created; this works because that
        // listener reads it only when clicked.
        menuView = findViewById(R.id.menu_view);
        itemFilterView = findViewById(R.id.item_filter);
        itemFilterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilter();
            }
        });
        itemUpDownView = findViewById(R.id.item_updown);
        itemUpDownView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onUpDown();
            }
        });
        itemReversalView = findViewById(R.id.item_reversal);
        itemReversalView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onReversal();
            }
        });
        itemRotateLeftView = findViewById(R.id.item_rotate_left);
        itemRotateLeftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onRotateLeft();
            }
        });
        itemChangeImageView = findViewById(R.id.item_change_image);
        itemChangeImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onChangeImage();
            }
        });

    }

    /**
     * Hides the menu on every call, but builds and shows the filter selector only while filterView
     * is null, that is, on first use or after release.
     */
    private void showFilter() {
        menuView.setVisibility(INVISIBLE);
        if (filterView == null) {
            filterView = (ViewSelectorFilter) findViewById(R.id.viewSelectorFilter);

            // Fallback order: first the constructor's bitmap, then imageUri loaded through
            // BitmapUtil.loadBitmap with the value 300, then a bundled asset image; each step runs
            // only if the one before left no usable bitmap.
            if (sourceBitmap == null || sourceBitmap.isRecycled()) {
                if (imageUri != null)
                    sourceBitmap = BitmapUtil.loadBitmap(getContext(), imageUri,
                            300);

                if (sourceBitmap == null || sourceBitmap.isRecycled())
                    sourceBitmap = BitmapUtil.loadAssetBitmap(getContext().getResources(),
                            "filter/mm.jpg");
            }
            filterView.setSrcBitmap(sourceBitmap);
            filterView.refreshAdapter();
            // Filter choices are passed on to the panel listener as they are, together with their
            // position.
            filterView.setWBOnResourceChangedListener(new WBOnResourceChangedListener() {

                @Override
                public void onResourceChanged(WBRes config, String name,
                                                   int type, int pos) {
                    if (listener != null)
                        listener.onResourceChanged(config, name, type, pos);
                }

            });
            filterView.setVisibility(VISIBLE);
        }
    }

    /**
     * The filter selector is released first, before the bitmap it was given is recycled.
     * sourceBitmap is cleared only if it is recycled here, so a bitmap that was already recycled
     * stays referenced.
     */
    public void release() {
        if (filterView != null)
            filterView.release();
        filterView = null;

        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
    }

    /**
     * This listener receives every menu action; while none is set, those taps do nothing.
     */
    public void setOnViewFreePhotoEditorBarListener(
            PhotoEditorBarListener listener) {
        this.listener = listener;
    }


}
