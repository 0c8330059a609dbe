/*
 * Tools panel of four tappable items, each reporting a fixed command id to one ToolsViewListener.
 * It also holds an icon and label that setScaleType switches between two looks.
 */
package com.beltabex.collageart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.photoart.squareart.collagemaker.R;

public class ToolsView extends LinearLayout {

    /**
     * Receives 7 for item_orignial, 3 for item_right90, 5 for item_mirrorH and 6 for item_mirrorV.
     */
    public interface ToolsViewListener {
        public void onToolClicked(int commandId);
    }


    private View originalButton;
    private View rotate90Button;
    private View mirrorHButton;
    private View mirrorVButton;
    private ImageView itemIcon;
    private TextView itemLabel;

    public ToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ToolsView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_tools, this, true);

        originalButton = findViewById(R.id.item_orignial);
        bindClick(originalButton, 7);

        rotate90Button = findViewById(R.id.item_right90);
        bindClick(rotate90Button, 3);

        mirrorHButton = findViewById(R.id.item_mirrorH);
        bindClick(mirrorHButton, 5);

        mirrorVButton = findViewById(R.id.item_mirrorV);
        bindClick(mirrorVButton, 6);

        // These two views are updated only by setScaleType and have no click handler here.
        itemIcon = (ImageView) findViewById(R.id.img_item11);
        itemLabel = (TextView) findViewById(R.id.txt_item11);

    }

    /**
     * The listener is read when the click happens, not when the handler is bound, so
     * setOnToolsClickedListener may be called after construction. With no listener the tap is
     * ignored.
     */
    private void bindClick(View itemView, final int commandId) {
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (listener != null) {
                    listener.onToolClicked(commandId);
                }
            }
        });
    }

    public ToolsViewListener listener;

    public void setOnToolsClickedListener(ToolsViewListener listener) {
        this.listener = listener;
    }

    /**
     * true shows the original_new_version background with the tool_scale_fill text; false shows
     * original_press_new_version with tool_scale_inside. Only the display changes, and no command
     * is sent.
     */
    public void setScaleType(boolean f) {
        if (f) {
            itemIcon.setBackgroundResource(R.drawable.original_new_version);
            itemLabel.setText(R.string.tool_scale_fill);
        } else {
            itemIcon.setBackgroundResource(R.drawable.original_press_new_version);
            itemLabel.setText(R.string.tool_scale_inside);
        }

    }
}
