package com.beltabex.libsquare.manager.res.border;

/**
 * Where a border's pieces are read from.
 */
public enum EResType {
    ASSET
}
