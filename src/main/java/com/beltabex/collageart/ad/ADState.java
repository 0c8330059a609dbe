/*
 * Ad placements that choose which native layout AdmobNativeView inflates.
 */
package com.beltabex.collageart.ad;

public enum ADState {
    HOMETOP,
    SHARE
}
