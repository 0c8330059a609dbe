package org.obvivex.lib.util;

/**
 * A short key that stands for an app, made from its package name.
 */
public class PackageKeys {
	public static String fromPackageName(String packageName) {
		return Integer.toHexString(packageName.hashCode());
	}
}
