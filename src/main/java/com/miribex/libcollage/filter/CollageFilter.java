package com.miribex.libcollage.filter;

/**
 * A filter over the collage's photos; release lets go of what it holds.
 */
public class CollageFilter {

    public void release() {
    }
}
