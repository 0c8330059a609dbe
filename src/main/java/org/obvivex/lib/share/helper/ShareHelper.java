package org.obvivex.lib.share.helper;

/**
 * Holds what a share in progress keeps. The share targets keep nothing between shares, so there
 * is nothing to free.
 */
public class ShareHelper {

    public void release() {
    }
}
