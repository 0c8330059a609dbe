package org.obvivex.instatextview.widget;

import org.obvivex.lib.text.TextDrawer;

/**
 * Opens a label picked in the LabelPanel in the text editor.
 */
public interface EditLabelView {
	void editLabel(TextDrawer textDrawer);
}
