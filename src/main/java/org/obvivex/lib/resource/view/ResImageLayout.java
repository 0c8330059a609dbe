package org.obvivex.lib.resource.view;

import android.view.View;

/**
 * Only the click listener of a resource image layout is used.
 */
public class ResImageLayout {

    public interface OnItemClickListener {
        void onItemClick(View view, int categoryIndex, String name);
    }
}
