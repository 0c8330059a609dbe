/*
 * Holds the three recommendation lists parsed from the "rec_control" JSON, one per display slot.
 * Any list can be null when the JSON lacks its key, and RecManager's pick methods check for that.
 */
package com.beltabex.collageart.rec;

import java.io.Serializable;
import java.util.List;

public class RecObject implements Serializable {
    /**
     * fastjson fills these through the setters, so the JSON keys must use these underscore names.
     */
    List<RecBean> home_button;
    List<RecBean> gallery_banner;
    List<RecBean> share_native;

    public List<RecBean> getGallery_banner() {
        return gallery_banner;
    }

    public List<RecBean> getHome_button() {
        return home_button;
    }

    public List<RecBean> getShare_native() {
        return share_native;
    }

    public void setGallery_banner(List<RecBean> gallery_banner) {
        this.gallery_banner = gallery_banner;
    }

    public void setHome_button(List<RecBean> home_button) {
        this.home_button = home_button;
    }

    public void setShare_native(List<RecBean> share_native) {
        this.share_native = share_native;
    }

    @Override
    public String toString() {
        return "RecObject{" +
                "home_button=" + home_button +
                ", gallery_banner=" + gallery_banner +
                ", share_native=" + share_native +
                '}';
    }
}
