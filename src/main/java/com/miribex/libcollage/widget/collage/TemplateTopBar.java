package com.miribex.libcollage.widget.collage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.miribex.libcollage.R;

import org.obvivex.lib.util.ScreenInfoUtil;

/**
 * The editor's top bar: the back button (ly_back_container, wired by the activity) and the share
 * button, reported to the listener.
 */
public class TemplateTopBar extends FrameLayout {

    public enum TemplateTopBarType { TOP_SHARE }

    public interface OnTemplateTopBarListener {
        void onTopBarItemClick(TemplateTopBarType type);
    }

    private OnTemplateTopBarListener listener;

    public TemplateTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.collage_view_template_top_bar, this, true);
        findViewById(R.id.ly_share).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onTopBarItemClick(TemplateTopBarType.TOP_SHARE);
            }
        });
    }

    public void setOnTemplateTopBarListener(OnTemplateTopBarListener listener) {
        this.listener = listener;
    }

    /** The taller bar shown with the large ad banner, like the bottom bar's. */
    public void resizeForAd() {
        findViewById(R.id.top_container).getLayoutParams().height = ScreenInfoUtil.dip2px(getContext(), 79.0F);
    }
}
