/*
 * Preference group and key names under which the sticker manager reads its config and the
 * per-group lock records.
 */
package com.obvivex.libsticker.loader.config;

public class ConfigKeys {
	static boolean initialized = false;
	public static String stickerConfigKey = "stickerconfig";
	public static String configKey = "config";

	public static String lockItemNameKey="lockitemname";
	public static String lockAdPkgNameKey="lock_ad_pkg_name";
}
