/*
 * Reads the whole JSON asset into memory, decodes it as UTF-8 and hands it to
 * RecommendAppItem.parseList. A missing asset, bad JSON, or a null result from the parser all end
 * in a new empty list, so callers never receive null.
 */
package org.obvivex.lib.recommend.list;

import android.content.Context;

import org.json.JSONObject;
import org.obvivex.lib.recapp.RecommendAppItem;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The recommended apps, read from the asset recommend/recommend_list.json ({"data":[…]}, one
 * RecommendAppItem each).
 */
public class RecommendSource {

    private final Context context;

    public RecommendSource(Context context) {
        this.context = context;
    }

    public List<RecommendAppItem> getList() {
        try (InputStream in = context.getAssets().open("recommend/recommend_list.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // InputStream.read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            List<RecommendAppItem> list = RecommendAppItem.parseList(new JSONObject(out.toString("UTF-8")));
            if (list != null) return list;
        } catch (Exception e) {
        }
        return new ArrayList<RecommendAppItem>();
    }
}
