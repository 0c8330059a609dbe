package com.beltabex.libsquare.manager.res.border;

import android.content.Context;

import org.obvivex.lib.resource.WBImageRes;

/**
 * A frame made of eight asset pieces: four corners and four edges that are tiled along the
 * sides. The paddings are how far the picture is inset from each side.
 */
public class BorderRes extends WBImageRes {

    private EResType resType;
    String leftPath, rightPath, topPath, bottomPath;
    String leftTopPath, leftBottomPath, rightTopPath, rightBottomPath;
    int paddingLeft, paddingTop, paddingRight, paddingBottom;

    public BorderRes(Context context) {
        setContext(context);
    }

    public void setResType(EResType resType) {
        this.resType = resType;
    }

    /** The name; "b00" is the entry without a border. */
    public String getBorderName() {
        return getName();
    }

    public void setLeftPath(String path) {
        leftPath = path;
    }

    public void setRightPath(String path) {
        rightPath = path;
    }

    public void setTopPath(String path) {
        topPath = path;
    }

    public void setBottomPath(String path) {
        bottomPath = path;
    }

    public void setLeftTopPath(String path) {
        leftTopPath = path;
    }

    public void setLeftBottomPath(String path) {
        leftBottomPath = path;
    }

    public void setRightTopPath(String path) {
        rightTopPath = path;
    }

    public void setRightBottomPath(String path) {
        rightBottomPath = path;
    }

    public void setPaddingLeft(int padding) {
        paddingLeft = padding;
    }

    public void setPaddingTop(int padding) {
        paddingTop = padding;
    }

    public void setPaddingRight(int padding) {
        paddingRight = padding;
    }

    public void setPaddingBottom(int padding) {
        paddingBottom = padding;
    }
}
