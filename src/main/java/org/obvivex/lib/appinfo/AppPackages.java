package org.obvivex.lib.appinfo;

/**
 * Package names of the apps that pictures are shared to.
 */
public class AppPackages {
    public static final String INSTAGRAM = "com.instagram.android";
    public static final String FACEBOOK = "com.facebook.katana";
    public static final String TWITTER = "com.twitter.android";
    public static final String WHATSAPP = "com.whatsapp";
}
