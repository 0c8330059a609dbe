/*
 * Builds a sticker picker from an inflated layout: a horizontal list of sticker packs read from
 * MaterialPackRegistry, and a ViewPager with a page indicator that holds the stickers of the
 * chosen pack. Tapping a pack marks it selected and replaces the pager adapter for that pack's
 * index, releasing the old adapter first. Back, more and sticker picks go to one
 * StickerSelectListener, which may be unset. releaseAdapters frees both adapters and clears the
 * registry's packs.
 */
package com.beltabex.collageart.widget.sticker;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;

import com.photoart.squareart.collagemaker.R;

import org.obvivex.lib.onlinestore.manager.MaterialPackRegistry;
import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.resource.manager.WBManager;
import org.obvivex.lib.resource.widget.WBHorizontalListView;
import org.obvivex.lib.resource.widget.WBResAdapter;
import org.obvivex.viewpagerindicator.CirclePageIndicator;

public class StickerSelectorView extends FrameLayout implements
        OnItemClickListener {

    /**
     * Shows one icon per pack, and its clicks reach onItemClick with the pack position.
     */
    private WBHorizontalListView horizontalList;
    Context context;
    View backButton;
    View moreButton;
    ViewPager pager;
    org.obvivex.viewpagerindicator.PageIndicator indicator;

    /**
     * Pager adapter for the current pack index; setStickerAdapter replaces it and releaseAdapters
     * sets it to null.
     */
    StickerPagerAdapter stickerAdapter;

    public StickerSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater mInflater = (LayoutInflater) this.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true puts the layout inside this FrameLayout, so the
        // findViewById calls below search it.
        mInflater.inflate(R.layout.view_selector_sticker, this, true);

       pager = (ViewPager) this.findViewById(R.id.pager);
        indicator = (CirclePageIndicator) this.findViewById(R.id.indicator);

        this.context = context;

        // loadStickerPacks reads the packs in that getStickerPacks then hands to the group list, so
        // keep the two calls in this order.
        MaterialPackRegistry.loadStickerPacks(getContext());
        groupAdapter = new StickerGroupList(context, 0,
                MaterialPackRegistry.getStickerPacks());
        horizontalList = (WBHorizontalListView) this
                .findViewById(R.id.horizontalListView1);
        horizontalList.setOnItemClickListener(this);

        backButton = this.findViewById(R.id.vBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onBack();
            }

        });

        // A second back control in the layout sends the same onBack callback as vBack.
        View back = this.findViewById(R.id.image_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onBack();

            }
        });

        moreButton = this.findViewById(R.id.vMore);
        moreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onMore();

            }
        });


        // The new-pack badge is shown only when the registry reports new packs at construction
        // time, and nothing here hides it again.
        boolean isHasNewItem=MaterialPackRegistry.hasNewStickerPacks();
        if(isHasNewItem){

            View newView= findViewById(R.id.image_new);
            newView.setVisibility(View.VISIBLE);

        }

        // The pack list is filled before the pager, and the pager starts on pack index 0.
        setStickerGroupAdapter(groupAdapter);
        int initialIndex = 0;
        setStickerAdapter(initialIndex);
    }



    StickerGroupList groupAdapter;

    /**
     * This cast only works when the hosting Context is a FragmentActivity. Any other context
     * throws ClassCastException.
     */
    private android.support.v4.app.FragmentActivity getMyContext() {
        return (android.support.v4.app.FragmentActivity) this.getContext();
    }

    /**
     * Builds the pager pages for one pack index, for example 2 after a tap on the third pack.
     */
    private void setStickerAdapter(int index) {
        // The old adapter loses its pick listener before it is released, so nothing it sends
        // afterwards reaches the listener.
        if (stickerAdapter != null) {
            stickerAdapter.setPickListener(null);
            stickerAdapter.release();
            stickerAdapter = null;
        }
        try {
            stickerAdapter = new StickerPagerAdapter(
                    this.getMyContext().getSupportFragmentManager(), this.getMyContext(),
                    index);
            stickerAdapter.setPickListener(new StickerRelay());
            pager.setAdapter(stickerAdapter);

            // The indicator is bound again on every adapter change so its dots follow the new
            // adapter, and it goes back to the first page.
            indicator.setViewPager(pager);
            indicator.setCurrentItem(0);
            indicator.notifyDataSetChanged();

        } catch (Throwable t) {
            // failures while building the sticker pages are ignored
        }
    }

    /**
     * Built once in setStickerGroupAdapter and only rebuilt after releaseAdapters has set it back
     * to null.
     */
    WBResAdapter adapter;

    /**
     * 為Sticker Gallery設置 adapter.
     */
    private void setStickerGroupAdapter(
            WBManager source) {

        if (adapter == null) {
            // Copies each WBManager resource into an array in list order, so list position i holds
            // source.getRes(i).
            int length = source.getCount();
            WBRes[] resIds = new WBRes[length];
            for (int i = 0; i < length; i++) {
                resIds[i] = source.getRes(i);
            }
            adapter = new WBResAdapter(
                    getContext(), resIds);

            adapter.setItemSize(50, 60, 40);
            horizontalList.setAdapter(adapter);
            horizontalList.setOnItemClickListener(this);

        }

    }

    /**
     * Can be called more than once, because the null checks and the nulled fields make a second
     * call only clear the registry again.
     */
    public void releaseAdapters() {
        if (adapter != null)
            adapter.dispose();

        MaterialPackRegistry.clearPacks();
        adapter = null;

        if (stickerAdapter != null) {
            stickerAdapter.setPickListener(null);
            stickerAdapter.release();
            stickerAdapter = null;
        }

    }

    /**
     * The pack position is also the pager adapter's index, and the highlight is set on the list
     * adapter before the pages are rebuilt.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        ((WBResAdapter) horizontalList
                .getAdapter()).setSelectedPosition(position);
        setStickerAdapter(position);
    }

    /**
     * Every callback checks this for null, so events that come before setStickerOnClickListener
     * are dropped.
     */
    private StickerSelectorView.StickerSelectListener listener;

    public void setStickerOnClickListener(
            StickerSelectorView.StickerSelectListener listener) {
        this.listener = listener;
    }

    public interface StickerSelectListener {
        void onBack();

        void onMore();

        void onStickerSelected(WBRes res, String filepath);
    }

    /**
     * Forwards each pick to onStickerSelected with an empty file path and does not pass on the
     * adapter position.
     */
    public class StickerRelay implements
            StickerGridFragment.OnStickerPickListener {

        @Override
        public void onStickerPicked(WBRes res, int viewAdapterPosition) {

            if (listener != null) {
                listener.onStickerSelected(res, "");
            }

        }
    }
}
