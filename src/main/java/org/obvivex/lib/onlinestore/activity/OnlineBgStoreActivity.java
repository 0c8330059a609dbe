package org.obvivex.lib.onlinestore.activity;

import org.obvivex.lib.onlinestore.manager.OnlineResManager;
import org.obvivex.lib.onlinestore.res.OnlineRes;
import org.obvivex.lib.onlinestore.widget.BgListAdapter;

/**
 * The background store: the sticker store's screen with background rows. Its packs are kept
 * under the key BACKGROUND; after a change the screen's result is 257.
 */
public class OnlineBgStoreActivity extends OnlineStickerStoreActivity {

    /** The registry's key of background material. */
    public static final String BACKGROUND = "background";

    private BgListAdapter adapter;

    @Override
    protected String getMaterialKey() {
        return BACKGROUND;
    }

    @Override
    protected int getChangedResult() {
        return 257;
    }

    @Override
    protected void setupAdapter() {
        adapter = new BgListAdapter(this);
        adapter.setClickListener(new BgListAdapter.OnBgClickListener() {
            @Override
            public void onItemClick(OnlineRes data) {
                onPackClicked(data);
            }
        });
        listView.setAdapter(adapter);
    }

    @Override
    protected void showList(OnlineResManager packs) {
        adapter.setDataSource(packs);
        adapter.setType(mode == ShowListMode.noDownload ? BgListAdapter.BgAdapterType.ONLINE : BgListAdapter.BgAdapterType.LOCAL);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void releaseAdapter() {
        adapter.recycle();
    }
}
