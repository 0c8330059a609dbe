package com.miribex.libcollage.res.manager;

import android.content.Context;
import android.graphics.RectF;

import org.obvivex.lib.bitmap.AssetReader;
import org.obvivex.lib.collagelib.resource.TemplateRes;
import org.obvivex.lib.collagelib.resource.TemplateResParser;
import org.obvivex.lib.resource.manager.WBManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The templates for one photo count, read from the asset folder template/&lt;count&gt;/ in file
 * name order; the first is the default. A file that does not parse is left out.
 */
public class TemplateManager implements WBManager {

    private final List<TemplateRes> templates = new ArrayList<TemplateRes>();

    public TemplateManager(Context context, int count) {
        String dir = "template/" + count;
        String[] names;
        try {
            names = context.getAssets().list(dir);
        } catch (Exception e) {
            return;
        }
        Arrays.sort(names);
        for (String name : names) {
            try {
                TemplateRes res = TemplateResParser.parse(AssetReader.open(context, dir + "/" + name), new TemplateRes());
                res.setContext(context);
                templates.add(res);
            } catch (Exception e) {
            }
        }
    }

    /**
     * For a single photo: first a template whose one cell has the photo's own shape, centred on
     * the square canvas, so the photo opens uncropped; then the usual ones.
     */
    public TemplateManager(Context context, int count, int photoWidth, int photoHeight) {
        this(context, count);
        float aspect = (float) photoWidth / photoHeight;
        RectF cell = aspect >= 1
                ? new RectF(0, (1 - 1 / aspect) / 2, 1, (1 + 1 / aspect) / 2)
                : new RectF((1 - aspect) / 2, 0, (1 + aspect) / 2, 1);
        TemplateRes fit = new TemplateRes();
        fit.setContext(context);
        fit.setName("photo");
        fit.getCells().add(cell);
        templates.add(0, fit);
    }

    @Override
    public int getCount() {
        return templates.size();
    }

    /** The template at index, or null past the end (no template for this count). */
    @Override
    public TemplateRes getRes(int index) {
        return index < templates.size() ? templates.get(index) : null;
    }
}
