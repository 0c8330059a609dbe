/*
 * Describes one app entry in a recommendation list and builds such lists from JSON. parseList
 * walks every element of the root's "data" array in order, creates one item per element and copies
 * each key that is present and not JSON null into the matching field. It returns null for a
 * missing or empty array and for any failure on any element, so one malformed entry drops the
 * whole list. Items are plain holders; the views in this package read the name, description,
 * button labels and image paths through the getters.
 */
package org.obvivex.lib.recapp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendAppItem {
	
	private String beRecAppName = null;//应用名
	private String beRecAppPackageName = null;//应用包名
	private String beRecAppStartActivity = null;//启动地址
	private String iconPath = null;//应用图标
	private String imagePath = null;//应用图片
	private String appText = null;//应用描述
	private String okBtnText = null;//OK按钮
	private String cancelBtnText = null;//Cancel按钮
	private String idFlag = null;
	/**
	 * Kept as the raw string from JSON; parseList does not sort the list by it.
	 */
	private String beRecOrder = null;
	private String backup1 = null;
	private String backup2 = null;
	private String backup3 = null;
	private String backup4 = null;
	

	public static List<RecommendAppItem> parseList(JSONObject jsonRoot) {

		try {
			// A missing "data" key makes getJSONArray throw; the catch below turns that into null.
			JSONArray jsonArray = jsonRoot.getJSONArray("data");
			if (jsonArray == null) {
				return null;
			}
			// An empty array also yields null rather than an empty list, so callers must check for
			// null instead of testing the size.
			if (jsonArray.length() <= 0) {
				return null;
			}
			List<RecommendAppItem> list = new ArrayList<RecommendAppItem>();
			// Keeps JSON order: element i of "data" becomes list index i, so three objects give a
			// three-item list.
			for (int i = 0; i < jsonArray.length(); i++) {
				// getJSONObject throws if an element is not an object, and that aborts the whole
				// list.
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				RecommendAppItem mRecommendAppBaseInfo = new RecommendAppItem();
				// org.json's getString converts numbers and booleans to their string form, so a
				// value of 5 is stored as "5".
				if (!jsonObject.isNull("beRecAppName")) {
					mRecommendAppBaseInfo.setBeRecAppName(jsonObject.getString("beRecAppName"));
				}
				if (!jsonObject.isNull("beRecAppPackageName")) {
					mRecommendAppBaseInfo.setBeRecAppPackageName(jsonObject.getString("beRecAppPackageName"));
				}
				if (!jsonObject.isNull("beRecAppStartActivity")) {
					mRecommendAppBaseInfo.setBeRecAppStartActivity(jsonObject.getString("beRecAppStartActivity"));
				}
				if (!jsonObject.isNull("iconPath")) {
					mRecommendAppBaseInfo.setIconPath(jsonObject.getString("iconPath"));
				}
				if (!jsonObject.isNull("imagePath")) {
					mRecommendAppBaseInfo.setImagePath(jsonObject.getString("imagePath"));
				}
				if (!jsonObject.isNull("appText")) {
					mRecommendAppBaseInfo.setAppText(jsonObject.getString("appText"));
				}
				if (!jsonObject.isNull("okBtnText")) {
					mRecommendAppBaseInfo.setOkBtnText(jsonObject.getString("okBtnText"));
				}
				if (!jsonObject.isNull("cancelBtnText")) {
					mRecommendAppBaseInfo.setCancelBtnText(jsonObject.getString("cancelBtnText"));
				}
				if (!jsonObject.isNull("idFlag")) {
					mRecommendAppBaseInfo.setIdFlag(jsonObject.getString("idFlag"));
				}
				if (!jsonObject.isNull("beRecOrder")) {
					mRecommendAppBaseInfo.setBeRecOrder(jsonObject.getString("beRecOrder"));
				}
				if (!jsonObject.isNull("backup1")) {
					mRecommendAppBaseInfo.setBackup1(jsonObject.getString("backup1"));
				}
				if (!jsonObject.isNull("backup2")) {
					mRecommendAppBaseInfo.setBackup2(jsonObject.getString("backup2"));
				}
				if (!jsonObject.isNull("backup3")) {
					mRecommendAppBaseInfo.setBackup3(jsonObject.getString("backup3"));
				}
				if (!jsonObject.isNull("backup4")) {
					mRecommendAppBaseInfo.setBackup4(jsonObject.getString("backup4"));
				}
				
				// Added even when no keys matched, so an element {} yields an item with every
				// field null.
				list.add(mRecommendAppBaseInfo);
			}
			
			return list;
		} catch (Exception e) {
			return null;
		}

	}

	public String getBeRecAppName() {
		return beRecAppName;
	}

	public void setBeRecAppName(String beRecAppName) {
		this.beRecAppName = beRecAppName;
	}

	public String getBeRecAppPackageName() {
		return beRecAppPackageName;
	}

	public void setBeRecAppPackageName(String beRecAppPackageName) {
		this.beRecAppPackageName = beRecAppPackageName;
	}



	public String getAppText() {
		return appText;
	}

	public String getBeRecAppStartActivity() {
		return beRecAppStartActivity;
	}

	public void setBeRecAppStartActivity(String beRecAppStartActivity) {
		this.beRecAppStartActivity = beRecAppStartActivity;
	}
	
	
	public String getOkBtnText() {
		return okBtnText;
	}

	public void setAppText(String appText) {
		this.appText = appText;
	}

	public String getCancelBtnText() {
		return cancelBtnText;
	}

	public void setOkBtnText(String okBtnText) {
		this.okBtnText = okBtnText;
	}

	public String getIdFlag() {
		return idFlag;
	}

	public void setCancelBtnText(String cancelBtnText) {
		this.cancelBtnText = cancelBtnText;
	}



	public String getIconPath() {
		return iconPath;
	}

	public void setIdFlag(String idFlag) {
		this.idFlag = idFlag;
	}


	public String getImagePath() {
		return imagePath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}


	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setBeRecOrder(String beRecOrder) {
		this.beRecOrder = beRecOrder;
	}
	
	
	public void setBackup1(String backup1) {
		this.backup1 = backup1;
	}
	
	public void setBackup2(String backup2) {
		this.backup2 = backup2;
	}
	
	public void setBackup3(String backup3) {
		this.backup3 = backup3;
	}
	
	public void setBackup4(String backup4) {
		this.backup4 = backup4;
	}
	
}
