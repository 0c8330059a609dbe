/*
 * One ad slot's settings as deserialized from remote config: an AdMob unit id and an integer rate.
 */
package com.beltabex.collageart.ad;

import java.io.Serializable;

public class AdmobAdItem implements Serializable {
    String admob_id;
    int rate;

    public String getAdmob_id() {
        return admob_id;
    }

    public int getRate() {
        return rate;
    }

    public void setAdmob_id(String admob_id) {
        this.admob_id = admob_id;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }
}
