package org.obvivex.instatextview.textview;

import android.content.Context;

import java.util.List;

import org.obvivex.instatextview.online.FontRepository;
import org.obvivex.instatextview.online.resource.FontItem;
import org.obvivex.instatextview.resource.manager.FontManager;

/**
 * Readies the text library: fills the shared font list from FontManager once. Typefaces already
 * registered at the app's start are kept.
 */
public class TextViewHelper {
	public static void init(Context context) {
		List<FontItem> resList = FontRepository.getResList();
		if (!resList.isEmpty()) {
			return;
		}
		FontManager fontManager = new FontManager(context);
		boolean addTypefaces = FontRepository.getTfList().isEmpty();
		for (int i = 0; i < fontManager.getCount(); i++) {
			resList.add(fontManager.getRes(i));
			if (addTypefaces) {
				FontRepository.getTfList().add(fontManager.getRes(i).getTypeface(context));
			}
		}
	}
}
