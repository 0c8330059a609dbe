/*
 * A grid-like font picker for a list view, showing two font icons per row, so row p holds items 2p
 * and 2p+1. getView binds each row, loads its icons from assets, and records every row's holder
 * and each loaded bitmap. recycleBitmaps later clears and frees the bitmaps. A click on a local or
 * already downloaded font applies it to the attached text view and records the selection. A click
 * on an online font not yet fetched checks the network, shows that slot's spinner and starts the
 * download. Its callback then updates the item, the typeface list and the slot's views.
 */
package org.obvivex.instatextview.online;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.obvivex.instatextview.InstaTextResource;
import org.obvivex.lib.text.edit.TextFixedView;
import org.obvivex.instatextview.online.resource.FontItem;
import org.obvivex.lib.bitmap.BitmapUtil;
import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.util.PackageKeys;

public class FontListAdapter extends BaseAdapter {
    /**
     * Views for one row: slot 1 is the even item index, slot 2 the odd one.
     */
    private static class ViewHolder {
        public ImageView image1;
        public ProgressBar progress1;
        public ImageView download1;
        public ImageView image2;
        public ProgressBar progress2;
        public ImageView download2;
    }

    private int selectedPosition = 0;
    private List<Typeface> typefaces;
    /**
     * Static, so every adapter instance shares the last list assigned. It is indexed by item
     * index, in parallel with typefaces.
     */
    private static List<FontItem> fontItems;
    private Context context;
    private TextFixedView textView;
    /**
     * Keyed by row index (item index / 2), so click and download callbacks can reach the spinner
     * and download icon of the row that holds an item.
     */
    HashMap<Integer, ViewHolder> viewHolders = new HashMap<Integer, ViewHolder>();
    /**
     * Every icon bitmap created in getView is appended here, one per bind, so recycleBitmaps can
     * free them.
     */
    private List<Bitmap> loadedBitmaps = new ArrayList<Bitmap>();
    private String packageKey;

    public FontListAdapter(Context context) {
        this.context = context;
        this.typefaces = FontRepository.getTfList();
        this.fontItems = FontRepository.getResList();
        packageKey = PackageKeys.fromPackageName(context.getPackageName());
    }

    /**
     * Rounds to nearest pixel: 25dp at density 2.0 gives 50.0 + 0.5, which truncates to 50.
     */
    public int dpToPx(Context context, float dp) {
        Resources r = context.getResources();
        return (int) (dp * r.getDisplayMetrics().density + 0.5f);
    }

    public void recycleBitmaps() {
        //2个一组
        int size = fontItems.size();
        // Round an odd count up to even so the last half-filled row is still visited: 5 items give
        // 6, so rows 0, 1 and 2 are checked.
        if (size%2 == 1) {
            size = size + 1;
        }
        for (int i = 0; i < size; i=i+2) {
            ViewHolder vh = viewHolders.get(i/2);
            if (vh != null) {
                vh.image1.setImageBitmap(null);
                // The right slot exists only when item i+1 exists; with 5 items, row 2 clears only
                // image1.
                if (i + 1 < fontItems.size()) {
                    vh.image2.setImageBitmap(null);
                }
            }
        }
        // Capture the count first because each pass removes the head element, draining the list
        // front to back.
        size = loadedBitmaps.size();
        for (int i=0;i<size;i++) {
            Bitmap bm = loadedBitmaps.get(0);
            loadedBitmaps.remove(0);
            if (bm != null && !bm.isRecycled()) {
                bm.recycle();
            }
        }
        loadedBitmaps.clear();
        System.gc();
    }

    /**
     * notifyDataSetChanged makes the list view rebind its visible rows.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        this.notifyDataSetChanged();
    }

    public void setTextView(TextFixedView view) {
        this.textView = view;
    }

    /**
     * True if either the Wi-Fi or the mobile network reports connected-or-connecting. A null
     * context, a missing service or missing info for a type counts as not connected.
     */
    public boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        } else {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            } else {
                NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobileNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                boolean isConn = false;
                isConn |= (networkInfo != null) ? networkInfo.isConnectedOrConnecting() : false;
                isConn |= (mobileNetInfo != null) ? mobileNetInfo.isConnectedOrConnecting() : false;
                return isConn;
            }
        }
    }


    @Override
    public int getCount() {
        // One row per pair of typefaces, rounded up: 5 typefaces give 3 rows.
        if (typefaces.size()%2 == 0) {
            return typefaces.size()/2;
        } else {
            return typefaces.size()/2 + 1;
        }
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder vh;
        ImageView iv1;
        ImageView iv2;
        ProgressBar pb1;
        ProgressBar pb2;
        // A fresh row is inflated and its views are cached in a holder set as the view's tag.
        // Reused rows read the holder back instead of searching again.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = (LinearLayout) inflater.inflate(InstaTextResource.Layout.text_online_text_font_item_view, null);
            iv1 = ((ImageView) convertView
                    .findViewById(InstaTextResource.Id.font_name1));
            iv2 = ((ImageView) convertView
                    .findViewById(InstaTextResource.Id.font_name2));
            pb1 = (ProgressBar) convertView.findViewById(InstaTextResource.Id.progressBar1);
            pb2 = (ProgressBar) convertView.findViewById(InstaTextResource.Id.progressBar2);

            ImageView download1 = (ImageView) convertView.findViewById(InstaTextResource.Id.font_download1);
            ImageView download2 = (ImageView) convertView.findViewById(InstaTextResource.Id.font_download2);


            vh = new ViewHolder();
            vh.image1 = iv1;
            vh.image2 = iv2;
            vh.progress1 = pb1;
            vh.progress2 = pb2;
            vh.download1 = download1;
            vh.download2 = download2;
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder)convertView.getTag();
            iv1 = vh.image1;
            iv2 = vh.image2;
            pb1 = vh.progress1;
            pb2 = vh.progress2;
        }
        iv1.getLayoutParams().height = dpToPx(context, 25);
        iv2.getLayoutParams().height = dpToPx(context, 25);
        // Left slot is filled only if item 2p exists.
        if (fontItems.size() > position*2) {
            Bitmap bitmap = BitmapUtil.loadAssetBitmap(context.getResources(), fontItems.get(position * 2).getIconPath());
            iv1.setImageBitmap(bitmap);
            loadedBitmaps.add(bitmap);
            // Hide first, then show only for an online font not yet downloaded, so a reused row
            // never keeps a stale download icon.
            convertView.findViewById(InstaTextResource.Id.font_download1).setVisibility(View.INVISIBLE);
            if (fontItems.get(position * 2).getLocationType() == WBRes.LocationType.ONLINE
                    && fontItems.get(position * 2).isDownloaded() == false) {
                convertView.findViewById(InstaTextResource.Id.font_download1).setVisibility(View.VISIBLE);
            }
            // The clickable area carries the item index, which the click listener reads back.
            convertView.findViewById(InstaTextResource.Id.view1).setTag(position * 2);
            convertView.findViewById(InstaTextResource.Id.view1).setOnClickListener(new FontItemClickListener());
            // Spinner is reset on every bind; a download in progress shows it again through the
            // holder map.
            convertView.findViewById(InstaTextResource.Id.progressBar1).setVisibility(View.INVISIBLE);
        }

        if (fontItems.size() > (position * 2 + 1)) {
            Bitmap bitmap = BitmapUtil.loadAssetBitmap(context.getResources(), fontItems.get(position * 2 + 1).getIconPath());
            iv2.setImageBitmap(bitmap);
            loadedBitmaps.add(bitmap);
            convertView.findViewById(InstaTextResource.Id.font_download2).setVisibility(View.INVISIBLE);
            if (fontItems.get(position * 2 + 1).getLocationType() == WBRes.LocationType.ONLINE
                    && fontItems.get(position * 2 + 1).isDownloaded() == false) {
                convertView.findViewById(InstaTextResource.Id.font_download2).setVisibility(View.VISIBLE);
            }
            convertView.findViewById(InstaTextResource.Id.view2).setTag(position * 2 + 1);
            convertView.findViewById(InstaTextResource.Id.view2).setOnClickListener(new FontItemClickListener());
            convertView.findViewById(InstaTextResource.Id.progressBar2).setVisibility(View.INVISIBLE);
        } else {
            // An odd count leaves the right slot of the last row empty, also on a reused row.
            iv2.setImageBitmap(null);
            convertView.findViewById(InstaTextResource.Id.font_download2).setVisibility(View.INVISIBLE);
            convertView.findViewById(InstaTextResource.Id.view2).setOnClickListener(null);
        }

        // Record the holder now serving this row, replacing any earlier one for the same row.
        viewHolders.put(position, vh);

        return convertView;
    }

    /**
     * Handles both slots; the item index comes from the tag set in getView, and its parity picks
     * slot 1 or 2.
     */
    private class FontItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The tag was stored as an Integer item index, unboxed here.
            final int position = (int)view.getTag();
            final FontItem fontItem = fontItems.get(position);

            if (fontItem.getLocationType() == WBRes.LocationType.ONLINE && !fontItem.isDownloaded()) {
                // With no network, only a short toast is shown and no views change.
                if (!isNetworkAvailable(context)) {//提示用户打开网络
                    Toast.makeText(context,
                            context.getResources().getString(InstaTextResource.String.no_network),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // Even index means the left slot of row index / 2, odd means the right slot.
                ViewHolder vh = viewHolders.get(position / 2);
                if (position%2 == 0) {
                    vh.progress1.setVisibility(View.VISIBLE);
                    vh.download1.setVisibility(View.INVISIBLE);
                } else {
                    vh.progress2.setVisibility(View.VISIBLE);
                    vh.download2.setVisibility(View.INVISIBLE);
                }


                // The callbacks look the holder up again instead of reusing this one, taking
                // whatever holder the row has when they run.
                fontItem.download(context, new Callbacks.DownloadCallback() {
                    @Override
                    public void onSuccess(String path) {
                        ViewHolder vh = viewHolders.get(position / 2);
                        if (position%2 == 0) {
                            vh.progress1.setVisibility(View.INVISIBLE);
                        } else {
                            vh.progress2.setVisibility(View.INVISIBLE);
                        }
                        // Mark the item downloaded and load its typeface into the same index, so a
                        // later click on it takes the apply branch.
                        FontItem downloadedItem = fontItems.get(position);
                        downloadedItem.setDownloaded(true);
                        fontItems.set(position, downloadedItem);
                        typefaces.set(position, fontItems.get(position).getTypeface(context));
                    }

                    @Override
                    public void onFailure(String error) {
                        // On failure the spinner hides and the download icon returns so the user
                        // can retry.
                        ViewHolder vh = viewHolders.get(position / 2);
                        if (position%2 == 0) {
                            vh.progress1.setVisibility(View.INVISIBLE);
                            vh.download1.setVisibility(View.VISIBLE);
                        } else {
                            vh.progress2.setVisibility(View.INVISIBLE);
                            vh.download2.setVisibility(View.VISIBLE);
                        }
                    }
                });
            } else {
                // The typeface comes from the repository's list by item index. The index is also
                // stored on the text drawer before the selection updates.
                textView.setTextTypeface(FontRepository.getTfList().get(position));
                textView.getTextDrawer().setTypefaceIndex(position);
                setSelectedPosition(position);
            }
        }
    }
}
