/*
 * Builds a fixed, ordered set of collage background choices and serves them by position. The
 * constructor fills the list once, choosing the set by type: type 0 gives 28 solid colors taken
 * from color resources, and type 1 gives white and black, then a "Color" tile, then 29 image
 * backgrounds, each with an icon file and a full image file. Two factory methods build every entry
 * with the same label styling (white text on a shared label background) and a caption derived from
 * an index argument. Both factories read the stored context, so it must be set before any entry is
 * built.
 */
package com.miribex.libcollage.widget.background;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.lib.resource.WBImageRes;
import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.resource.ColorRes;
import org.obvivex.lib.resource.manager.WBManager;

import com.miribex.libcollage.R;

/**
 * Supplies background choices to a WBManager consumer, which reads them by position through
 * getCount and getRes. List order is display order, so reordering the adds below changes which
 * entry a given position returns.
 */
public class BackgroundResList implements WBManager {
	/**
	 * Filled only by the constructor, so its size and contents do not change after construction.
	 * Any type other than 0 or 1 leaves it empty, and getCount then returns 0.
	 */
	private List<WBRes> drawableImgRes = new ArrayList<WBRes>();
	/**
	 * Shared by both factories. Each resource receives it, and the label background color is
	 * resolved through it.
	 */
	private Context context;

	/**
	 * type selects the set to build: 0 gives solid colors only, 1 gives the mixed color and image
	 * set, and any other value builds nothing.
	 */
	public BackgroundResList(Context context, int type){
		// Must be assigned before the first factory call, because createColorRes and
		// createImageRes both dereference context.
		this.context = context;
		drawableImgRes.clear();
		if(type==0){
			// The third argument only shapes the caption, since createColorRes shows index-1. This
			// first entry is labeled "C1", and the last type-0 entry (index 29) is labeled "C28".
			drawableImgRes.add(createColorRes("bg_fresh1",  R.color.collage_bg_fresh1,2));
			drawableImgRes.add(createColorRes("bg_fresh2", R.color.collage_bg_fresh2,3));
			drawableImgRes.add(createColorRes("bg_fresh3", R.color.collage_bg_fresh3,4));
			drawableImgRes.add(createColorRes("bg_fresh4", R.color.collage_bg_fresh4,5));
			drawableImgRes.add(createColorRes("bg_fresh5", R.color.collage_bg_fresh5,6));
			drawableImgRes.add(createColorRes("bg_fresh6", R.color.collage_bg_fresh6,7));
			drawableImgRes.add(createColorRes("bg_fresh7",  R.color.collage_bg_fresh7,8));
			drawableImgRes.add(createColorRes("bg_fresh8", R.color.collage_bg_fresh8,9));
			drawableImgRes.add(createColorRes("bg_fresh9", R.color.collage_bg_fresh9,10));
			drawableImgRes.add(createColorRes("bg_fresh10", R.color.collage_bg_fresh10,11));
			drawableImgRes.add(createColorRes("bg_fresh11", R.color.collage_bg_fresh11,12));
			drawableImgRes.add(createColorRes("bg_fresh12", R.color.collage_bg_fresh12,13));
			drawableImgRes.add(createColorRes("bg_fresh13", R.color.collage_bg_fresh13,14));
			drawableImgRes.add(createColorRes("bg_fresh14", R.color.collage_bg_fresh14,15));
			drawableImgRes.add(createColorRes("bg_fresh15", R.color.collage_bg_fresh15,16));
			drawableImgRes.add(createColorRes("bg_fresh16",  R.color.collage_bg_fresh16,17));
			drawableImgRes.add(createColorRes("bg_fresh17", R.color.collage_bg_fresh17,18));
			drawableImgRes.add(createColorRes("bg_fresh18", R.color.collage_bg_fresh18,19));
			drawableImgRes.add(createColorRes("bg_fresh19", R.color.collage_bg_fresh19,20));
			drawableImgRes.add(createColorRes("bg_fresh20", R.color.collage_bg_fresh20,21));
			drawableImgRes.add(createColorRes("bg_fresh21", R.color.collage_bg_fresh21,22));
			drawableImgRes.add(createColorRes("bg_fresh22", R.color.collage_bg_fresh22,23));
			drawableImgRes.add(createColorRes("bg_fresh23", R.color.collage_bg_fresh23,24));
			drawableImgRes.add(createColorRes("bg_fresh24", R.color.collage_bg_fresh24,25));
			drawableImgRes.add(createColorRes("bg_fresh25", R.color.collage_bg_fresh25,26));
			drawableImgRes.add(createColorRes("bg_fresh27", R.color.collage_bg_fresh27,27));
			drawableImgRes.add(createColorRes("bg_fresh28", R.color.collage_bg_fresh28,28));
			drawableImgRes.add(createColorRes("bg_fresh29", R.color.collage_bg_fresh29,29));
		}else if(type==1){
			// In type 1 the two solid colors come first and are captioned "C1" and "C2", from
			// indices 2 and 3.
			drawableImgRes.add(createColorRes("bg_fresh0",  R.color.white,2));
			drawableImgRes.add(createColorRes("bg_fresh30",  R.color.black,3));
			// color
			drawableImgRes.add(createImageRes("basic_color", WBImageRes.FitType.TITLE, "common_bg" + "/color_icon.png",
					"common_bg" + "/color_icon.png", -1));
			
			
			//basic_01
			drawableImgRes.add(createImageRes("basic_01", WBImageRes.FitType.TITLE, "common_bg" + "/basic/basic_61_i.png",
					"common_bg" + "/basic/basic_61.jpg", 0));
			// Image entries pass a zero-based index, so this one (index 1) is captioned "P2". The
			// "color" tile just above passes -1, which createImageRes turns into "Color" instead
			// of "P0". Most image entries share the name "basic_01", so the name does not tell
			// them apart; only position and caption do.
			drawableImgRes.add(createImageRes("basic_01", WBImageRes.FitType.TITLE, "common_bg" + "/basic/basic_62_i.png",
					"common_bg" + "/basic/basic_62.jpg", 1));
			
			// P3
			drawableImgRes.add(createImageRes("basic_01", WBImageRes.FitType.TITLE, "common_bg" + "/basic/basic_7_i.png",
					"common_bg" + "/basic/basic_7.jpg", 2));
			// P4
			drawableImgRes.add(createImageRes("basic_01", WBImageRes.FitType.TITLE, "common_bg" + "/basic/basic_70_i.png",
					"common_bg" + "/basic/basic_70.jpg", 3));
			// P5
			drawableImgRes.add(createImageRes("basic_01", WBImageRes.FitType.TITLE, "common_bg" + "/basic/basic_71_i.png",
					"common_bg" + "/basic/basic_71.jpg", 4));

			// P6
			drawableImgRes.add(createImageRes("basic_01", WBImageRes.FitType.SCALE, "common_bg" + "/basic/basic_16_i.png",
					"common_bg" + "/basic/basic_16.jpg", 5));
			// P7
			drawableImgRes.add(createImageRes("basic_01", WBImageRes.FitType.SCALE, "common_bg" + "/basic/basic_33_i.png",
					"common_bg" + "/basic/basic_33.jpg", 6));
			// P8
			drawableImgRes.add(createImageRes("basic_01", WBImageRes.FitType.SCALE, "common_bg" + "/basic/basic_32_i.png",
					"common_bg" + "/basic/basic_32.jpg", 7));

			// P9
			drawableImgRes.add(createImageRes("basic_01", WBImageRes.FitType.TITLE, "common_bg" + "/basic/basic_50_i.png",
					"common_bg" + "/basic/basic_50.jpg", 8));
			// P10
			drawableImgRes.add(createImageRes("basic_01", WBImageRes.FitType.TITLE, "common_bg" + "/basic/basic_51_i.png",
					"common_bg" + "/basic/basic_51.jpg", 9));
			// P11
			drawableImgRes.add(createImageRes("basic_01", WBImageRes.FitType.TITLE, "common_bg" + "/basic/basic_52_i.png",
					"common_bg" + "/basic/basic_52.jpg", 10));
			// P12
			drawableImgRes.add(createImageRes("basic_01", WBImageRes.FitType.TITLE, "common_bg" + "/basic/basic_53_i.png",
					"common_bg" + "/basic/basic_53.jpg", 11));
			// P13
			drawableImgRes.add(createImageRes("basic_01", WBImageRes.FitType.TITLE, "common_bg" + "/basic/basic_60_i.png",
					"common_bg" + "/basic/basic_60.jpg", 12));
			// P14
			drawableImgRes.add(createImageRes("basic_01", WBImageRes.FitType.SCALE, "common_bg" + "/basic/basic_20_i.png",
					"common_bg" + "/basic/basic_20.jpg", 13));
			// P15
			drawableImgRes.add(createImageRes("basic_01", WBImageRes.FitType.SCALE, "common_bg" + "/basic/basic_21_i.png",
					"common_bg" + "/basic/basic_21.jpg", 14));
			// P16
			drawableImgRes.add(createImageRes("basic_01", WBImageRes.FitType.SCALE, "common_bg" + "/basic/basic_22_i.png",
					"common_bg" + "/basic/basic_22.jpg", 15));
			// P17
			drawableImgRes.add(createImageRes("basic_01", WBImageRes.FitType.SCALE, "common_bg" + "/basic/basic_23_i.png",
					"common_bg" + "/basic/basic_23.jpg", 16));
			// P18
			drawableImgRes.add(createImageRes("basic_01", WBImageRes.FitType.SCALE, "common_bg" + "/basic/basic_24_i.png",
					"common_bg" + "/basic/basic_24.jpg", 17));
			// P19
			drawableImgRes.add(createImageRes("basic_01", WBImageRes.FitType.SCALE, "common_bg" + "/basic/basic_25_i.png",
					"common_bg" + "/basic/basic_25.jpg", 18));
			// P20
			drawableImgRes.add(createImageRes("basic_01", WBImageRes.FitType.SCALE, "common_bg" + "/basic/basic_26_i.png",
					"common_bg" + "/basic/basic_26.jpg", 19));
			// P21
			drawableImgRes.add(createImageRes("basic_01", WBImageRes.FitType.SCALE, "common_bg" + "/basic/basic_31_i.png",
					"common_bg" + "/basic/basic_31.jpg", 20));

			// The unlabeled entries continue the same caption sequence: index 21 here shows "P22".
			// Each entry passes either TITLE or SCALE as its fit type.
			drawableImgRes.add(createImageRes("basic_01", WBImageRes.FitType.SCALE, "common_bg" + "/basic/basic_40_i.png",
					"common_bg" + "/basic/basic_40.jpg", 21));
			drawableImgRes.add(createImageRes("basic_01", WBImageRes.FitType.SCALE, "common_bg" + "/basic/basic_41_i.png",
					"common_bg" + "/basic/basic_41.jpg", 22));
			drawableImgRes.add(createImageRes("basic_01", WBImageRes.FitType.SCALE, "common_bg" + "/basic/basic_42_i.png",
					"common_bg" + "/basic/basic_42.jpg", 23));
			drawableImgRes.add(createImageRes("basic_01", WBImageRes.FitType.SCALE, "common_bg" + "/basic/basic_43_i.png",
					"common_bg" + "/basic/basic_43.jpg", 24));
			drawableImgRes.add(createImageRes("basic_01", WBImageRes.FitType.SCALE, "common_bg" + "/basic/basic_44_i.png",
					"common_bg" + "/basic/basic_44.jpg", 25));
			drawableImgRes.add(createImageRes("basic_01", WBImageRes.FitType.SCALE, "common_bg" + "/basic/basic_45_i.png",
					"common_bg" + "/basic/basic_45.jpg", 26));   
			drawableImgRes.add(createImageRes("basic_01", WBImageRes.FitType.SCALE, "common_bg" + "/basic/basic_46_i.png",
                "common_bg" + "/basic/basic_46.jpg", 27)); 

             // Last type-1 entry, index 28, captioned "P29". Type 1 therefore holds 32 entries: 2
             // colors, 1 color tile and 29 images.
             drawableImgRes.add(createImageRes("basic_01", WBImageRes.FitType.SCALE, "common_bg" + "/basic/basic_30_i.png",
			"common_bg" + "/basic/basic_30.jpg", 28));
		}
	}
	
	@Override
	public int getCount() {
		// Gives 28 for type 0, 32 for type 1, and 0 for any other type.
		return drawableImgRes.size();
	}

	@Override
	public WBRes getRes(int position) {
		// There is no bounds check here. A position outside 0 to getCount()-1 makes ArrayList.get
		// throw IndexOutOfBoundsException.
		return drawableImgRes.get(position);
	}

	/**
	 * id becomes the resource name, and color is a color resource id rather than a color value; it
	 * is stored as given. The caption is "C" followed by index-1, so index 5 gives "C4".
	 */
	protected ColorRes createColorRes(String id, int color,int index) {
		ColorRes colorRes = new ColorRes();
		colorRes.setContext(context);
		colorRes.setName(id);
		colorRes.setColorID(color);
		colorRes.setTextContent("C" + (index-1));

		// The caption is always shown, in white. The same three styling calls appear in
		// createImageRes, so colors and images share one look in the picker.
		colorRes.setShowText(true);
		colorRes.setTextColor(Color.WHITE);
		// Resolved through the context each time an entry is built. Every entry of both kinds uses
		// this same label background.
		colorRes.setTextBackgroundColor( context.getResources().getColor(R.color.collage_new_text_bg_color));
		return colorRes;
	}
	/**
	 * img is the small icon path and img_hd the full image path. Both are marked with the ASSERT
	 * location type, so they are read from the same kind of location.
	 */
	protected WBImageRes createImageRes(String id, WBImageRes.FitType fitType,String img, String img_hd,int index) {
		WBImageRes imgRes = new WBImageRes();
		imgRes.setContext(context);
		imgRes.setName(id);
		imgRes.setIconFileName(img);
		imgRes.setIconType(WBRes.LocationType.ASSERT);
		imgRes.setImageFileName(img_hd);
		imgRes.setImageType(WBRes.LocationType.ASSERT);
		imgRes.setFitType(fitType);
		// -1 is the only value that yields the caption "Color". Any other index gets a one-based
		// "P" caption, for example 0 gives "P1" and 28 gives "P29".
		imgRes.setTextContent(index==-1?"Color":"P"+(index+1));
		
		imgRes.setShowText(true);
		imgRes.setTextColor(Color.WHITE);
		// Mirrors the label background set in createColorRes. Changing one without the other makes
		// color and image captions look different.
		imgRes.setTextBackgroundColor(context.getResources().getColor(R.color.collage_new_text_bg_color));
		return imgRes;
	}

}
