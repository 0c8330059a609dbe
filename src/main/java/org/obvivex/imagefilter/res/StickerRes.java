package org.obvivex.imagefilter.res;

import org.obvivex.lib.resource.WBImageRes;

/**
 * A texture laid over the whole picture; its type is the texture's asset path.
 */
public class StickerRes extends WBImageRes {

    public String getStickerType() {
        return imageFileName;
    }
}
