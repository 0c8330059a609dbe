/*
 * Shows a size editing panel. It inflates its layout, registers itself as listener of the
 * ToolsView inside, and turns tool clicks into size choices for a SizeEditBarViewListener. A
 * background view takes clicks so they stop at this panel.
 */
package com.beltabex.libsquare.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.beltabex.libsquare.ResourceIds;

public class SizeEditView extends RelativeLayout implements ToolsView.OnToolsClickedListener {

	private ToolsView toolsView;

	public SizeEditView(Context context) {
		super(context);
		initView(context);
	}

	private View bgView;

	private void initView(Context c) {
		LayoutInflater layoutInflater = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(ResourceIds.layout.square_view_size_edit, this, true);
		toolsView = (ToolsView) findViewById(ResourceIds.id.editToolView);
		// Taps on the tools arrive at onToolClicked below.
		toolsView.setOnToolsClickedListener(this);

		bgView = findViewById(ResourceIds.id.bg);
		bgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Consumes clicks so they do not reach the views below
			}
		});

	}

	public interface SizeEditBarViewListener {
		public void onSizeSelected(int sizeType);
	}

	public void setOnSizeEditBarViewListener(SizeEditBarViewListener l) {
		this.listener = l;
	}

	/**
	 * Set through setOnSizeEditBarViewListener and may stay null.
	 */
	private SizeEditBarViewListener listener;

	@Override
	public void onToolClicked(int buttonID) {

		// While no listener is set, every tool click is dropped, including ones in the forwarded
		// range.
		if (listener != null) {
			// Tools 1 to 8 are passed on unchanged, anything else is ignored
			switch (buttonID) {
			case 1:
				listener.onSizeSelected(1);
				break;
			case 2:
				listener.onSizeSelected(2);
				break;
			case 3:
				listener.onSizeSelected(3);
				break;
			case 4:
				listener.onSizeSelected(4);
				break;
			case 5:
				listener.onSizeSelected(5);
				break;
			case 6:
				listener.onSizeSelected(6);
				break;
			case 7:
				listener.onSizeSelected(7);
				break;
			case 8:
				listener.onSizeSelected(8);
				break;
			default:
				break;
			}
		}
	}
}
