/*
 * Shows a row of bottom-bar items inflated from a layout and records which one is active in the
 * public state field. Tapping the filter, common, edit, label, sticker or picker item toggles
 * state between that item's value and NONE. The tap then redraws the highlight through
 * updateSelection and sends a fixed integer code to the listener if one is set. updateSelection
 * highlights only the edit, common, effect and picker items, and any other state clears all four
 * backgrounds. The listener is read at tap time, so it can be set after construction.
 */
package com.beltabex.libsquare.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beltabex.libsquare.ResourceIds;

public class LibSquareBottomBar extends LinearLayout {
	/**
	 * Taps in this class only ever set EDIT, PICKER, EFFECT, LABEL, STICKER, COMMON or NONE, but
	 * updateSelection accepts every value.
	 */
	public enum BottomBarState {
		NONE, EDIT, PICKER, EFFECT, FRAME, LABEL, STICKER, COMMON, MIRROR, SNAP, SQUARE
	};

	/**
	 * updateSelection neither reads nor writes this field, so code that assigns it directly must
	 * also call updateSelection to keep the highlight in step.
	 */
	public BottomBarState state = BottomBarState.NONE;

	protected OnBottomBarListener listener;

	protected ImageView editIcon;
	protected ImageView stickerIcon;
	protected ImageView labelIcon;
	protected ImageView effectIcon;
	protected ImageView commonIcon;
	protected ImageView pickerIcon;

	View editLayout;
	View effectLayout;
	View commonLayout;
	View pickerLayout;
	View stickerLayout;

	private LinearLayout buttonContainer;

	public LibSquareBottomBar(Context context) {

		super(context);
		initViews(context);
	}

	public LibSquareBottomBar(Context context, AttributeSet attrs) {

		super(context, attrs);
		initViews(context);
	}

	/**
	 * Does the same as tapping the common item. Two calls in a row go COMMON then NONE, and both
	 * send code 19.
	 */
	public void toggleCommon() {
		state = state != BottomBarState.COMMON ? BottomBarState.COMMON : BottomBarState.NONE;
		updateSelection(state);
		if (listener != null) {
			listener.onAction(19);
		}
	}

	/**
	 * Each findViewById below expects its id in the inflated layout; a missing id leaves a null
	 * that fails at the setOnClickListener call.
	 */
	protected void initViews(Context context) {
		LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setLayoutParams(param);
		addView(LayoutInflater.from(context).inflate(ResourceIds.layout.square_view_bottom_bar, null), param);
		effectLayout = this.findViewById(ResourceIds.id.ly_filter);
		effectIcon = (ImageView) this.findViewById(ResourceIds.id.bottom_effect);
		effectLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				state = state != BottomBarState.EFFECT ? BottomBarState.EFFECT : BottomBarState.NONE;
				updateSelection(state);
				if (listener != null)
					listener.onAction(4);
			}

		});
		commonLayout = this.findViewById(ResourceIds.id.ly_common);
		commonIcon = (ImageView) this.findViewById(ResourceIds.id.bottom_common);
		commonLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				state = state != BottomBarState.COMMON ? BottomBarState.COMMON : BottomBarState.NONE;
				updateSelection(state);
				if (listener != null) {
					listener.onAction(19);
				}
			}

		});
		editLayout = this.findViewById(ResourceIds.id.ly_edit);
		editIcon = (ImageView) this.findViewById(ResourceIds.id.bottom_edit);
		editLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				state = state != BottomBarState.EDIT ? BottomBarState.EDIT : BottomBarState.NONE;
				updateSelection(state);
				if (listener != null)
					listener.onAction(2);
			}
		});
		// The label has no wrapping layout, so the icon itself takes the click. LABEL has no
		// highlight in updateSelection, so this tap clears every highlight.
		labelIcon = (ImageView) this.findViewById(ResourceIds.id.libsquare_bottom_label);
		labelIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				state = state != BottomBarState.LABEL ? BottomBarState.LABEL : BottomBarState.NONE;
				updateSelection(state);
				if (listener != null) {
					listener.onAction(18);
				}
			}

		});
		stickerLayout = this.findViewById(ResourceIds.id.ly_sticker);
		stickerIcon = (ImageView) findViewById(ResourceIds.id.bottom_sticker);
		stickerLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				state = state != BottomBarState.STICKER ? BottomBarState.STICKER : BottomBarState.NONE;
				updateSelection(state);
				if (listener != null) {
					listener.onAction(20);
				}
			}
		});

		pickerLayout = this.findViewById(ResourceIds.id.ly_bg); // picker
		pickerIcon = (ImageView) this.findViewById(ResourceIds.id.bottom_picker);
		pickerLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				state = state != BottomBarState.PICKER ? BottomBarState.PICKER : BottomBarState.NONE;
				updateSelection(state);
				if (listener != null) {
					listener.onAction(7);
				}
			}

		});
		buttonContainer = (LinearLayout) findViewById(ResourceIds.id.bottom_button_fl);
		// The button row is never narrower than 336 dp. On a 400 dp screen it takes the full
		// screen width; on a 320 dp screen it takes dip2px(336), which is wider than the screen.
		if (org.obvivex.lib.util.ScreenInfoUtil.screenWidthDp(getContext()) > 336) {
			buttonContainer.setMinimumWidth(org.obvivex.lib.util.ScreenInfoUtil.screenWidth(getContext()));
		} else {

			buttonContainer.setMinimumWidth(org.obvivex.lib.util.ScreenInfoUtil.dip2px(getContext(), 336));
		}

	}

	/**
	 * The parameter shadows the state field and leaves it unchanged. For EDIT, COMMON, EFFECT or
	 * PICKER the matching item is highlighted first, then updateBackgrounds clears the other
	 * three. For example, PICKER highlights pickerLayout and resets edit, effect and common.
	 */
	public void updateSelection(BottomBarState state) {
		if (state == BottomBarState.EDIT) {
			editLayout.setBackgroundResource(ResourceIds.drawable.img_bottom_item_select);
		} else if (state == BottomBarState.COMMON) {
			commonLayout.setBackgroundResource(ResourceIds.drawable.img_bottom_item_select);
		} else if (state == BottomBarState.EFFECT) {

			effectLayout.setBackgroundResource(ResourceIds.drawable.img_bottom_item_select);
		} else if (state == BottomBarState.FRAME) {
			// No item of its own to highlight; the others are cleared.
			resetAllBackgrounds();
			return;
		} else if (state == BottomBarState.PICKER) {

			pickerLayout.setBackgroundResource(ResourceIds.drawable.img_bottom_item_select);
		} else if (state == BottomBarState.LABEL) {
			// No item of its own to highlight; the others are cleared.
			resetAllBackgrounds();
			return;
		} else if (state == BottomBarState.STICKER) {
			// No item of its own to highlight; the others are cleared.
			resetAllBackgrounds();
			return;
		} else if (state == BottomBarState.MIRROR) {
			// No item of its own to highlight; the others are cleared.
			resetAllBackgrounds();
			return;
		} else {
			// Covers NONE, SNAP and SQUARE.
			resetAllBackgrounds();
			return;
		}
		// Reached only by the four states that highlight an item.
		updateBackgrounds(state);
	}

	public void reset() {

	}

	public BottomBarState getBottomBarState() {
		return state;
	}

	public interface OnBottomBarListener {
		void onAction(int type);
	}

	public void setOnBottomBarListener(OnBottomBarListener listener) {
		this.listener = listener;
	}

	/**
	 * Only these four items carry the selected background, so the sticker and label views are left
	 * as they are.
	 */
	public void resetAllBackgrounds() {
		editLayout.setBackgroundResource(ResourceIds.drawable.img_bottom_item_bg);
		commonLayout.setBackgroundResource(ResourceIds.drawable.img_bottom_item_bg);
		pickerLayout.setBackgroundResource(ResourceIds.drawable.img_bottom_item_bg);
		effectLayout.setBackgroundResource(ResourceIds.drawable.img_bottom_item_bg);
	}

	/**
	 * With a state such as NONE, none of the four checks matches, so all four are reset, the same
	 * as resetAllBackgrounds.
	 */
	public void updateBackgrounds(BottomBarState state) {

		if (state != BottomBarState.EDIT) {

			editLayout.setBackgroundResource(ResourceIds.drawable.img_bottom_item_bg);
		}
		if (state != BottomBarState.EFFECT) {
			effectLayout.setBackgroundResource(ResourceIds.drawable.img_bottom_item_bg);
		}
		if (state != BottomBarState.PICKER) {
			pickerLayout.setBackgroundResource(ResourceIds.drawable.img_bottom_item_bg);
		}
		if (state != BottomBarState.COMMON) {
			commonLayout.setBackgroundResource(ResourceIds.drawable.img_bottom_item_bg);
		}

	}

}
