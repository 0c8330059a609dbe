/*
 * Holds one recommended-app record read from a JSON response. parse uses only the first element of
 * the root's "data" array and copies each optional string field that is present and not JSON null.
 * It returns null when the array is empty or when any read throws. The other members are plain
 * accessors, and some fields have only a setter.
 */
package org.obvivex.lib.recapp;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendAppInfo {

	public static RecommendAppInfo parse(JSONObject jsonRoot) {
		RecommendAppInfo info = new RecommendAppInfo();

		try {

			// getJSONArray throws when "data" is missing or is not an array, and the catch below
			// turns that into a null result.
			JSONArray jsonArray = jsonRoot.getJSONArray("data");
			if (jsonArray == null) {
				return null;
			}
			if (jsonArray.length() == 0) {
				return null;
			}

			JSONObject jsonObject = jsonArray.getJSONObject(0);
			// recid is required and must convert to an int, or the whole record becomes null; a
			// value of 42 is stored as "42".
			info.setRecId(String.valueOf(jsonObject.getInt("recid")));

			// Optional keys: a missing key or an explicit JSON null leaves the field null instead
			// of failing the parse.
			if (!jsonObject.isNull("recScheme")) {
				info.setRecScheme(jsonObject.getString("recScheme"));
			}
			if (!jsonObject.isNull("marketUrl")) {
				info.setMarketUrl(jsonObject.getString("marketUrl"));
			}
			if (!jsonObject.isNull("recAppId")) {
				info.setRecAppId(jsonObject.getString("recAppId"));
			}
			if (!jsonObject.isNull("desc")) {
				info.setDesc(jsonObject.getString("desc"));
			}
			if (!jsonObject.isNull("okText")) {
				info.setOkText(jsonObject.getString("okText"));
			}
			if (!jsonObject.isNull("recAppIconUrl")) {
				info.setIconUrl(jsonObject.getString("recAppIconUrl"));
			}
			if (!jsonObject.isNull("recAppImageUrl")) {
				info.setImageUrl(jsonObject.getString("recAppImageUrl"));
			}
			if (!jsonObject.isNull("giveUpText")) {
				info.setGiveUpText(jsonObject.getString("giveUpText"));
			}

		} catch (Exception e) {
			// Any failure discards the partly filled object, so callers get either a fully parsed
			// record or null.
			info = null;
		}

		return info;
	}

	public String getRecScheme() {
		return recScheme;
	}

	public void setRecId(String recId) {
		this.recId = recId;
	}

	public String getMarketUrl() {
		return marketUrl;
	}

	public void setRecScheme(String recScheme) {
		this.recScheme = recScheme;
	}

	public String getDesc() {
		return desc;
	}

	public void setMarketUrl(String marketUrl) {
		this.marketUrl = marketUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setRecAppId(String recAppId) {
		this.recAppId = recAppId;
	}

	public String getImageUrl() {
		return this.imageUrl;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setOkText(String okText) {

		this.okText = okText;

	}

	public void setGiveUpText(String giveUpText) {

		this.giveUpText = giveUpText;
	}

	public void setIconUrl(String iconUrl) {

		this.iconUrl = iconUrl;
	}

	public void setImageUrl(String imageUrl) {

		this.imageUrl = imageUrl;
	}

	private String recId;
	private String reserved1;
	private String reserved2;
	private String reserved3;
	private String reserved4;
	private String reserved5;
	private String reserved6;
	private String reserved7;
	private String recAppId;
	private String desc;
	private String okText;
	private String giveUpText;
	private String recScheme;
	private String iconUrl;
	private String imageUrl;
	private String marketUrl;
}
