/*
 * Builds the editor panel from a layout and wires its parts to one TextFixedView: the font list
 * and the colour panel style that view, and Done or Cancel call back into the manager. The manager
 * calls startEdit to show the panel on a copy of a text, and finishEdit to hide it together with
 * the keyboard. showTab switches between the font list and the colour panel.
 */
package org.obvivex.lib.text;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.obvivex.instatextview.online.FontListAdapter;
import org.obvivex.instatextview.textview.TextViewHelper;
import org.obvivex.lib.text.edit.BasicColorView;
import org.obvivex.lib.text.edit.TextFixedView;

/**
 * The text editor panel: the typed text in its style, over a font list and a colour panel. Done
 * hands the text to the TextStickerManager that opened the panel; Cancel drops it.
 */
public class TextEditView extends FrameLayout {

	/**
	 * The manager calls onEditStart after opening the panel and onEditEnd after closing it.
	 */
	public interface OnEditListener {
		void onEditStart();

		void onEditEnd();
	}

	/**
	 * Set by the TextStickerManager that creates this view. Done, Cancel and Back dereference it,
	 * so it must be set before the panel receives input.
	 */
	TextStickerManager manager;
	private TextFixedView textView;
	private FontListAdapter fontAdapter;
	private BasicColorView colorView;
	private View fontList;
	private TextView fontTab, colorTab, labelTab;

	public TextEditView(Context context) {
		super(context);
		TextViewHelper.init(context);
		// The layout is inflated without attaching and then added, so its root becomes this
		// panel's single child.
		View content = LayoutInflater.from(context).inflate(R.layout.text_edit_view, this, false);
		addView(content);
		textView = (TextFixedView) content.findViewById(R.id.text_edit_text);
		ListView list = (ListView) content.findViewById(R.id.text_edit_font_list);
		fontAdapter = new FontListAdapter(context);
		fontAdapter.setTextView(textView);
		list.setAdapter(fontAdapter);
		fontList = list;
		colorView = (BasicColorView) content.findViewById(R.id.text_edit_color);
		colorView.setColorListener(textView);
		fontTab = (TextView) content.findViewById(R.id.text_edit_tab_font);
		colorTab = (TextView) content.findViewById(R.id.text_edit_tab_color);
		labelTab = (TextView) content.findViewById(R.id.text_edit_tab_label);
		fontTab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showTab(false);
			}
		});
		colorTab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showTab(true);
			}
		});
		content.findViewById(R.id.text_edit_done).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hands over the working copy; the manager closes the panel and decides whether
				// the text becomes a sticker.
				manager.finishEdit(textView.getTextDrawer());
			}
		});
		content.findViewById(R.id.text_edit_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				manager.dismissEdit();
			}
		});
	}

	/** Back closes the open panel as its Cancel does; the host gets the Back after that. */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// dismissEdit returns false when no edit is open, and then Back takes its normal path.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && manager.dismissEdit()) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/** Shows a Label tab that runs the given action; hosts without labels leave it hidden. */
	public void setOnLabelClickListener(OnClickListener listener) {
		labelTab.setOnClickListener(listener);
		labelTab.setVisibility(VISIBLE);
	}

	private void showTab(boolean color) {
		fontList.setVisibility(color ? GONE : VISIBLE);
		colorView.setVisibility(color ? VISIBLE : GONE);
		// The active tab label is cyan and the other one is white.
		fontTab.setTextColor(color ? Color.WHITE : Color.CYAN);
		colorTab.setTextColor(color ? Color.CYAN : Color.WHITE);
		if (color) {
			colorView.updatePointer();
		}
	}

	/** Opens the panel on a copy of the given text. */
	void startEdit(TextDrawer drawer) {
		// Editing a copy keeps Cancel free of side effects; the original drawer changes only when
		// the manager copies the result back on Done.
		TextDrawer working = new TextDrawer(getContext(), "");
		working.set(drawer);
		textView.setTextDrawer(working);
		// The font list marks the typeface index the copy holds.
		fontAdapter.setSelectedPosition(working.getTypefaceIndex());
		showTab(false);
		setVisibility(VISIBLE);
		// Focus comes first, then the soft keyboard; SHOW_IMPLICIT is only a request that the
		// system may decline.
		textView.requestFocus();
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(textView, InputMethodManager.SHOW_IMPLICIT);
	}

	void finishEdit() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard through the text view's window token before the panel goes.
		imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
		setVisibility(GONE);
	}
}
