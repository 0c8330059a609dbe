/*
 * Builds a fixed list of background resources for one category and serves it by index through
 * WBManager's getCount and getRes. The constructor calls createColorRes, createGradientRes or
 * createImageRes once per entry, in display order, and each of them binds the new resource to the
 * stored context. Image entries start out pointing at assets; entries from downloaded packs are
 * switched to cache locations afterwards, so CachedImageRes reads them from files. Gradient colors
 * are resolved while the list is built, so the context must be able to resolve resources at
 * construction.
 */
package com.beltabex.collageart.widget.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.beltabex.libsquare.manager.res.GradientRes;
import com.photoart.squareart.collagemaker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.obvivex.lib.resource.ColorRes;
import org.obvivex.lib.resource.WBImageRes;
import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.resource.manager.WBManager;

/**
 * 背景资源列表，按类型加载颜色、渐变或图片背景。
 */
public class BackgroundResList implements WBManager {

    /**
     * Passed to every resource built here and used to resolve gradient colors, so the constructor
     * sets it before any create method runs.
     */
    private Context context;
    /**
     * Filled only by the constructor; getCount and getRes read it directly.
     */
    private List<WBRes> resList = new ArrayList<>();
    /**
     * Type selects the list filled by the constructor: 0 colors, 1 gradients, 2 to 4 image sets,
     * 5 and up the downloaded packs. Any other value leaves the list empty.
     */
    private int type = 0;

    /**
     * The list is filled once, here, and never changes afterwards. Type 0 gives 30 color entries,
     * type 1 gives 22 gradients, types 2, 3 and 4 give 21, 16 and 6 image backgrounds, and each
     * downloaded pack one per numbered folder. An unknown type gives getCount() == 0.
     */
    public BackgroundResList(Context context, int type, List<org.obvivex.lib.onlinestore.res.OnlineRes> pkgs) {
        this.context = context;
        this.resList.clear();
        this.type = type;

        if (this.type == 0) {
            // Insertion order is display order, and getRes(int) returns entries in this order. Id
            // suffixes do not match positions. bg_fresh30 sits at index 1, so bg_fresh1 is at
            // index 2, and bg_fresh26 is absent, so index 26 is bg_fresh25 and index 27 is
            // bg_fresh27.
            resList.add(createColorRes("bg_fresh0", R.color.white));
            resList.add(createColorRes("bg_fresh30", R.color.black));
            resList.add(createColorRes("bg_fresh1", R.color.bg_fresh1));
            resList.add(createColorRes("bg_fresh2", R.color.bg_fresh2));
            resList.add(createColorRes("bg_fresh3", R.color.bg_fresh3));
            resList.add(createColorRes("bg_fresh4", R.color.bg_fresh4));
            resList.add(createColorRes("bg_fresh5", R.color.bg_fresh5));
            resList.add(createColorRes("bg_fresh6", R.color.bg_fresh6));
            resList.add(createColorRes("bg_fresh7", R.color.bg_fresh7));
            resList.add(createColorRes("bg_fresh8", R.color.bg_fresh8));
            resList.add(createColorRes("bg_fresh9", R.color.bg_fresh9));
            resList.add(createColorRes("bg_fresh10", R.color.bg_fresh10));
            resList.add(createColorRes("bg_fresh11", R.color.bg_fresh11));
            resList.add(createColorRes("bg_fresh12", R.color.bg_fresh12));
            resList.add(createColorRes("bg_fresh13", R.color.bg_fresh13));
            resList.add(createColorRes("bg_fresh14", R.color.bg_fresh14));
            resList.add(createColorRes("bg_fresh15", R.color.bg_fresh15));
            resList.add(createColorRes("bg_fresh16", R.color.bg_fresh16));
            resList.add(createColorRes("bg_fresh17", R.color.bg_fresh17));
            resList.add(createColorRes("bg_fresh18", R.color.bg_fresh18));
            resList.add(createColorRes("bg_fresh19", R.color.bg_fresh19));
            resList.add(createColorRes("bg_fresh20", R.color.bg_fresh20));
            resList.add(createColorRes("bg_fresh21", R.color.bg_fresh21));
            resList.add(createColorRes("bg_fresh22", R.color.bg_fresh22));
            resList.add(createColorRes("bg_fresh23", R.color.bg_fresh23));
            resList.add(createColorRes("bg_fresh24", R.color.bg_fresh24));
            resList.add(createColorRes("bg_fresh25", R.color.bg_fresh25));
            resList.add(createColorRes("bg_fresh27", R.color.bg_fresh27));
            resList.add(createColorRes("bg_fresh28", R.color.bg_fresh28));
            resList.add(createColorRes("bg_fresh29", R.color.bg_fresh29));
        } else if (this.type == 1) {
            // Each gradient takes an id, a preview icon path in assets, two color resource ids
            // resolved to ARGB values at once, an orientation, and a last argument handed to
            // setFormat. For gradients 3, 5, 8, 10, 13 and 15 the _2 color is passed first, so it
            // becomes element 0 of the color array.
            resList.add(createGradientRes("gradient1", "gradient/1.png",
                    R.color.bg_gradient_1_1, R.color.bg_gradient_1_2,
                    GradientDrawable.Orientation.TOP_BOTTOM, 0));

            resList.add(createGradientRes("gradient2", "gradient/2.png",
                    R.color.bg_gradient_2_1, R.color.bg_gradient_2_2,
                    GradientDrawable.Orientation.LEFT_RIGHT, 0));

            resList.add(createGradientRes("gradient3", "gradient/3.png",
                    R.color.bg_gradient_3_2, R.color.bg_gradient_3_1,
                    GradientDrawable.Orientation.TR_BL, 0));

            resList.add(createGradientRes("gradient4", "gradient/4.png",
                    R.color.bg_gradient_4_1, R.color.bg_gradient_4_2,
                    GradientDrawable.Orientation.TL_BR, 0));

            // The last argument is 1 only for gradients 5, 10 and 15; every other gradient passes
            // 0.
            resList.add(createGradientRes("gradient5", "gradient/5.png",
                    R.color.bg_gradient_5_2, R.color.bg_gradient_5_1,
                    GradientDrawable.Orientation.TOP_BOTTOM, 1));

            resList.add(createGradientRes("gradient6", "gradient/6.png",
                    R.color.bg_gradient_6_1, R.color.bg_gradient_6_2,
                    GradientDrawable.Orientation.TOP_BOTTOM, 0));

            resList.add(createGradientRes("gradient7", "gradient/7.png",
                    R.color.bg_gradient_7_1, R.color.bg_gradient_7_2,
                    GradientDrawable.Orientation.LEFT_RIGHT, 0));

            resList.add(createGradientRes("gradient8", "gradient/8.png",
                    R.color.bg_gradient_8_2, R.color.bg_gradient_8_1,
                    GradientDrawable.Orientation.TR_BL, 0));

            resList.add(createGradientRes("gradient9", "gradient/9.png",
                    R.color.bg_gradient_9_1, R.color.bg_gradient_9_2,
                    GradientDrawable.Orientation.TL_BR, 0));

            resList.add(createGradientRes("gradient10", "gradient/10.png",
                    R.color.bg_gradient_10_2, R.color.bg_gradient_10_1,
                    GradientDrawable.Orientation.TOP_BOTTOM, 1));

            resList.add(createGradientRes("gradient11", "gradient/11.png",
                    R.color.bg_gradient_11_1, R.color.bg_gradient_11_2,
                    GradientDrawable.Orientation.TOP_BOTTOM, 0));

            resList.add(createGradientRes("gradient12", "gradient/12.png",
                    R.color.bg_gradient_12_1, R.color.bg_gradient_12_2,
                    GradientDrawable.Orientation.LEFT_RIGHT, 0));

            resList.add(createGradientRes("gradient13", "gradient/13.png",
                    R.color.bg_gradient_13_2, R.color.bg_gradient_13_1,
                    GradientDrawable.Orientation.TR_BL, 0));

            resList.add(createGradientRes("gradient14", "gradient/14.png",
                    R.color.bg_gradient_14_1, R.color.bg_gradient_14_2,
                    GradientDrawable.Orientation.TL_BR, 0));

            resList.add(createGradientRes("gradient15", "gradient/15.png",
                    R.color.bg_gradient_15_2, R.color.bg_gradient_15_1,
                    GradientDrawable.Orientation.TOP_BOTTOM, 1));

            // From gradient 1 to 15 the orientations repeat every five entries (TOP_BOTTOM,
            // LEFT_RIGHT, TR_BL, TL_BR, TOP_BOTTOM). From 16 on the order changes, and BL_TR
            // appears only at 18 and 22.
            resList.add(createGradientRes("gradient16", "gradient/16.png",
                    R.color.bg_gradient_16_1, R.color.bg_gradient_16_2,
                    GradientDrawable.Orientation.LEFT_RIGHT, 0));

            resList.add(createGradientRes("gradient17", "gradient/17.png",
                    R.color.bg_gradient_17_1, R.color.bg_gradient_17_2,
                    GradientDrawable.Orientation.TOP_BOTTOM, 0));

            resList.add(createGradientRes("gradient18", "gradient/18.png",
                    R.color.bg_gradient_18_1, R.color.bg_gradient_18_2,
                    GradientDrawable.Orientation.BL_TR, 0));

            resList.add(createGradientRes("gradient19", "gradient/19.png",
                    R.color.bg_gradient_19_1, R.color.bg_gradient_19_2,
                    GradientDrawable.Orientation.TL_BR, 0));

            resList.add(createGradientRes("gradient20", "gradient/20.png",
                    R.color.bg_gradient_20_1, R.color.bg_gradient_20_2,
                    GradientDrawable.Orientation.LEFT_RIGHT, 0));

            resList.add(createGradientRes("gradient21", "gradient/21.png",
                    R.color.bg_gradient_21_1, R.color.bg_gradient_21_2,
                    GradientDrawable.Orientation.TOP_BOTTOM, 0));

            resList.add(createGradientRes("gradient22", "gradient/22.png",
                    R.color.bg_gradient_22_1, R.color.bg_gradient_22_2,
                    GradientDrawable.Orientation.BL_TR, 0));
        } else if (this.type == 2) {
            // Each image entry pairs a small icon under bg/01/1/ with the full image under bg/01/.
            // The icon is always .png, while the full image is .png or .jpg depending on the
            // entry, so each path must match its asset name exactly. B5, B7, B8, B18, B19 and B20
            // use FitType.SCALE, and the rest use FitType.TITLE.
            resList.add(createImageRes("B1", WBImageRes.FitType.TITLE, "bg/01/1/bgi1_1.png", "bg/01/bg1_1.png"));
            resList.add(createImageRes("B2", WBImageRes.FitType.TITLE, "bg/01/1/bgi1_2.png", "bg/01/bg1_2.png"));
            resList.add(createImageRes("B3", WBImageRes.FitType.TITLE, "bg/01/1/bgi1_3.png", "bg/01/bg1_3.png"));
            resList.add(createImageRes("B4", WBImageRes.FitType.TITLE, "bg/01/1/bgi1_4.png", "bg/01/bg1_4.png"));
            resList.add(createImageRes("B5", WBImageRes.FitType.SCALE, "bg/01/1/bgi1_5.png", "bg/01/bg1_5.png"));
            resList.add(createImageRes("B6", WBImageRes.FitType.TITLE, "bg/01/1/bgi1_6.png", "bg/01/bg1_6.png"));
            resList.add(createImageRes("B7", WBImageRes.FitType.SCALE, "bg/01/1/bgi1_7.png", "bg/01/bg1_7.png"));
            resList.add(createImageRes("B8", WBImageRes.FitType.SCALE, "bg/01/1/bgi1_8.png", "bg/01/bg1_8.png"));
            resList.add(createImageRes("B9", WBImageRes.FitType.TITLE, "bg/01/1/bgi1_9.png", "bg/01/bg1_9.jpg"));
            resList.add(createImageRes("B10", WBImageRes.FitType.TITLE, "bg/01/1/bgi1_10.png", "bg/01/bg1_10.png"));
            resList.add(createImageRes("B11", WBImageRes.FitType.TITLE, "bg/01/1/bgi1_11.png", "bg/01/bg1_11.jpg"));
            resList.add(createImageRes("B12", WBImageRes.FitType.TITLE, "bg/01/1/bgi1_12.png", "bg/01/bg1_12.jpg"));
            resList.add(createImageRes("B13", WBImageRes.FitType.TITLE, "bg/01/1/bgi1_13.png", "bg/01/bg1_13.jpg"));
            resList.add(createImageRes("B14", WBImageRes.FitType.TITLE, "bg/01/1/bgi1_14.png", "bg/01/bg1_14.jpg"));
            resList.add(createImageRes("B15", WBImageRes.FitType.TITLE, "bg/01/1/bgi1_15.png", "bg/01/bg1_15.png"));
            resList.add(createImageRes("B16", WBImageRes.FitType.TITLE, "bg/01/1/bgi1_16.png", "bg/01/bg1_16.jpg"));
            resList.add(createImageRes("B17", WBImageRes.FitType.TITLE, "bg/01/1/bgi1_17.png", "bg/01/bg1_17.jpg"));
            resList.add(createImageRes("B18", WBImageRes.FitType.SCALE, "bg/01/1/bgi1_18.png", "bg/01/bg1_18.jpg"));
            resList.add(createImageRes("B19", WBImageRes.FitType.SCALE, "bg/01/1/bgi1_19.png", "bg/01/bg1_19.jpg"));
            resList.add(createImageRes("B20", WBImageRes.FitType.SCALE, "bg/01/1/bgi1_20.png", "bg/01/bg1_20.jpg"));
            resList.add(createImageRes("B21", WBImageRes.FitType.TITLE, "bg/01/1/bgi1_21.png", "bg/01/bg1_21.jpg"));
        } else if (this.type == 3) {
            // The ids here join the set number and the index, so the tenth entry is B210. The
            // first id, B21, is the same as the last id of type 2. Every entry in this set uses
            // FitType.TITLE.
            resList.add(createImageRes("B21", WBImageRes.FitType.TITLE, "bg/02/2/bgi2_1.png", "bg/02/bg2_1.png"));
            resList.add(createImageRes("B22", WBImageRes.FitType.TITLE, "bg/02/2/bgi2_2.png", "bg/02/bg2_2.png"));
            resList.add(createImageRes("B23", WBImageRes.FitType.TITLE, "bg/02/2/bgi2_3.png", "bg/02/bg2_3.png"));
            resList.add(createImageRes("B24", WBImageRes.FitType.TITLE, "bg/02/2/bgi2_4.png", "bg/02/bg2_4.png"));
            resList.add(createImageRes("B25", WBImageRes.FitType.TITLE, "bg/02/2/bgi2_5.png", "bg/02/bg2_5.png"));
            resList.add(createImageRes("B26", WBImageRes.FitType.TITLE, "bg/02/2/bgi2_6.png", "bg/02/bg2_6.png"));
            resList.add(createImageRes("B27", WBImageRes.FitType.TITLE, "bg/02/2/bgi2_7.png", "bg/02/bg2_7.png"));
            resList.add(createImageRes("B28", WBImageRes.FitType.TITLE, "bg/02/2/bgi2_8.png", "bg/02/bg2_8.png"));
            resList.add(createImageRes("B29", WBImageRes.FitType.TITLE, "bg/02/2/bgi2_9.png", "bg/02/bg2_9.jpg"));
            resList.add(createImageRes("B210", WBImageRes.FitType.TITLE, "bg/02/2/bgi2_10.png", "bg/02/bg2_10.jpg"));
            resList.add(createImageRes("B211", WBImageRes.FitType.TITLE, "bg/02/2/bgi2_11.png", "bg/02/bg2_11.png"));
            resList.add(createImageRes("B212", WBImageRes.FitType.TITLE, "bg/02/2/bgi2_12.png", "bg/02/bg2_12.jpg"));
            resList.add(createImageRes("B213", WBImageRes.FitType.TITLE, "bg/02/2/bgi2_13.png", "bg/02/bg2_13.jpg"));
            resList.add(createImageRes("B214", WBImageRes.FitType.TITLE, "bg/02/2/bgi2_14.png", "bg/02/bg2_14.jpg"));
            resList.add(createImageRes("B215", WBImageRes.FitType.TITLE, "bg/02/2/bgi2_15.png", "bg/02/bg2_15.png"));
            resList.add(createImageRes("B216", WBImageRes.FitType.TITLE, "bg/02/2/bgi2_16.png", "bg/02/bg2_16.png"));
        } else if (this.type == 4) {
            // B35 and B36 use FitType.SCALE, and B34 is the only full image in this set stored as
            // .png.
            resList.add(createImageRes("B31", WBImageRes.FitType.TITLE, "bg/03/3/bgi3_1.png", "bg/03/bg3_1.jpg"));
            resList.add(createImageRes("B32", WBImageRes.FitType.TITLE, "bg/03/3/bgi3_2.png", "bg/03/bg3_2.jpg"));
            resList.add(createImageRes("B33", WBImageRes.FitType.TITLE, "bg/03/3/bgi3_3.png", "bg/03/bg3_3.jpg"));
            resList.add(createImageRes("B34", WBImageRes.FitType.TITLE, "bg/03/3/bgi3_4.png", "bg/03/bg3_4.png"));
            resList.add(createImageRes("B35", WBImageRes.FitType.SCALE, "bg/03/3/bgi3_5.png", "bg/03/bg3_5.jpg"));
            resList.add(createImageRes("B36", WBImageRes.FitType.SCALE, "bg/03/3/bgi3_6.png", "bg/03/bg3_6.jpg"));
        } else if (pkgs != null && this.type < pkgs.size() + 5) {
            // Types 5 and up are the downloaded packs. Each numbered folder is one background,
            // read from its files in number order.
            org.obvivex.lib.onlinestore.res.OnlineRes pack = pkgs.get(this.type - 5);
            // Type 5 reads pkgs.get(0), type 6 reads pkgs.get(1), and so on. Folder names are
            // collected as integers so they sort by value: folders 2, 10 and 3 come out as 2, 3,
            // 10, where a string sort would put 10 first.
            List<Integer> numbers = new ArrayList<>();
            // File.list() returns null when the pack directory is missing or unreadable; the loop
            // then runs over an empty array and the list stays empty. Names that are not all
            // digits, such as loose files, are skipped.
            String[] names = new File(pack.getLocalDir()).list();
            for (String name : names != null ? names : new String[0])
                if (name.matches("\\d+"))
                    numbers.add(Integer.valueOf(name));
            Collections.sort(numbers);
            for (int n : numbers) {
                String dir = pack.getLocalDir() + "/" + n;
                // A pack named p gives ids p_name_2, p_name_3 and so on, with icon.pdata as the
                // icon and main.pdata as the full image inside each numbered folder.
                CachedImageRes res = createImageRes(pack.getName() + "_name_" + n, WBImageRes.FitType.TITLE, dir + "/icon.pdata", dir + "/main.pdata");
                // createImageRes marks both files as assets; switching both to CACHE makes
                // CachedImageRes decode them from the file system by path.
                res.setIconType(WBRes.LocationType.CACHE);
                res.setImageType(WBRes.LocationType.CACHE);
                resList.add(res);
            }
        }

    }

    @Override
    public int getCount() {
        return resList.size();
    }

    /**
     * The index must run from 0 to getCount() - 1; any other value makes ArrayList.get throw
     * IndexOutOfBoundsException.
     */
    @Override
    public WBRes getRes(int index) {
        return resList.get(index);
    }

    /**
     * filePath is the icon and filePath2 the full image. Both start as asset locations, and the
     * pack branch is the only caller here that changes them.
     */
    protected CachedImageRes createImageRes(String id, WBImageRes.FitType fitType, String filePath, String filePath2) {
        CachedImageRes res = new CachedImageRes();
        res.setContext(context);
        res.setName(id);
        res.setIconFileName(filePath);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setImageFileName(filePath2);
        res.setImageType(WBRes.LocationType.ASSERT);
        res.setFitType(fitType);
        return res;
    }

    /**
     * Stores the color resource id rather than a resolved color, unlike createGradientRes, which
     * resolves its colors while building.
     */
    protected ColorRes createColorRes(String id, int colorId) {
        ColorRes colorRes = new ColorRes();
        colorRes.setContext(context);
        colorRes.setName(id);
        colorRes.setColorID(colorId);
        return colorRes;
    }

    /**
     * Both color ids are resolved through the context's resources at once, so an unknown id throws
     * Resources.NotFoundException while the list is being built. filetState is passed unchanged to
     * setFormat.
     */
    protected GradientRes createGradientRes(String id, String previewFilePath, int beginColor, int endColor,
                                            GradientDrawable.Orientation orientation, int filetState) {
        int[] gradientColors = new int[2];
        gradientColors[0] = context.getResources().getColor(beginColor);
        gradientColors[1] = context.getResources().getColor(endColor);
        GradientRes res = new GradientRes();
        res.setContext(context);
        res.setName(id);
        res.setIconFileName(previewFilePath);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setColors(gradientColors);
        res.setOrientation(orientation);
        res.setFormat(filetState);
        return res;
    }

}
