/*
 * Holds integer Android resource identifiers grouped by kind into nested Id, String, Style and
 * Integer classes, in the same shape as a generated R class, covering view ids, strings, styles
 * and one integer. Every field is a compile-time constant, so its value is inlined into code that
 * uses it and must match the identifiers in the packaged resources.
 */
package org.obvivex.resource;

public final class AppResource {
    public static final class Id {
        public static final int message=0x7f080299;
        public static final int spinnerImageView=0x7f080340;
    }
    /**
     * Inside AppResource this name hides java.lang.String, as Integer below hides
     * java.lang.Integer, so code here needing those types must qualify them.
     */
    public static final class String {
        public static final int alert_dialog_cancel=0x7f0c0039;
        public static final int alert_dialog_ok=0x7f0c003a;
        public static final int dlg_processing=0x7f0c00a8;
        public static final int menu_settings=0x7f0c00fb;
        public static final int tag_app_from=0x7f0c0173;
        public static final int tag_made_with=0x7f0c0174;
        public static final int warning_failed_connectnet=0x7f0c01af;
        public static final int warning_failed_download=0x7f0c01b0;
        public static final int warning_failed_save=0x7f0c01b1;
        public static final int warning_failed_wallpaper=0x7f0c01b2;
        public static final int warning_no_camera=0x7f0c01b3;
        public static final int warning_no_gallery=0x7f0c01b4;
        public static final int warning_no_image=0x7f0c01b5;
        public static final int warning_no_installed=0x7f0c01b6;
        public static final int warning_no_memory=0x7f0c01b7;
        public static final int warning_no_sd=0x7f0c01b8;
        public static final int warning_no_sdmemory=0x7f0c01b9;
        public static final int warning_weichat_no_installed=0x7f0c01ba;
    }
    public static final class Style {
        public static final int AppBaseTheme=0x7f0d000a;
        public static final int AppTheme=0x7f0d000b;
        public static final int Custom_Progress=0x7f0d00b2;
    }
    public static final class Integer {
        public static final int progress_custom=0x7f0a0088;
    }
}
