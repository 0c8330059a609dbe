/*
 * Shows a horizontal strip of templates taken from a TemplateManager and reports the tapped
 * template, with its icon bitmap, to an OnTemplateChangedListener. setManager must be called
 * before any item tap, because it stores the manager and builds the adapter that onItemClick uses.
 * clear drops the manager, list and adapter. After clear, setManager must not be called, since
 * loadTemplates uses the list that clear sets to null. The back view calls onBackClicked.
 */
package com.beltabex.stylephotocollage.widget.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.miribex.libcollage.res.manager.TemplateManager;
import com.photoart.squareart.collagemaker.R;

import org.obvivex.lib.collagelib.resource.TemplateRes;
import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.resource.widget.WBHorizontalListView;
import org.obvivex.lib.resource.widget.WBResAdapter;

public class CollageTemplateBarView extends FrameLayout implements
        AdapterView.OnItemClickListener {
    String tag = "CollageTemplateBarView";
    private WBHorizontalListView templateList;
    private View backView;
    private TemplateManager templateManager;
    WBResAdapter templateAdapter;
    private Context context;

    public CollageTemplateBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.collage_view_collage_template, this, true);
        templateList = (WBHorizontalListView) findViewById(R.id.templateList);
        backView = findViewById(R.id.vBack);
        backView.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                if (templateChangedListener != null) {
                    templateChangedListener.onBackClicked();
                }
            }
        });

    }

    /**
     * Copies each resource from the manager into an array by index, so list position i matches
     * getRes(i), which onItemClick relies on. Any earlier adapter is disposed before the new one
     * is made, so calling setManager again releases the first adapter.
     */
    private void loadTemplates() {
        int count = templateManager.getCount();
        WBRes[] ress = new WBRes[count];
        for (int i = 0; i < count; i++) {
            ress[i] = templateManager.getRes(i);
        }
        if (templateAdapter != null) {
            templateAdapter.dispose();
        }
        templateAdapter = null;

        templateAdapter = new WBResAdapter(getContext(), ress);
        templateAdapter.setItemSize(60, 55, 55);
        // Selected items are tinted with the app's main color resource.
        templateAdapter.setSelectedColor(context.getResources().getColor(R.color.app_color_main));
        templateList.setAdapter(templateAdapter);
        templateList.setOnItemClickListener(this);
    }

    public void clear() {
        if (templateManager != null)
            templateManager = null;
        if (templateList != null) {
            templateList.setAdapter(null);
            templateList = null;
        }
        if (templateAdapter != null)
            templateAdapter.dispose();
        templateAdapter = null;
    }

    /**
     * Marks the tapped position as selected, then looks up the same index in the manager. The
     * position and the index agree because loadTemplates built the adapter from that manager in
     * order.
     */
    public void onItemClick(AdapterView<?> parent, View view, int postion,
                            long id) {
        templateAdapter.setSelectedPosition(postion);
        TemplateRes item = templateManager.getRes(postion);
        if (templateChangedListener != null) {
            templateChangedListener.onTemplateChanged(item.getIconBitmap(), item);
        }
    }

    public void setManager(TemplateManager templateManager) {
        // A null manager is ignored, and the previous manager and list stay in place.
        if (templateManager == null) {
            return;
        }
        this.templateManager = templateManager;
        loadTemplates();
    }

    /**
     * Public, so it can be assigned directly as well as through the setter; null means template
     * taps and back taps are dropped.
     */
    public OnTemplateChangedListener templateChangedListener;

    public interface OnTemplateChangedListener {
        public void onTemplateChanged(Bitmap bmp, WBRes temp);

        public void onBackClicked();
    }

    public void setOnTemplateChangedListener(
            OnTemplateChangedListener listener) {
        templateChangedListener = listener;
    }
}
