package org.obvivex.lib.resource.manager;

import org.obvivex.lib.resource.WBRes;

/**
 * A list of resources.
 */
public interface WBManager {
    int getCount();

    WBRes getRes(int index);
}
