/*
 * Backs a ListView of albums, where each album is a list of PhotoItem whose first element supplies
 * the cover and the name. setData swaps in the whole list and redraws. getView reuses rows and
 * fills in the cover PhotoItemView, the name and the count. dispose detaches the adapter from the
 * list view given to setListView and empties the data, so getCount drops to zero.
 */
package org.obvivex.lib.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.lib.photo.PhotoAlbumData;
import org.obvivex.lib.photo.PhotoItem;
import org.obvivex.lib.sysphotoselector.R;
import org.obvivex.lib.view.PhotoItemView;

/**
 * One row per album: its newest photo, its folder name and how many photos it holds.
 */
public class AlbumListAdapter extends BaseAdapter {
    private final Context context;
    private List<List<PhotoItem>> albums = new ArrayList<>();
    private ListView listView;

    public AlbumListAdapter(Context context) {
        this.context = context;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    /**
     * Only albums is kept; the data argument is not stored.
     */
    public void setData(PhotoAlbumData data, List<List<PhotoItem>> albums) {
        this.albums = albums;
        notifyDataSetChanged();
    }

    public String getAlbumName(int position) {
        // Every album must hold at least one photo, because the name and the cover are both taken
        // from element 0.
        return albums.get(position).get(0).getAlbumName();
    }

    public void dispose() {
        if (listView != null) listView.setAdapter(null);
        listView = null;
        albums = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            // A reused row already holds its three child views, so only new rows are inflated.
            // Every field is then set again, because a reused row still shows an earlier album.
            row = LayoutInflater.from(context).inflate(R.layout.album_list_item, parent, false);
        }
        List<PhotoItem> album = albums.get(position);
        int size = context.getResources().getDimensionPixelSize(R.dimen.album_cover_size);
        ((PhotoItemView) row.findViewById(R.id.albumCover)).setPhoto(album.get(0), size, size);
        ((TextView) row.findViewById(R.id.albumName)).setText(getAlbumName(position));
        ((TextView) row.findViewById(R.id.albumCount)).setText(String.valueOf(album.size()));
        return row;
    }
}
