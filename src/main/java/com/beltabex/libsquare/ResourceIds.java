/*
 * Holds the square editor's layout, view id, drawable, string and color resource ids as static int
 * fields, each copied one to one from the app's generated R class. Nothing is computed here: every
 * field only mirrors one R field, so callers reach R's values through this class's package. A
 * resource renamed or removed in R stops this file from compiling, which shows where the editor's
 * code must change. When R's fields are compile-time constants, these fields are too, and javac
 * copies their values into each caller, so callers must be rebuilt whenever R changes.
 */
package com.beltabex.libsquare;

import com.photoart.squareart.collagemaker.R;

/**
 * The resource ids the square editor uses, each read from the app's R, under the three spellings
 * its files use.
 */
public final class ResourceIds {

	/**
	 * Layout ids in R.layout used by the square editor. The lowercase name lets callers write
	 * ResourceIds.layout.x the same way they would write R.layout.x.
	 */
	public static final class layout {
		public static final int square_activity_size = R.layout.square_activity_size;
		public static final int square_sel_filter = R.layout.square_sel_filter;
		public static final int square_view_bottom_bar = R.layout.square_view_bottom_bar;
		public static final int square_view_gradient_icon_item = R.layout.square_view_gradient_icon_item;
		public static final int square_view_image_bg_view = R.layout.square_view_image_bg_view;
		public static final int square_view_selector_gradient = R.layout.square_view_selector_gradient;
		public static final int square_view_size_common = R.layout.square_view_size_common;
		public static final int square_view_size_edit = R.layout.square_view_size_edit;
		public static final int square_view_size_filter = R.layout.square_view_size_filter;
		public static final int square_view_square_frame = R.layout.square_view_square_frame;
		public static final int square_view_template_effect = R.layout.square_view_template_effect;
		public static final int square_view_tools = R.layout.square_view_tools;
		public static final int square_view_top_bar = R.layout.square_view_top_bar;
	}

	/**
	 * View ids from R.id. Java tells id, Id and IdIds apart by spelling, so each is its own class,
	 * and a caller must use the class that declares the field it needs.
	 */
	public static final class id {
		/**
		 * Holds the same R value as IdIds.FrameLayout1, because both read R.id.FrameLayout1; two
		 * views may share one id only if each lookup happens within its own layout.
		 */
		public static final int FrameLayout1 = R.id.FrameLayout1;
		public static final int ad_banner = R.id.ad_banner;
		public static final int bg = R.id.bg;
		public static final int bg_function_area = R.id.bg_function_area;
		public static final int bottom_button_fl = R.id.bottom_button_fl;
		public static final int bottom_common = R.id.bottom_common;
		public static final int bottom_edit = R.id.bottom_edit;
		public static final int bottom_effect = R.id.bottom_effect;
		public static final int bottom_picker = R.id.bottom_picker;
		public static final int bottom_sticker = R.id.bottom_sticker;
		public static final int color_layout = R.id.color_layout;
		public static final int common_toolbar_container = R.id.common_toolbar_container;
		public static final int editToolView = R.id.editToolView;
		public static final int effect_button_filter = R.id.effect_button_filter;
		public static final int effect_img_filter = R.id.effect_img_filter;
		public static final int effect_img_shot = R.id.effect_img_shot;
		public static final int effect_tool_layout = R.id.effect_tool_layout;
		public static final int horizontalGradientListView = R.id.horizontalGradientListView;
		public static final int horizontalListView1 = R.id.horizontalListView1;
		public static final int horizontalListView2 = R.id.horizontalListView2;
		public static final int horizontalListView22 = R.id.horizontalListView22;
		public static final int image_container = R.id.image_container;
		public static final int img_add = R.id.img_add;
		public static final int img_blur = R.id.img_blur;
		/**
		 * Also mirrored as IdIds.img_icon; both fields always hold the same value.
		 */
		public static final int img_icon = R.id.img_icon;
		public static final int img_scaletype = R.id.img_scaletype;
		public static final int img_shadow = R.id.img_shadow;
		public static final int item_blur = R.id.item_blur;
		public static final int item_gradient = R.id.item_gradient;
		public static final int item_mirrorH = R.id.item_mirrorH;
		public static final int item_mirrorV = R.id.item_mirrorV;
		public static final int item_mosaic = R.id.item_mosaic;
		public static final int item_narrow = R.id.item_narrow;
		public static final int item_orignial = R.id.item_orignial;
		public static final int item_reset = R.id.item_reset;
		public static final int item_right90 = R.id.item_right90;
		public static final int item_scaletype = R.id.item_scaletype;
		public static final int item_shadow = R.id.item_shadow;
		public static final int item_straw = R.id.item_straw;
		public static final int item_zoom = R.id.item_zoom;
		public static final int layout_mask = R.id.layout_mask;
		public static final int layout_pager = R.id.layout_pager;
		public static final int libsquare_bottom_bar = R.id.libsquare_bottom_bar;
		public static final int libsquare_bottom_label = R.id.libsquare_bottom_label;
		public static final int ly_back = R.id.ly_back;
		public static final int ly_bg = R.id.ly_bg;
		public static final int ly_common = R.id.ly_common;
		public static final int ly_edit = R.id.ly_edit;
		public static final int ly_filter = R.id.ly_filter;
		public static final int ly_op = R.id.ly_op;
		public static final int ly_seekbar_background = R.id.ly_seekbar_background;
		public static final int ly_share = R.id.ly_share;
		public static final int ly_sticker = R.id.ly_sticker;
		public static final int root_layout = R.id.root_layout;
		public static final int rotate_gradient = R.id.rotate_gradient;
		public static final int seekbar_background = R.id.seekbar_background;
		public static final int seekbar_gradient = R.id.seekbar_gradient;
		public static final int seekbarlayout = R.id.seekbarlayout;
		public static final int show_text_view = R.id.show_text_view;
		public static final int size = R.id.size;
		public static final int text_root = R.id.text_root;
		public static final int toolbar = R.id.toolbar;
		public static final int top_Bar = R.id.top_Bar;
		public static final int txt_scaletype = R.id.txt_scaletype;
		public static final int txtmessage = R.id.txtmessage;
		public static final int vScrollclose = R.id.vScrollclose;
		public static final int vTopBack = R.id.vTopBack;
		public static final int viewSelectorFilter = R.id.viewSelectorFilter;
	}

	/**
	 * Drawable ids from R.drawable, used for the seek bar, the bottom bar items and the scale type
	 * and shadow buttons.
	 */
	public static final class drawable {
		public static final int effect_frosted_glass_seekbar = R.drawable.effect_frosted_glass_seekbar;
		public static final int effect_frosted_glass_seekthumb = R.drawable.effect_frosted_glass_seekthumb;
		public static final int img_bottom_item_bg = R.drawable.img_bottom_item_bg;
		public static final int img_bottom_item_select = R.drawable.img_bottom_item_select;
		public static final int square_img_common_scaletype_fill = R.drawable.square_img_common_scaletype_fill;
		public static final int square_img_common_scaletype_inside = R.drawable.square_img_common_scaletype_inside;
		public static final int square_img_shadow = R.drawable.square_img_shadow;
		public static final int square_img_shadow_pressed = R.drawable.square_img_shadow_pressed;
	}

	/**
	 * String ids from R.string; they are resource ids, so callers pass them to a Context or
	 * Resources method to get the text.
	 */
	public static final class string {
		public static final int common_scale_fill = R.string.common_scale_fill;
		public static final int common_scale_inside = R.string.common_scale_inside;
		public static final int max_sticker_toast = R.string.max_sticker_toast;
		public static final int pic_not_exist = R.string.pic_not_exist;
		public static final int take_pic_fail = R.string.take_pic_fail;
	}

	/**
	 * Holds the one layout id that callers reach under this capitalised spelling; its value comes
	 * from R.layout like the fields in layout.
	 */
	public static final class Layout {
		public static final int square_view_size = R.layout.square_view_size;
	}

	/**
	 * The second spelling for view ids. These ids are not repeated in id, so code that uses them
	 * must name Id.
	 */
	public static final class Id {
		public static final int img_bg = R.id.img_bg;
		public static final int img_facial = R.id.img_facial;
		public static final int img_pic = R.id.img_pic;
		public static final int img_pointer = R.id.img_pointer;
	}

	/**
	 * Layout ids under the LayoutIds spelling; the value is read from R.layout.
	 */
	public static final class LayoutIds {
		public static final int square_view_image_bg_icon_item = R.layout.square_view_image_bg_icon_item;
	}

	/**
	 * View ids under the IdIds spelling. FrameLayout1 and img_icon repeat fields of id and read
	 * the same R fields, so the two spellings give equal values.
	 */
	public static final class IdIds {
		public static final int FrameLayout1 = R.id.FrameLayout1;
		public static final int img_icon = R.id.img_icon;
		public static final int img_text = R.id.img_text;
		public static final int img_text_container = R.id.img_text_container;
	}

	/**
	 * Color ids from R.color. They are resource ids, not ARGB values, so callers resolve them
	 * through the app's resources before drawing with them.
	 */
	public static final class ColorIds {
		public static final int black = R.color.black;
		/**
		 * The gradient colors come in numbered pairs, _1 and _2, from 1 to 30; a caller that
		 * builds a gradient from pair n takes both fields with the same n.
		 */
		public static final int com_bg_gradient_1_1 = R.color.com_bg_gradient_1_1;
		public static final int com_bg_gradient_1_2 = R.color.com_bg_gradient_1_2;
		public static final int com_bg_gradient_2_1 = R.color.com_bg_gradient_2_1;
		public static final int com_bg_gradient_2_2 = R.color.com_bg_gradient_2_2;
		public static final int com_bg_gradient_3_1 = R.color.com_bg_gradient_3_1;
		public static final int com_bg_gradient_3_2 = R.color.com_bg_gradient_3_2;
		public static final int com_bg_gradient_4_1 = R.color.com_bg_gradient_4_1;
		public static final int com_bg_gradient_4_2 = R.color.com_bg_gradient_4_2;
		public static final int com_bg_gradient_5_1 = R.color.com_bg_gradient_5_1;
		public static final int com_bg_gradient_5_2 = R.color.com_bg_gradient_5_2;
		public static final int com_bg_gradient_6_1 = R.color.com_bg_gradient_6_1;
		public static final int com_bg_gradient_6_2 = R.color.com_bg_gradient_6_2;
		public static final int com_bg_gradient_7_1 = R.color.com_bg_gradient_7_1;
		public static final int com_bg_gradient_7_2 = R.color.com_bg_gradient_7_2;
		public static final int com_bg_gradient_8_1 = R.color.com_bg_gradient_8_1;
		public static final int com_bg_gradient_8_2 = R.color.com_bg_gradient_8_2;
		public static final int com_bg_gradient_9_1 = R.color.com_bg_gradient_9_1;
		public static final int com_bg_gradient_9_2 = R.color.com_bg_gradient_9_2;
		public static final int com_bg_gradient_10_1 = R.color.com_bg_gradient_10_1;
		public static final int com_bg_gradient_10_2 = R.color.com_bg_gradient_10_2;
		public static final int com_bg_gradient_11_1 = R.color.com_bg_gradient_11_1;
		public static final int com_bg_gradient_11_2 = R.color.com_bg_gradient_11_2;
		public static final int com_bg_gradient_12_1 = R.color.com_bg_gradient_12_1;
		public static final int com_bg_gradient_12_2 = R.color.com_bg_gradient_12_2;
		public static final int com_bg_gradient_13_1 = R.color.com_bg_gradient_13_1;
		public static final int com_bg_gradient_13_2 = R.color.com_bg_gradient_13_2;
		public static final int com_bg_gradient_14_1 = R.color.com_bg_gradient_14_1;
		public static final int com_bg_gradient_14_2 = R.color.com_bg_gradient_14_2;
		public static final int com_bg_gradient_15_1 = R.color.com_bg_gradient_15_1;
		public static final int com_bg_gradient_15_2 = R.color.com_bg_gradient_15_2;
		public static final int com_bg_gradient_16_1 = R.color.com_bg_gradient_16_1;
		public static final int com_bg_gradient_16_2 = R.color.com_bg_gradient_16_2;
		public static final int com_bg_gradient_17_1 = R.color.com_bg_gradient_17_1;
		public static final int com_bg_gradient_17_2 = R.color.com_bg_gradient_17_2;
		public static final int com_bg_gradient_18_1 = R.color.com_bg_gradient_18_1;
		public static final int com_bg_gradient_18_2 = R.color.com_bg_gradient_18_2;
		public static final int com_bg_gradient_19_1 = R.color.com_bg_gradient_19_1;
		public static final int com_bg_gradient_19_2 = R.color.com_bg_gradient_19_2;
		public static final int com_bg_gradient_20_1 = R.color.com_bg_gradient_20_1;
		public static final int com_bg_gradient_20_2 = R.color.com_bg_gradient_20_2;
		public static final int com_bg_gradient_21_1 = R.color.com_bg_gradient_21_1;
		public static final int com_bg_gradient_21_2 = R.color.com_bg_gradient_21_2;
		public static final int com_bg_gradient_22_1 = R.color.com_bg_gradient_22_1;
		public static final int com_bg_gradient_22_2 = R.color.com_bg_gradient_22_2;
		public static final int com_bg_gradient_23_1 = R.color.com_bg_gradient_23_1;
		public static final int com_bg_gradient_23_2 = R.color.com_bg_gradient_23_2;
		public static final int com_bg_gradient_24_1 = R.color.com_bg_gradient_24_1;
		public static final int com_bg_gradient_24_2 = R.color.com_bg_gradient_24_2;
		public static final int com_bg_gradient_25_1 = R.color.com_bg_gradient_25_1;
		public static final int com_bg_gradient_25_2 = R.color.com_bg_gradient_25_2;
		public static final int com_bg_gradient_26_1 = R.color.com_bg_gradient_26_1;
		public static final int com_bg_gradient_26_2 = R.color.com_bg_gradient_26_2;
		public static final int com_bg_gradient_27_1 = R.color.com_bg_gradient_27_1;
		public static final int com_bg_gradient_27_2 = R.color.com_bg_gradient_27_2;
		public static final int com_bg_gradient_28_1 = R.color.com_bg_gradient_28_1;
		public static final int com_bg_gradient_28_2 = R.color.com_bg_gradient_28_2;
		public static final int com_bg_gradient_29_1 = R.color.com_bg_gradient_29_1;
		public static final int com_bg_gradient_29_2 = R.color.com_bg_gradient_29_2;
		public static final int com_bg_gradient_30_1 = R.color.com_bg_gradient_30_1;
		public static final int com_bg_gradient_30_2 = R.color.com_bg_gradient_30_2;
		/**
		 * The fresh background colors follow the gradient pairs in this class; each field reads
		 * the R.color entry with the same name.
		 */
		public static final int libsquare_bg_fresh1 = R.color.libsquare_bg_fresh1;
		public static final int libsquare_bg_fresh2 = R.color.libsquare_bg_fresh2;
		public static final int libsquare_bg_fresh3 = R.color.libsquare_bg_fresh3;
		public static final int libsquare_bg_fresh4 = R.color.libsquare_bg_fresh4;
		public static final int libsquare_bg_fresh5 = R.color.libsquare_bg_fresh5;
		public static final int libsquare_bg_fresh6 = R.color.libsquare_bg_fresh6;
		public static final int libsquare_bg_fresh7 = R.color.libsquare_bg_fresh7;
		public static final int libsquare_bg_fresh8 = R.color.libsquare_bg_fresh8;
		public static final int libsquare_bg_fresh9 = R.color.libsquare_bg_fresh9;
		public static final int libsquare_bg_fresh10 = R.color.libsquare_bg_fresh10;
		public static final int libsquare_bg_fresh11 = R.color.libsquare_bg_fresh11;
		public static final int libsquare_bg_fresh12 = R.color.libsquare_bg_fresh12;
		public static final int libsquare_bg_fresh13 = R.color.libsquare_bg_fresh13;
		public static final int libsquare_bg_fresh14 = R.color.libsquare_bg_fresh14;
		public static final int libsquare_bg_fresh15 = R.color.libsquare_bg_fresh15;
		public static final int libsquare_bg_fresh16 = R.color.libsquare_bg_fresh16;
		public static final int libsquare_bg_fresh17 = R.color.libsquare_bg_fresh17;
		public static final int libsquare_bg_fresh18 = R.color.libsquare_bg_fresh18;
		public static final int libsquare_bg_fresh19 = R.color.libsquare_bg_fresh19;
		public static final int libsquare_bg_fresh20 = R.color.libsquare_bg_fresh20;
		public static final int libsquare_bg_fresh21 = R.color.libsquare_bg_fresh21;
		public static final int libsquare_bg_fresh22 = R.color.libsquare_bg_fresh22;
		public static final int libsquare_bg_fresh23 = R.color.libsquare_bg_fresh23;
		public static final int libsquare_bg_fresh24 = R.color.libsquare_bg_fresh24;
		public static final int libsquare_bg_fresh25 = R.color.libsquare_bg_fresh25;
		public static final int libsquare_bg_fresh27 = R.color.libsquare_bg_fresh27;
		public static final int libsquare_bg_fresh28 = R.color.libsquare_bg_fresh28;
		public static final int libsquare_bg_fresh29 = R.color.libsquare_bg_fresh29;
		/**
		 * The last two fields are plain colors that stand outside the numbered series, read from
		 * R.color like the others.
		 */
		public static final int new_text_bg_color = R.color.new_text_bg_color;
		public static final int white = R.color.white;
	}
}
