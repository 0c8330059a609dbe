/*
 * Builds a fixed list of eleven border styles from app assets and serves them by index through the
 * WBManager interface. Entry 0 has only an icon, empty image paths and zero padding. Entries 1 to
 * 10 each point at nine images under border/borderNN: an icon, four sides and four corners. Each
 * of these takes its padding from paddings row N-1. The constructor fills the whole list, so
 * getCount and getRes only read it.
 */
package com.beltabex.libsquare.manager;

import android.content.Context;

import com.beltabex.libsquare.manager.res.border.BorderRes;
import com.beltabex.libsquare.manager.res.border.EResType;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.resource.manager.WBManager;

public class BorderManager implements WBManager {
	/**
	 * Kept in creation order, so a list index equals the NN number of the folder; for example,
	 * index 7 is b07.
	 */
	List<BorderRes> borders = new ArrayList<BorderRes>();

	/**
	 * One row per numbered border, in left, top, right, bottom order. Row k is used by border k+1,
	 * so the table needs at least ten rows for the loop below.
	 */
	public static final int[][] paddings = {
			{ 20, 30, 20, 30 },
			{ 14, 14, 14, 14 },
			{ 8, 8, 8, 8 },
			{ 10, 4, 10, 4 },
			{ 4, 4, 4, 4 },
			{ 15, 15, 15, 15 },
			{ 40, 40, 40, 40 },
			{ 80, 70, 80, 70 }, 
			{ 28, 28, 28, 28 },
			{ 30, 30, 30, 30 } };

	public BorderManager(Context context) {
		// Empty strings are passed for all eight edge and corner paths, and all four paddings are
		// 0.
		BorderRes border0 = createBorder(context, "b00",
				"border/border00/icon.png", "", "", "", "", "", "", "", "",
				0, 0, 0, 0);
		borders.add(border0);

		// Yields "01", which gives the name b01, the folder border/border01 and padding row 0: 20,
		// 30, 20, 30.
		String path1 = "0" + String.valueOf(1);
		int left1 = paddings[0][0];
		int top1 = paddings[0][1];
		int right1 = paddings[0][2];
		int bottom1 = paddings[0][3];
		BorderRes res1 = createBorder(context, "b" + path1, "border/border"
				+ path1 + "/icon.png", "border/border" + path1 + "/l.png",
				"border/border" + path1 + "/r.png", "border/border" + path1
						+ "/t.png", "border/border" + path1 + "/b.png",
				"border/border" + path1 + "/l-t.png", "border/border" + path1
						+ "/r-t.png", "border/border" + path1 + "/l-b.png",
				"border/border" + path1 + "/r-b.png", left1, top1, right1,
				bottom1);
		borders.add(res1);

		String path2 = "0" + String.valueOf(2);
		int left2 = paddings[1][0];
		int top2 = paddings[1][1];
		int right2 = paddings[1][2];
		int bottom2 = paddings[1][3];
		BorderRes res2 = createBorder(context, "b" + path2, "border/border"
				+ path2 + "/icon.png", "border/border" + path2 + "/l.png",
				"border/border" + path2 + "/r.png", "border/border" + path2
						+ "/t.png", "border/border" + path2 + "/b.png",
				"border/border" + path2 + "/l-t.png", "border/border" + path2
						+ "/r-t.png", "border/border" + path2 + "/l-b.png",
				"border/border" + path2 + "/r-b.png", left2, top2, right2,
				bottom2);
		borders.add(res2);

		String path3 = "0" + String.valueOf(3);
		int left3 = paddings[2][0];
		int top3 = paddings[2][1];
		int right3 = paddings[2][2];
		int bottom3 = paddings[2][3];
		BorderRes res3 = createBorder(context, "b" + path3, "border/border"
				+ path3 + "/icon.png", "border/border" + path3 + "/l.png",
				"border/border" + path3 + "/r.png", "border/border" + path3
						+ "/t.png", "border/border" + path3 + "/b.png",
				"border/border" + path3 + "/l-t.png", "border/border" + path3
						+ "/r-t.png", "border/border" + path3 + "/l-b.png",
				"border/border" + path3 + "/r-b.png", left3, top3, right3,
				bottom3);
		borders.add(res3);

		// Borders 4 to 10 follow the same pattern. The zero prefix is added only below 10, so i =
		// 9 gives "09", while i = 10 gives "10" and uses row 9, with 30 on every side.
		for (int i = 4; i <= 10; i++) {
			String prefix = "";
			if (i < 10)
				prefix = "0";

			String path = prefix + String.valueOf(i);
			int left = paddings[i - 1][0];
			int top = paddings[i - 1][1];
			int right = paddings[i - 1][2];
			int bottom = paddings[i - 1][3];
			BorderRes res = createBorder(context, "b" + path, "border/border"
					+ path + "/icon.png", "border/border" + path + "/l.png",
					"border/border" + path + "/r.png", "border/border" + path
							+ "/t.png", "border/border" + path + "/b.png",
					"border/border" + path + "/l-t.png", "border/border" + path
							+ "/r-t.png", "border/border" + path + "/l-b.png",
					"border/border" + path + "/r-b.png", left, top, right,
					bottom);
			borders.add(res);
		}
	}

	/**
	 * Copies the given paths and paddings onto a new asset-backed BorderRes and marks both the
	 * icon and the images as asset locations. Callers pass the corners in left-top, right-top,
	 * left-bottom, right-bottom order, matching the parameter order.
	 */
	private BorderRes createBorder(Context context, String borderName,
			String borderIconPath, String borderLPath, String borderRPath,
			String borderTPath, String borderBPath, String borderLTPath,
			String borderRTPath, String borderLBPath, String borderRBPath,
			int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
		BorderRes res = new BorderRes(context);
		res.setResType(EResType.ASSET);
		res.setName(borderName);
		res.setIconFileName(borderIconPath);

		res.setIconType(WBRes.LocationType.ASSERT);
		res.setImageType(WBRes.LocationType.ASSERT);
		res.setLeftPath(borderLPath);
		res.setRightPath(borderRPath);
		res.setTopPath(borderTPath);
		res.setBottomPath(borderBPath);
		res.setLeftTopPath(borderLTPath);
		res.setLeftBottomPath(borderLBPath);
		res.setRightTopPath(borderRTPath);
		res.setRightBottomPath(borderRBPath);

		res.setPaddingLeft(paddingLeft);
		res.setPaddingTop(paddingTop);
		res.setPaddingRight(paddingRight);
		res.setPaddingBottom(paddingBottom);

		return res;
	}

	@Override
	public int getCount() {
		return borders.size();
	}

	/**
	 * Valid indices run from 0 to getCount() - 1; any other index makes ArrayList.get throw
	 * IndexOutOfBoundsException.
	 */
	@Override
	public WBRes getRes(int i) {
		return borders.get(i);
	}
}
