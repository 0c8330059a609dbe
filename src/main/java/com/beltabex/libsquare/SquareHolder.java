/*
 * Lazily creates one shared holder, which in turn lazily creates one SquareColorFilter and keeps
 * it for every later caller.
 */
package com.beltabex.libsquare;

public class SquareHolder {
    static SquareHolder instance = null;
    SquareColorFilter colorFilter = null;

    public static SquareHolder getInstance() {
        if (instance == null) {
            instance = new SquareHolder();
        }
        return instance;
    }


    public SquareColorFilter getColorFilter() {
        if (colorFilter == null) {
            colorFilter = new SquareColorFilter();
        }
        return colorFilter;
    }

}
