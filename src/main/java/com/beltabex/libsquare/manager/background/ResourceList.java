/*
 * Builds a fixed, ordered catalogue of background resources for one type code and serves it
 * through the WBManager count and index lookups. Type 0 yields only solid colours taken from
 * colour resource ids. Type 1 starts with white and black, then a colour-icon entry, then numbered
 * image backgrounds read from assets. Any other code leaves the list empty. Two factory methods
 * set up each entry with the context, caption text and the shared white caption on a
 * resource-coloured background. As a result, the constructor only supplies names, colour ids,
 * asset paths and numbers.
 */
package com.beltabex.libsquare.manager.background;

import android.content.Context;
import android.graphics.Color;

import com.beltabex.libsquare.ResourceIds;
import com.beltabex.libsquare.ResourceIds.ColorIds;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.lib.resource.ColorRes;
import org.obvivex.lib.resource.WBImageRes.FitType;
import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.resource.WBRes.LocationType;
import org.obvivex.lib.resource.manager.WBManager;

public class ResourceList implements WBManager {
	/**
	 * The order of this list is the display order, since getRes indexes straight into it.
	 */
	private List<WBRes> items = new ArrayList<WBRes>();
	private Context context;

	public ResourceList(Context context, int type) {

		// The context is assigned first because both factory methods read colour resources through
		// it.
		this.context = context;

		items.clear();
		// The third argument only feeds the caption, which shows the index minus 1. So indices 2
		// to 26 are captioned C1 to C25.
		if (type == 0) {
			items.add(createFresh("bg_fresh1", ColorIds.libsquare_bg_fresh1, 2));
			items.add(createFresh("bg_fresh2", ColorIds.libsquare_bg_fresh2, 3));
			items.add(createFresh("bg_fresh3", ColorIds.libsquare_bg_fresh3, 4));
			items.add(createFresh("bg_fresh4", ColorIds.libsquare_bg_fresh4, 5));
			items.add(createFresh("bg_fresh5", ColorIds.libsquare_bg_fresh5, 6));
			items.add(createFresh("bg_fresh6", ColorIds.libsquare_bg_fresh6, 7));
			items.add(createFresh("bg_fresh7", ColorIds.libsquare_bg_fresh7, 8));
			items.add(createFresh("bg_fresh8", ColorIds.libsquare_bg_fresh8, 9));
			items.add(createFresh("bg_fresh9", ColorIds.libsquare_bg_fresh9, 10));
			items.add(createFresh("bg_fresh10", ColorIds.libsquare_bg_fresh10, 11));
			items.add(createFresh("bg_fresh11", ColorIds.libsquare_bg_fresh11, 12));
			items.add(createFresh("bg_fresh12", ColorIds.libsquare_bg_fresh12, 13));
			items.add(createFresh("bg_fresh13", ColorIds.libsquare_bg_fresh13, 14));
			items.add(createFresh("bg_fresh14", ColorIds.libsquare_bg_fresh14, 15));
			items.add(createFresh("bg_fresh15", ColorIds.libsquare_bg_fresh15, 16));
			items.add(createFresh("bg_fresh16", ColorIds.libsquare_bg_fresh16, 17));
			items.add(createFresh("bg_fresh17", ColorIds.libsquare_bg_fresh17, 18));
			items.add(createFresh("bg_fresh18", ColorIds.libsquare_bg_fresh18, 19));
			items.add(createFresh("bg_fresh19", ColorIds.libsquare_bg_fresh19, 20));
			items.add(createFresh("bg_fresh20", ColorIds.libsquare_bg_fresh20, 21));
			items.add(createFresh("bg_fresh21", ColorIds.libsquare_bg_fresh21, 22));
			items.add(createFresh("bg_fresh22", ColorIds.libsquare_bg_fresh22, 23));
			items.add(createFresh("bg_fresh23", ColorIds.libsquare_bg_fresh23, 24));
			items.add(createFresh("bg_fresh24", ColorIds.libsquare_bg_fresh24, 25));
			items.add(createFresh("bg_fresh25", ColorIds.libsquare_bg_fresh25, 26));

			// Names jump from bg_fresh25 to bg_fresh27, while the index carries on from 27. That
			// keeps the captions consecutive: bg_fresh27 is shown as C26 and bg_fresh29 as C28.
			items.add(createFresh("bg_fresh27", ColorIds.libsquare_bg_fresh27, 27));
			items.add(createFresh("bg_fresh28", ColorIds.libsquare_bg_fresh28, 28));
			items.add(createFresh("bg_fresh29", ColorIds.libsquare_bg_fresh29, 29));
		} else if (type == 1) {

			// White and black take indices 2 and 3, so they are captioned C1 and C2, the same
			// captions as the first two type-0 colours.
			items.add(createFresh("bg_fresh0", ColorIds.white, 2));
			items.add(createFresh("bg_fresh30", ColorIds.black, 3));

			// Index -1 is the only value that gives the caption "Color" instead of a P number.
			// This entry uses the same picture for both icon and full image.
			items.add(createImage("basic_color", FitType.TITLE, "common_bg/color_icon.png", "common_bg/color_icon.png", -1));
            // Each image entry pairs a small _i.png icon with a full .jpg. The caption is P
            // followed by the index plus 1, so index 0 shows as P1 and index 28 as P29. The
            // FitType argument is passed on to setFitType.
            items.add(createImage("basic_01", FitType.TITLE,
                    "common_bg/basic/basic_61_i.png",
                    "common_bg/basic/basic_61.jpg", 0));
            items.add(createImage("basic_01", FitType.TITLE,
                    "common_bg/basic/basic_62_i.png",
                    "common_bg/basic/basic_62.jpg", 1));

            items.add(createImage("basic_01", FitType.TITLE,
                    "common_bg/basic/basic_7_i.png",
                    "common_bg/basic/basic_7.jpg", 2));
            items.add(createImage("basic_01", FitType.TITLE,
                    "common_bg/basic/basic_70_i.png",
                    "common_bg/basic/basic_70.jpg", 3));
            items.add(createImage("basic_01", FitType.TITLE,
                    "common_bg/basic/basic_71_i.png",
                    "common_bg/basic/basic_71.jpg", 4));
            items.add(createImage("basic_01", FitType.SCALE,
                    "common_bg/basic/basic_16_i.png",
                    "common_bg/basic/basic_16.jpg", 5));
            items.add(createImage("basic_01", FitType.SCALE,
                    "common_bg/basic/basic_33_i.png",
                    "common_bg/basic/basic_33.jpg", 6));
            items.add(createImage("basic_01", FitType.SCALE,
                    "common_bg/basic/basic_32_i.png",
                    "common_bg/basic/basic_32.jpg", 7));
            items.add(createImage("basic_01", FitType.TITLE,
                    "common_bg/basic/basic_50_i.png",
                    "common_bg/basic/basic_50.jpg", 8));
			items.add(createImage("basic_01", FitType.TITLE,
					"common_bg/basic/basic_51_i.png",
					"common_bg/basic/basic_51.jpg", 9));
			items.add(createImage("basic_01", FitType.TITLE,
					"common_bg/basic/basic_52_i.png",
					"common_bg/basic/basic_52.jpg", 10));
			items.add(createImage("basic_01", FitType.TITLE,
					"common_bg/basic/basic_53_i.png",
					"common_bg/basic/basic_53.jpg", 11));
			items.add(createImage("basic_01", FitType.TITLE,
                    "common_bg/basic/basic_60_i.png",
                    "common_bg/basic/basic_60.jpg", 12));
            items.add(createImage("basic_01", FitType.SCALE,
                    "common_bg/basic/basic_20_i.png",
                    "common_bg/basic/basic_20.jpg", 13));
            items.add(createImage("basic_01", FitType.SCALE,
                    "common_bg/basic/basic_21_i.png",
                    "common_bg/basic/basic_21.jpg", 14));
            items.add(createImage("basic_01", FitType.SCALE,
                    "common_bg/basic/basic_22_i.png",
                    "common_bg/basic/basic_22.jpg", 15));
            items.add(createImage("basic_01", FitType.SCALE,
                    "common_bg/basic/basic_23_i.png",
                    "common_bg/basic/basic_23.jpg", 16));
            items.add(createImage("basic_01", FitType.SCALE,
                    "common_bg/basic/basic_24_i.png",
                    "common_bg/basic/basic_24.jpg", 17));
            items.add(createImage("basic_01", FitType.SCALE,
                    "common_bg/basic/basic_25_i.png",
                    "common_bg/basic/basic_25.jpg", 18));


            items.add(createImage("basic_01", FitType.SCALE,
                    "common_bg/basic/basic_26_i.png",
                    "common_bg/basic/basic_26.jpg", 19));
            items.add(createImage("basic_01", FitType.SCALE,
                    "common_bg/basic/basic_31_i.png",
                    "common_bg/basic/basic_31.jpg", 20));
            items.add(createImage("basic_01", FitType.SCALE,
                    "common_bg/basic/basic_40_i.png",
                    "common_bg/basic/basic_40.jpg", 21));
            items.add(createImage("basic_01", FitType.SCALE,
                    "common_bg/basic/basic_41_i.png",
                    "common_bg/basic/basic_41.jpg", 22));
            items.add(createImage("basic_01", FitType.SCALE,
                    "common_bg/basic/basic_42_i.png",
                    "common_bg/basic/basic_42.jpg", 23));
            items.add(createImage("basic_01", FitType.SCALE,
                    "common_bg/basic/basic_43_i.png",
                    "common_bg/basic/basic_43.jpg", 24));
            items.add(createImage("basic_01", FitType.SCALE,
                    "common_bg/basic/basic_44_i.png",
                    "common_bg/basic/basic_44.jpg", 25));
            items.add(createImage("basic_01", FitType.SCALE,
                    "common_bg/basic/basic_45_i.png",
                    "common_bg/basic/basic_45.jpg", 26));
            items.add(createImage("basic_01", FitType.SCALE,
                    "common_bg/basic/basic_46_i.png",
                    "common_bg/basic/basic_46.jpg", 27));
			items.add(createImage("basic_01", FitType.SCALE,
					"common_bg/basic/basic_30_i.png",
					"common_bg/basic/basic_30.jpg", 28));

		}

	}

	/**
	 * Both the icon and the full image are marked as asset locations rather than CACHE.
	 * FileImageRes therefore passes their loading to its parent class instead of its file-path
	 * decoder.
	 */
	protected FileImageRes createImage(String name, FitType type, String iconUrl,
			String resUrl, int index) {
		FileImageRes image = new FileImageRes();
		image.setContext(context);

		image.setName(name);

		image.setIconFileName(iconUrl);
		image.setIconType(LocationType.ASSERT);
		image.setImageFileName(resUrl);
		image.setImageType(LocationType.ASSERT);

		image.setFitType(type);
		// The -1 check is the only special case; every other index, including 0, produces a P
		// caption.
		if (index == -1) {
			image.setTextContent("Color");
		} else {
			image.setTextContent("P" + (index + 1));
		}

		image.setShowText(true);

		image.setTextColor(Color.WHITE);
		// The caption background is looked up through the context, so calling this before the
		// context field is set would fail on a null context.
		image.setTextBackgroundColor(context.getResources().getColor(
				ResourceIds.ColorIds.new_text_bg_color));

		return image;
	}

	/**
	 * Unlike createImage, a colour entry stores only a colour resource id and its caption, with no
	 * file names or fit type.
	 */
	protected ColorRes createFresh(String name, int colorId, int index) {
		ColorRes image = new ColorRes();
		image.setContext(context);

		image.setName(name);
		image.setColorID(colorId);

		// For example, index 2 gives "C1" and index 29 gives "C28".
		image.setTextContent("C" + (index - 1));
		image.setShowText(true);

		image.setTextColor(Color.WHITE);
		image.setTextBackgroundColor(context.getResources().getColor(
				ResourceIds.ColorIds.new_text_bg_color));

		return image;
	}

	@Override
	public int getCount() {
		// Reflects the constructor's list: 0 for an unknown type code.
		return items.size();
	}

	@Override
	public WBRes getRes(int index) {
		// Indexes the list directly, so an index outside 0 to getCount() - 1 throws
		// IndexOutOfBoundsException, as List.get does.
		return items.get(index);
	}

}
