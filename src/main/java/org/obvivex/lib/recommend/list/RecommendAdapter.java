/*
 * Shows each recommended app as a row inflated from recommend_list_item and tells the listener
 * which app was tapped. Each time a row is bound, the app's installed state is checked again
 * through the PackageManager. That check picks the action label and the type the tap reports. Each
 * newly inflated icon view is also kept in a list, so release() can recycle the downloaded icons
 * after the list is gone.
 */
package org.obvivex.lib.recommend.list;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.obvivex.lib.net.onlineImag.view.NetImageView;
import org.obvivex.lib.recapp.RecommendAppItem;
import org.obvivex.resource.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of recommended apps (icon, name, "Open" or "Get"). A tap on an installed app reports
 * type 0 with its package and start activity, on any other app type 1 with its package.
 */
public class RecommendAdapter extends BaseAdapter {

    public interface OnRecommendClickListener {
        void onRecommendClick(int type, String name, String link);
    }

    private final Context context;
    private final List<RecommendAppItem> items;
    private final List<NetImageView> icons = new ArrayList<NetImageView>();
    private OnRecommendClickListener listener;

    public RecommendAdapter(Context context, List<RecommendAppItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnRecommendClickListener(OnRecommendClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.recommend_list_item, parent, false);
            // Only newly inflated rows are added here. A reused convertView's icon is already in
            // the list, so each icon view is listed once.
            icons.add((NetImageView) convertView.findViewById(R.id.recommend_icon));
        }
        final RecommendAppItem item = items.get(position);
        // The check runs on every bind, so an app installed while the list is open shows "Open"
        // the next time its row is bound.
        final int type = isInstalled(item.getBeRecAppPackageName()) ? 0 : 1;
        NetImageView icon = (NetImageView) convertView.findViewById(R.id.recommend_icon);
        // A reused row still holds the previous app's icon. Recycling it first means an item with
        // no icon path shows an empty icon rather than another app's picture.
        icon.recycle();
        if (item.getIconPath() != null) {
            icon.loadImageFromUrl(item.getIconPath(), null);
        }
        ((TextView) convertView.findViewById(R.id.recommend_name)).setText(item.getBeRecAppName());
        ((TextView) convertView.findViewById(R.id.recommend_action))
                .setText(type == 0 ? R.string.recommend_open : R.string.recommend_get);
        // A new listener is set on every bind. It captures this position's item and type,
        // replacing the one left by the row's previous item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, so it may be set after the rows are
                // built.
                if (listener != null) {
                    listener.onRecommendClick(type, item.getBeRecAppPackageName(), item.getBeRecAppStartActivity());
                }
            }
        });
        return convertView;
    }

    private boolean isInstalled(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException when no package of that name is
            // installed. Flags 0 asks for no extra details.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Frees the downloaded icons. */
    public void release() {
        // Recycles every icon view inflated so far and forgets them. Rows that are bound again
        // afterwards start a fresh list.
        for (NetImageView icon : icons) {
            icon.recycle();
        }
        icons.clear();
    }
}
