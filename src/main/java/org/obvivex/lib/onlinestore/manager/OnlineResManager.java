/*
 * Wraps a list of packs as a WBManager, so the store's adapters read the count and the rows by
 * position; the list passed in is held, not copied, and showMode builds a new wrapper for each
 * redraw.
 */
package org.obvivex.lib.onlinestore.manager;

import java.util.List;

import org.obvivex.lib.onlinestore.res.OnlineRes;
import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.resource.manager.WBManager;

/**
 * The packs one list of the store shows.
 */
public class OnlineResManager implements WBManager {

    private final List<OnlineRes> packs;

    public OnlineResManager(List<OnlineRes> packs) {
        this.packs = packs;
    }

    @Override
    public int getCount() {
        return packs.size();
    }

    @Override
    public WBRes getRes(int position) {
        return packs.get(position);
    }
}
