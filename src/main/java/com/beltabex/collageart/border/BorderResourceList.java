/*
 * Fixed catalogue of eleven asset-based frame borders, served through the WBManager count and
 * index interface. Entry b00 has an icon but empty edge paths and zero padding. Entries b01 to b10
 * each name nine images under border/borderNN/ (icon, four edges, four corners) and take padding
 * from the PADDINGS row one below their number.
 */
package com.beltabex.collageart.border;

import android.content.Context;

import com.beltabex.libsquare.manager.res.border.BorderRes;
import com.beltabex.libsquare.manager.res.border.EResType;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.resource.manager.WBManager;

public class BorderResourceList implements WBManager {
	/**
	 * Insertion order is the index order, so index 0 is b00 and index 10 is b10.
	 */
	List<BorderRes>	borders	= new ArrayList<BorderRes>();

	/**
	 * Each row is left, top, right, bottom, matching the padding parameters of createBorder; row k
	 * belongs to border number k+1.
	 */
	public static final  int[][] PADDINGS = {
					{20,30,20,30},
					{14,14,14,14},
					{8,8,8,8},
					{10,4,10,4},
					{4,4,4,4},
					{15,15,15,15},
					{40,40,40,40},
					{80,70,80,70},
					{28,28,28,28},
					{30,30,30,30}
	};


	public BorderResourceList(Context context) {
		super();

		BorderRes res = createBorder(context,
						"b00",
						"border/border00/icon.png",
						"","","","","","","","",
						0,0,0,0);
		borders.add(res);

		// Joins to "01", the two-digit form used in ids and asset folder names.
		String id = "0"+String.valueOf(1);
		res = createBorder(context,
						"b"+id,
						"border/border"+id+"/icon.png",
						"border/border"+id+"/l.png",
						"border/border"+id+"/r.png",
						"border/border"+id+"/t.png",
						"border/border"+id+"/b.png",
						"border/border"+id+"/l-t.png",
						"border/border"+id+"/r-t.png",
						"border/border"+id+"/l-b.png",
						"border/border"+id+"/r-b.png",
						PADDINGS[0][0],PADDINGS[0][1],PADDINGS[0][2],PADDINGS[0][3]);
		borders.add(res);

		id = "0"+String.valueOf(2);
		res = createBorder(context,
						"b"+id,
						"border/border"+id+"/icon.png",
						"border/border"+id+"/l.png",
						"border/border"+id+"/r.png",
						"border/border"+id+"/t.png",
						"border/border"+id+"/b.png",
						"border/border"+id+"/l-t.png",
						"border/border"+id+"/r-t.png",
						"border/border"+id+"/l-b.png",
						"border/border"+id+"/r-b.png",
						PADDINGS[1][0],PADDINGS[1][1],PADDINGS[1][2],PADDINGS[1][3]);
		borders.add(res);

		id = "0"+String.valueOf(3);
		res = createBorder(context,
						"b"+id,
						"border/border"+id+"/icon.png",
						"border/border"+id+"/l.png",
						"border/border"+id+"/r.png",
						"border/border"+id+"/t.png",
						"border/border"+id+"/b.png",
						"border/border"+id+"/l-t.png",
						"border/border"+id+"/r-t.png",
						"border/border"+id+"/l-b.png",
						"border/border"+id+"/r-b.png",
						PADDINGS[2][0],PADDINGS[2][1],PADDINGS[2][2],PADDINGS[2][3]);
		borders.add(res);

		// Covers numbers 4 to 10: i=4 gives id "04" with PADDINGS[3] = {10,4,10,4}, and i=10 gives
		// "10" with no leading zero and PADDINGS[9] = {30,30,30,30}.
		for (int i = 4; i <= 10; i++) {
			id = i < 10 ? "0"+String.valueOf(i):String.valueOf(i);
			res = createBorder(context,
							"b"+id,
							"border/border"+id+"/icon.png",
							"border/border"+id+"/l.png",
							"border/border"+id+"/r.png",
							"border/border"+id+"/t.png",
							"border/border"+id+"/b.png",
							"border/border"+id+"/l-t.png",
							"border/border"+id+"/r-t.png",
							"border/border"+id+"/l-b.png",
							"border/border"+id+"/r-b.png",
							 PADDINGS[i-1][0],PADDINGS[i-1][1],PADDINGS[i-1][2],PADDINGS[i-1][3]);
			borders.add(res);
		}
	}

	/**
	 * Builds one border whose icon and images are read from assets; corner paths arrive as lt, rt,
	 * lb, rb and each goes to its matching setter.
	 */
	private BorderRes createBorder(Context context, String resName, String icon,
			String l, 
			String r, 
			String t, 
			String b, 
			String lt, 
			String rt, 
			String lb, 
			String rb, 
			int padingLeft,
			int padingTop,
			int padingRight,
			int padingBottom) {
		BorderRes wb = new BorderRes(context);
		wb.setResType(EResType.ASSET);
		wb.setName(resName);
		wb.setIconFileName(icon);
		wb.setIconType(WBRes.LocationType.ASSERT);
		wb.setImageType(WBRes.LocationType.ASSERT);
		wb.setLeftPath(l);
		wb.setRightPath(r);
		wb.setTopPath(t);
		wb.setBottomPath(b);
		wb.setLeftTopPath(lt);
		wb.setLeftBottomPath(lb);
		wb.setRightTopPath(rt);
		wb.setRightBottomPath(rb);

		wb.setPaddingLeft(padingLeft);
		wb.setPaddingTop(padingTop);
		wb.setPaddingRight(padingRight);
		wb.setPaddingBottom(padingBottom);
		
		return wb;
	}

	@Override
	public int getCount() {
		// Always 11, set up in the constructor.
		return borders.size();
	}

	@Override
	public WBRes getRes(int index) {
		// An index outside 0 to 10 makes ArrayList.get throw IndexOutOfBoundsException.
		return borders.get(index);
	}
}
