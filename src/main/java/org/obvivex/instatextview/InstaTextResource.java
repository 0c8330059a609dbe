/*
 * Re-exports the app's resource ids under fixed nested names, so code of the text library can
 * refer to layouts, views, a dimension and a string through this class instead of the app's R.
 */
package org.obvivex.instatextview;

import com.photoart.squareart.collagemaker.R;

/**
 * The text library's resource ids, read from the app's R.
 */
public final class InstaTextResource {
	public static final class Layout {
		public static final int text_list_label_view = R.layout.text_list_label_view;
		public static final int text_online_text_font_item_view = R.layout.text_online_text_font_item_view;
	}

	public static final class Id {
		public static final int label_view_pager = R.id.label_view_pager;
		public static final int button_back = R.id.button_back;
		public static final int btn_label_new_year = R.id.btn_label_new_year;
		public static final int btn_label_love = R.id.btn_label_love;
		public static final int btn_label_label = R.id.btn_label_label;
		public static final int font_name1 = R.id.font_name1;
		public static final int font_name2 = R.id.font_name2;
		public static final int progressBar1 = R.id.progressBar1;
		public static final int progressBar2 = R.id.progressBar2;
		public static final int font_download1 = R.id.font_download1;
		public static final int font_download2 = R.id.font_download2;
		public static final int view1 = R.id.view1;
		public static final int view2 = R.id.view2;
	}

	public static final class Dimen {
		public static final int show_text_padding = R.dimen.show_text_padding;
	}

	/**
	 * This nested class hides java.lang.String inside InstaTextResource, so a plain String written
	 * anywhere in this file means this class.
	 */
	public static final class String {
		public static final int no_network = R.string.no_network;
	}
}
