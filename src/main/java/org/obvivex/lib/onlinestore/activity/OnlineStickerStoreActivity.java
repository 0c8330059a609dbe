/*
 * Lists the store's material packs and the downloaded ones on two tabs, and downloads or deletes a
 * pack when its row is clicked. onCreate builds the list query from the intent's extras, wires the
 * tabs, has the subclass install its adapter through setupAdapter, shows the store tab and starts
 * ListTask. ListTask fills listed, and showMode rebuilds shown from listed or from storage
 * whenever a tab is picked, a pack changes or a task ends. Subclasses change only the material
 * key, the changed result and the adapter hooks setupAdapter, showList and releaseAdapter.
 */
package org.obvivex.lib.onlinestore.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.obvivex.lib.activity.BaseActivity;
import org.obvivex.lib.onlinestore.R;
import org.obvivex.lib.onlinestore.manager.MaterialPackRegistry;
import org.obvivex.lib.onlinestore.manager.OnlineResManager;
import org.obvivex.lib.onlinestore.res.OnlineRes;
import org.obvivex.lib.onlinestore.widget.DownloadDialog;
import org.obvivex.lib.onlinestore.widget.StickerListAdapter;
import org.obvivex.lib.util.PreferencesUtil;

/**
 * The sticker store: the packs the store lists and the downloaded ones, on two tabs. A pack is
 * downloaded into the app's storage or deleted from it; after a change the screen's result is
 * 256. The extras appName and functionName name the store's list.
 */
public class OnlineStickerStoreActivity extends BaseActivity {

    /**
     * noDownload is the store tab and downloaded is the tab of packs in storage; showList hands
     * the current mode on to the adapter.
     */
    public enum ShowListMode { noDownload, downloaded }

    /** The store's address: the Java system property onlinestore.url, else this machine. */
    public static String getStoreUrl() {
        // The property is read on every call, and ListTask resolves the icon and file paths of the
        // list against this address.
        return System.getProperty("onlinestore.url", "http://localhost:8707/");
    }

    /** The store's list for a query: a JSON array of {"name", "icon", "file"}, the URLs relative to the store's. */
    public static JSONArray readList(String query) throws Exception {
        // The query is appended as given, and onCreate has already URL-encoded its values; the
        // stream is closed in finally even when the JSON does not parse, and any failure reaches
        // the caller.
        InputStream in = new URL(getStoreUrl() + "list?" + query).openStream();
        try {
            return new JSONArray(new String(readAll(in), "UTF-8"));
        } finally {
            in.close();
        }
    }

    /**
     * Copies the whole stream into memory in 8 KB chunks until read reports no more bytes.
     */
    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0)
            out.write(buf, 0, n);
        return out.toByteArray();
    }

    /**
     * Starts on the store tab; onPackClicked reads it to choose between download and delete, and
     * both tasks pass it back to showMode to redraw the same tab.
     */
    protected ShowListMode mode = ShowListMode.noDownload;
    protected ListView listView;
    private TextView emptyView;
    private View tabOnline;
    private View tabDownloaded;
    private DownloadDialog downloadDialog;
    private StickerListAdapter adapter;

    /**
     * The encoded list query, built once in onCreate; ListTask saves it so StoreMaterialUpdater
     * can read the same list later.
     */
    private String query;
    /** Every pack the store lists; null until the list is read. */
    private List<OnlineRes> listed;
    /**
     * Rows of the current tab, cleared and refilled in place by showMode and wrapped in a new
     * OnlineResManager for each redraw.
     */
    private final List<OnlineRes> shown = new ArrayList<OnlineRes>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_store);
        // Each extra is encoded on its own, so a missing one gives an empty value: appName=Foo
        // with no functionName yields appName=Foo&functionName=.
        query = "appName=" + encode(getIntent().getStringExtra("appName"))
                + "&functionName=" + encode(getIntent().getStringExtra("functionName"));
        listView = (ListView) findViewById(R.id.store_list);
        emptyView = (TextView) findViewById(R.id.store_empty);
        // The list shows emptyView whenever the adapter has no rows, and showMode sets that view's
        // text.
        listView.setEmptyView(emptyView);
        tabOnline = findViewById(R.id.store_tab_online);
        tabDownloaded = findViewById(R.id.store_tab_downloaded);
        findViewById(R.id.store_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tabOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMode(ShowListMode.noDownload);
            }
        });
        tabDownloaded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMode(ShowListMode.downloaded);
            }
        });
        downloadDialog = new DownloadDialog(this, R.style.store_download_dialog);
        // setupAdapter has to run before the first showMode, because showList writes to the
        // adapter that setupAdapter creates.
        setupAdapter();
        showMode(ShowListMode.noDownload);
        // The list is read once per screen; until the task returns, listed stays null and the
        // store tab shows the loading text.
        new ListTask().execute();
    }

    private static String encode(String value) {
        try {
            // A null extra becomes an empty value, and a failed encode also gives an empty string
            // instead of stopping onCreate.
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** The kind of material this store keeps, the registry's key. */
    protected String getMaterialKey() {
        // Selects the storage folder, and the preference keys that are prefixed with it; the
        // background store overrides it.
        return MaterialPackRegistry.STICKER;
    }

    /** The result after a pack was downloaded or deleted. */
    protected int getChangedResult() {
        // Passed to setResult after a download or delete, so the caller can tell that packs
        // changed; the background store returns 257.
        return 256;
    }

    /**
     * Hook: builds the adapter and routes its row clicks to onPackClicked; subclasses install
     * their own adapter here.
     */
    protected void setupAdapter() {
        adapter = new StickerListAdapter(this);
        adapter.setClickListener(new StickerListAdapter.OnStickerClickListener() {
            @Override
            public void onItemClick(OnlineRes data) {
                onPackClicked(data);
            }
        });
        listView.setAdapter(adapter);
    }

    /**
     * Hook called by showMode, after mode is already set, to show the given packs.
     */
    protected void showList(OnlineResManager packs) {
        adapter.setData(packs, mode);
        adapter.notifyDataSetChanged();
    }

    protected void releaseAdapter() {
        adapter.recycle();
    }

    /** The store tab shows the listed packs not downloaded, the other tab the downloaded ones. */
    protected void showMode(ShowListMode mode) {
        this.mode = mode;
        tabOnline.setSelected(mode == ShowListMode.noDownload);
        tabDownloaded.setSelected(mode == ShowListMode.downloaded);
        // shown is rebuilt from scratch on every call, so calling showMode(mode) again is how the
        // screen refreshes after a change.
        shown.clear();
        if (mode == ShowListMode.downloaded) {
            // The downloaded tab reads the folders in storage directly, so it does not need the
            // store's list.
            shown.addAll(MaterialPackRegistry.readStoredPacks(this, getMaterialKey()));
        } else if (listed != null) {
            for (OnlineRes res : listed) {
                // A listed pack whose folder already exists is left off the store tab, so a
                // finished download moves it to the other tab.
                if (!res.isDownloaded())
                    shown.add(res);
            }
        }
        // The loading text appears only while the store tab waits for the list; otherwise the
        // empty text is shown, and ListTask may replace it with the unreachable text.
        emptyView.setText(mode == ShowListMode.noDownload && listed == null ? R.string.store_loading : R.string.store_empty);
        showList(new OnlineResManager(shown));
    }

    protected void onPackClicked(OnlineRes res) {
        if (mode == ShowListMode.noDownload) {
            new DownloadTask(res).execute();
        } else {
            // Removes the pack's whole folder; showMode then reads storage again, so the row
            // disappears.
            MaterialPackRegistry.delete(new File(res.getLocalDir()));
            setResult(getChangedResult());
            showMode(mode);
        }
    }

    @Override
    protected void onDestroy() {
        releaseAdapter();
        super.onDestroy();
    }

    /** Reads the store's list; remembers its query and names for StoreMaterialUpdater. */
    private class ListTask extends AsyncTask<Void, Void, List<OnlineRes>> {
        @Override
        protected List<OnlineRes> doInBackground(Void... params) {
            try {
                JSONArray array = readList(query);
                List<OnlineRes> list = new ArrayList<OnlineRes>();
                StringBuilder names = new StringBuilder();
                // Each listed pack's folder path is a child of the key's folder, named after the
                // pack, which lets isDownloaded tell whether it is already stored.
                File dir = MaterialPackRegistry.materialDir(OnlineStickerStoreActivity.this, getMaterialKey());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    String name = item.getString("name");
                    OnlineRes res = new OnlineRes(OnlineStickerStoreActivity.this, name, new File(dir, name).getPath());
                    // Resolving against the store address keeps an absolute URL as it is and
                    // places a relative path under the store.
                    res.setIconFileName(new URL(new URL(getStoreUrl()), item.getString("icon")).toString());
                    res.setIconType(OnlineRes.LocationType.ONLINE);
                    res.setFileUrl(new URL(new URL(getStoreUrl()), item.getString("file")).toString());
                    list.add(res);
                    // Every name is followed by a newline, so names a and b give "a\nb\n";
                    // StoreMaterialUpdater adds a leading newline and looks for "\n" + name + "\n"
                    // to match whole names only.
                    names.append(name).append('\n');
                }
                String key = getMaterialKey();
                // The preferences are written only after the whole list has parsed, so a failed
                // read leaves the previous query and names in place.
                PreferencesUtil.save(OnlineStickerStoreActivity.this, MaterialPackRegistry.PREFS, key + "_query", query);
                PreferencesUtil.save(OnlineStickerStoreActivity.this, MaterialPackRegistry.PREFS, key + "_names", names.toString());
                // Opening the store counts as having seen its packs: the new marker is saved as
                // null, and hasNewPacks tests that marker against null.
                PreferencesUtil.save(OnlineStickerStoreActivity.this, MaterialPackRegistry.PREFS, key + "_new", null);
                return list;
            } catch (Exception e) {
                // Any failure (network, JSON, missing field) yields null, which onPostExecute
                // shows as unreachable.
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<OnlineRes> list) {
            // Nothing is drawn once the screen is finishing.
            if (isFinishing())
                return;
            listed = list;
            // A failed read still leaves listed non-null, so the store tab stops showing the
            // loading text.
            if (list == null)
                listed = new ArrayList<OnlineRes>();
            showMode(mode);
            // The unreachable text is set after showMode, which would otherwise overwrite it with
            // the empty text.
            if (list == null)
                emptyView.setText(R.string.store_unreachable);
        }
    }

    /**
     * Fetches a pack's zip with the dialog showing progress, unpacks it beside the storage and
     * moves it in whole, so the registry never sees half a pack.
     */
    private class DownloadTask extends AsyncTask<Void, Integer, Boolean> {
        private final OnlineRes res;

        DownloadTask(OnlineRes res) {
            this.res = res;
        }

        @Override
        protected void onPreExecute() {
            downloadDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Unpacks into a cache folder named by key and pack, deleted first so files from an
            // earlier attempt don't mix into this one.
            File temp = new File(getCacheDir(), "material_" + getMaterialKey() + "_" + res.getName());
            MaterialPackRegistry.delete(temp);
            try {
                URLConnection connection = new URL(res.getFileUrl()).openConnection();
                // The length is -1 when the server does not send it, and CountingStream then
                // publishes no progress.
                int length = connection.getContentLength();
                // The counter wraps the raw connection stream, so the percentage is measured on
                // compressed bytes.
                CountingStream counted = new CountingStream(connection.getInputStream(), length);
                ZipInputStream zip = new ZipInputStream(counted);
                try {
                    ZipEntry entry;
                    while ((entry = zip.getNextEntry()) != null) {
                        File file = new File(temp, entry.getName());
                        if (entry.isDirectory()) {
                            file.mkdirs();
                            continue;
                        }
                        // Parent folders are made for every file, because a zip need not list its
                        // directory entries.
                        file.getParentFile().mkdirs();
                        OutputStream out = new FileOutputStream(file);
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = zip.read(buf)) > 0)
                            out.write(buf, 0, n);
                        out.close();
                    }
                } finally {
                    zip.close();
                }
                File target = new File(res.getLocalDir());
                target.getParentFile().mkdirs();
                // The pack appears in storage through a single rename from the cache folder; its
                // result is the task's result, so a failed rename counts as a failed download.
                return temp.renameTo(target);
            } catch (Exception e) {
                // On any error the partly unpacked folder is removed and the task reports failure.
                MaterialPackRegistry.delete(temp);
                return false;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // values[0] is the percentage that CountingStream publishes.
            downloadDialog.updateProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Boolean done) {
            downloadDialog.dismiss();
            if (done) {
                setResult(getChangedResult());
            } else {
                Toast.makeText(OnlineStickerStoreActivity.this, R.string.store_download_failed, Toast.LENGTH_SHORT).show();
            }
            // The tab is redrawn either way; after a success the pack leaves the store tab because
            // its folder now exists.
            showMode(mode);
        }

        /** Reports the share of the zip read so far as a percentage. */
        private class CountingStream extends java.io.FilterInputStream {
            private final int length;
            private long read;

            CountingStream(InputStream in, int length) {
                super(in);
                this.length = length;
            }

            @Override
            public int read() throws java.io.IOException {
                int b = super.read();
                // End of stream (-1) counts as no bytes.
                count(b < 0 ? 0 : 1);
                return b;
            }

            @Override
            public int read(byte[] b, int off, int len) throws java.io.IOException {
                int n = super.read(b, off, len);
                count(n);
                return n;
            }

            private void count(int n) {
                // Counts nothing at end of stream or when the length is unknown; 5,000 of 20,000
                // bytes read publishes 25, and read is a long so that read * 100 does not overflow
                // on large files.
                if (n > 0 && length > 0) {
                    read += n;
                    publishProgress((int) (read * 100 / length));
                }
            }
        }
    }
}
