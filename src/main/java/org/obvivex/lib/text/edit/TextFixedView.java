/*
 * An EditText bound to one TextDrawer: a watcher copies every edit into it, and setTextColor also
 * writes the drawer's paint. setTextDrawer loads the drawer's text, colour and typeface into the
 * view before binding it.
 */
package org.obvivex.lib.text.edit;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.List;

import org.obvivex.instatextview.online.FontRepository;
import org.obvivex.lib.text.TextDrawer;

/**
 * The text being edited, shown in its colour and typeface. Typing, setTextColor and the indices set
 * on getTextDrawer() all go to the TextDrawer that becomes the sticker.
 */
public class TextFixedView extends EditText {
	private TextDrawer textDrawer;

	public TextFixedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (textDrawer != null) {
					textDrawer.setText(s.toString());
				}
			}
		});
	}

	public TextDrawer getTextDrawer() {
		return textDrawer;
	}

	public void setTextDrawer(TextDrawer drawer) {
		// Unbinding first keeps the watcher and setTextColor from writing the incoming values into
		// the previously bound drawer while the view loads.
		textDrawer = null;
		setText(drawer.getText());
		setSelection(length());
		setTextColor(drawer.getTextColor());
		List<Typeface> tfList = FontRepository.getTfList();
		int index = drawer.getTypefaceIndex();
		// An index outside the font list falls back to the default typeface, the same rule
		// TextDrawer applies.
		setTextTypeface(index >= 0 && index < tfList.size() ? tfList.get(index) : Typeface.DEFAULT);
		textDrawer = drawer;
	}

	@Override
	public void setTextColor(int color) {
		super.setTextColor(color);
		if (textDrawer != null) {
			textDrawer.setTextColor(color);
		}
	}

	public void setTextTypeface(Typeface typeface) {
		setTypeface(typeface);
	}
}
