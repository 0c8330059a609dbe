package org.obvivex.lib.resource.view;

import org.obvivex.lib.resource.WBRes;

/**
 * Told when a resource is picked in a resource list.
 */
public interface WBOnResourceChangedListener {
    void onResourceChanged(WBRes res, String name, int count, int position);
}
