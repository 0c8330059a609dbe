/*
 * Holds the integer resource identifiers the sticker library passes to Android calls, split by
 * resource kind into nested classes for layouts, view ids, drawables and strings. Callers read
 * them as plain constants; the chooser view, for example, inflates view_tool_sticker and looks up
 * rl_root, sticker_group_list and view_pager. Each value has to equal the identifier the app's
 * resource table gives the same name. If it does not, inflate throws Resources.NotFoundException
 * and findViewById returns null. Every field is a static final int with a constant initializer, so
 * Java treats it as a compile-time constant, and a class that reads one keeps the value it was
 * built with until it is rebuilt.
 */
package com.obvivex.libsticker;

/**
 * The nested classes keep the names of different resource kinds apart, so one name can appear in
 * two of them with different values, as img_sticker_lock does in IdRes and DrawableRes.
 */
public final class ResourceIds {
    /**
     * Layout identifiers, used as the resource argument to LayoutInflater.inflate; a view id
     * passed there would not find the intended layout.
     */
    public static final class LayoutRes {
        /**
         * A public constructor, although nothing here needs an instance, since every member is
         * static.
         */
        public LayoutRes() {
        }

        /**
         * Each line pairs one layout name with its identifier; adding a layout means adding the
         * name together with the value the resource table gives it.
         */
        public static final int activity_main = 2131361830;
        public static final int progress_custom = 2131361928;


        /**
         * This sticker_gridview has a lowercase v, while IdRes.sticker_gridView has a capital V
         * and holds a view id, so both the letter case and the nested class decide which value is
         * read.
         */
        public static final int sticker_gridview = 2131361979;
        public static final int sticker2_icon_item = 2131361977;
        public static final int sticker_grid_fragment = 2131361978;



        public static final int sticker_lib_choose_view = 2131361982;
        public static final int sticker_lib_icon_grid_item = 2131361983;

        public static final int sticker_list_item = 2131361984;




        /**
         * StickerChooserView.init inflates this layout into the chooser itself. It has to contain
         * views with the ids rl_root, sticker_group_list and view_pager, or the chooser's lookups
         * return null and its setup throws NullPointerException.
         */
        public static final int view_tool_sticker = 2131362119;
        public static final int view_tool_sticker2 = 2131362120;
        public static final int view_selector_sticker = 2131362091;
        public static final int view_sticker_group_item = 2131362105;
        public static final int view_sticker_group_item_new = 2131362106;
        public static final int view_sticker_icon_item = 2131362107;
        public static final int activity_main_sticker = 2131361832;
        public static final int res_view_image_item = 2131361932;
        public static final int res_view_widget_selectitem = 2131361933;
		public static final int view_tool_sticker_new = 2131362121;

    }

    /**
     * IDs for Views
     */
    public static final class IdRes {
        /**
         * As in LayoutRes, an instance carries nothing, so read the fields through the class name.
         */
        public IdRes() {
        }

        /**
         * The root view of view_tool_sticker; the chooser treats any tap that reaches it as a back
         * request.
         */
        public static final int rl_root = 2131231476;

        public static final int list_item_image = 2131231321;
        public static final int list_item_select_img = 2131231322;
        public static final int container = 2131230905;
        public static final int progressBar = 2131231430;

        public static final int bg_function_area = 2131230796;
        public static final int imageNew = 2131231054;
        public static final int imgItemSelect = 2131231096;
        public static final int imageBackGround = 2131231050;
        public static final int imageLike = 2131231053;
        public static final int imageOverrideSelect = 2131231055;
        public static final int imageDownload = 2131231052;
        public static final int top = 2131231607;




        public static final int item_image = 2131231231;
        public static final int sticker_item_image = 2131231570;
        public static final int underline = 2131231705;
        public static final int layout_close = 2131231280;
        public static final int indicator = 2131231214;




        public static final int vBack = 2131231709;
        public static final int vChooseStickerBack = 2131231710;
        public static final int vMore = 2131231711;
        public static final int vTopBack = 2131231716;

        public static final int layout_ok = 2131231295;


        public static final int FrameLayout1 = 2131230727;
        public static final int FrameLayout1_share = 2131230728;




        public static final int sticker_img_icon = 2131231569;
        public static final int sticker_item_layout = 2131231571;
        public static final int sticker_item_text = 2131231572;

        public static final int sticker_top_label = 2131231573;
        public static final int img_sticker_new = 2131231200;
        public static final int img_sticker_lock = 2131231199;

        public static final int ly_group = 2131231349;
        public static final int ly_group_container = 2131231350;
        public static final int ly_bg = 2131231337;
        public static final int ly_line = 2131231358;
        public static final int lyLeftView = 2131231333;
        public static final int lyLeftBtn = 2131231332;

        public static final int backImg = 2131230781;

        public static final int textView1= 2131231591;
        public static final int img_imoji_1 = 2131231157;
        public static final int img_imoji_2 = 2131231158;
        public static final int img_imoji_3 = 2131231159;
        public static final int img_imoji_4 = 2131231160;
        public static final int img_imoji_5 = 2131231161;
        public static final int img_imoji_6 = 2131231162;
        public static final int frm_container = 2131230995;
        public static final int triangle = 2131231621;
        public static final int message = 2131231385;
        public static final int ly_gridview_container = 2131231348;
        public static final int group_horizontalListView = 2131231016;
        /**
         * pager and view_pager are distinct ids. The chooser looks up only view_pager, so a pager
         * given this id would not be found there.
         */
        public static final int pager = 2131231424;
        public static final int view_pager = 2131231730;
        /**
         * The chooser looks this view up as its group strip and casts it to WBHorizontalListView,
         * so the view with this id in view_tool_sticker must be of that type, or the cast throws
         * ClassCastException.
         */
        public static final int sticker_group_list = 2131231568;
        public static final int grid_view = 2131231013;
        public static final int group_grid = 2131231015;
        public static final int item_icon = 2131231229;
        public static final int item_layout = 2131231232;
        public static final int item_grid = 2131231227;
        public static final int item_text = 2131231252;
        /**
         * topbar, top_bar and top are three separate constants with different values; use the one
         * whose spelling matches the layout exactly.
         */
        public static final int topbar = 2131231618;
        public static final int sticker_gridView = 2131231567;
        public static final int spinnerImageView = 2131231552;
        public static final int top_bar = 2131231610;
        public static final int none = 2131231417;
        public static final int stickerBackImg = 2131231564;
        public static final int bottom = 2131230807;
        public static final int bottom_scroll_view = 2131230827;
        public static final int img_icon = 2131231156;
        public static final int layout_bg = 2131231278;
    }

    /**
     * IDs for Drawables
     */
    public static final class DrawableRes {
        /**
         * Drawable identifiers, for calls that load images by resource id; as in the other nested
         * classes, an instance holds nothing.
         */
        public DrawableRes() {
        }

        public static final int ic_launcher = 2131165506;
        public static final int square_back = 2131165853;
        public static final int square_back_press = 2131165856;
        public static final int back_new_version = 2131165273;
        public static final int back_new_version_press = 2131165275;
        public static final int top_back = 2131166001;
        public static final int xml_square_back = 2131166106;
        /**
         * Emoji drawables are declared in pairs, a name and the same name with _select, and each
         * member of a pair has its own value, so code that picks one by state has to name both.
         */
        public static final int emoji_one = 2131165477;
        public static final int emoji_one_select = 2131165478;
        public static final int emoji_two = 2131165483;
        public static final int emoji_two_select = 2131165484;
        public static final int emoji_three = 2131165481;
        public static final int emoji_three_select = 2131165482;
        public static final int emoji_four = 2131165475;
        public static final int emoji_four_select = 2131165476;
        public static final int emoji_five = 2131165473;
        public static final int emoji_five_select = 2131165474;
        public static final int emoji_six = 2131165479;
        public static final int emoji_six_select = 2131165480;
        public static final int blackimg = 2131165303;
        public static final int img_select_sticker = 2131165622;
        public static final int download = 2131165460;
        public static final int scale_rotate = 2131165791;
        public static final int sticker_group_icon_shape = 2131165950;
        public static final int sticker_group_icon_shape_press = 2131165951;



        public static final int translucent_background = 2131166004;


        public static final int sticker_del = 2131165949;
        public static final int process_dlg_anim = 2131165741;
        public static final int img_leftmenu_btn = 2131165599;
        public static final int xml_sticker_border_shape = 2131166115;
        public static final int custom_tab_indicator = 2131165451;
        public static final int custom_tab_indicator_divider = 2131165452;
        public static final int custom_tab_indicator_selected = 2131165453;
        public static final int custom_tab_indicator_selected_focused = 2131165454;
        public static final int custom_tab_indicator_selected_pressed = 2131165455;
        public static final int custom_tab_indicator_unselected = 2131165456;
        public static final int custom_tab_indicator_unselected_focused = 2131165457;
        public static final int custom_tab_indicator_unselected_pressed = 2131165458;
        public static final int vpi__tab_indicator = 2131166082;
        public static final int vpi__tab_selected_focused_holo = 2131166083;
        public static final int vpi__tab_selected_holo = 2131166084;
        public static final int vpi__tab_selected_pressed_holo = 2131166085;
        public static final int vpi__tab_unselected_focused_holo = 2131166086;
        public static final int vpi__tab_unselected_holo = 2131166087;
        public static final int vpi__tab_unselected_pressed_holo = 2131166088;
        public static final int btn_editphoto = 2131165318;
        public static final int btn_back_new_version = 2131165308;
        /**
         * These frame drawables are declared in the text order of their names (0, 1, 10, 11, then
         * 2 to 9), so anything that builds a sequence from them has to order by the number in the
         * name, not by declaration order.
         */
        public static final int process_dlg_icon_0 = 2131165742;
        public static final int process_dlg_icon_1 = 2131165743;
        public static final int process_dlg_icon_10 = 2131165744;
        public static final int process_dlg_icon_11 = 2131165745;
        public static final int process_dlg_icon_2 = 2131165746;
        public static final int process_dlg_icon_3 = 2131165747;
        public static final int process_dlg_icon_4 = 2131165748;
        public static final int process_dlg_icon_5 = 2131165749;
        public static final int process_dlg_icon_6 = 2131165750;
        public static final int process_dlg_icon_7 = 2131165751;
        public static final int process_dlg_icon_8 = 2131165752;
        public static final int process_dlg_icon_9 = 2131165753;
        public static final int sticker_new = 2131165953;
        public static final int sticker_zoom = 2131165954;
        public static final int progress_custom_bg = 2131165754;
        public static final int res_tranparent = 2131165770;
		/**
		 * imglike and imgnew are drawables, while IdRes.imageLike and IdRes.imageNew are view ids,
		 * so the two are not interchangeable even where the names look alike.
		 */
		public static final int imglike = 2131165642;
		public static final int imgnew = 2131165643;
        public static final int img_item_select = 2131165570;
        public static final int img_item_override_select = 2131165569;
		/**
		 * This has the same name as IdRes.img_sticker_lock but a different value; this one names a
		 * drawable and the IdRes one a view id.
		 */
		public static final int img_sticker_lock = 2131165631;


    }

    /**
     * IDs for String
     */
    public static final class StringRes {

        /**
         * StringRes declares no constructor, so Java supplies a public no-argument one, which
         * matches the explicit constructors of the other nested classes.
         */
        public static final int max_selected_sticker_cnt = 2131493112;
        public static final int sticker_top_label_text = 2131493229;
        public static final int back = 2131492924;
        public static final int stickers = 2131493230;

        public static final int tag_app_from = 2131493235;
        public static final int tag_made_with = 2131493236;
        public static final int menu_settings = 2131493115;
        public static final int star = 2131493226;
        public static final int heart = 2131493077;
        public static final int warning_failed_download = 2131493296;
        public static final int dlg_processing = 2131493032;
        public static final int alert_dialog_cancel = 2131492921;
        public static final int alert_dialog_ok = 2131492922;
        public static final int cute = 2131493022;
        /**
         * StickerManager labels its built-in emoji and heart groups with literal text, not with
         * these string resources, so editing these strings does not rename those groups.
         */
        public static final int emoji = 2131493038;
        public static final int warning_no_installed = 2131493302;
        public static final int warning_no_camera = 2131493299;
        public static final int warning_no_gallery = 2131493300;
        public static final int warning_no_memory = 2131493303;
        public static final int warning_no_image = 2131493301;

        public static final int warning_no_sd = 2131493304;
        public static final int warning_no_sdmemory = 2131493305;
        public static final int warning_failed_connectnet = 2131493295;
        public static final int warning_failed_save = 2131493297;
        public static final int warning_failed_wallpaper = 2131493298;
        public static final int warning_weichat_no_installed = 2131493306;


    }
}
