/*
 * Lets the user pick a gradient from a horizontal list, tilt it with a slider and step its angle
 * with a rotate button. Each action is reported through a GradientBgChangedListener. The list and
 * the rotate button both take resources from a GradientManager, and the rotate button acts on the
 * position last tapped in the list. Picking an item resets that gradient's angle to its default,
 * shows the toolbar and moves the slider back to its midpoint. The close view only notifies the
 * listener.
 */
package com.beltabex.libsquare.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.beltabex.libsquare.ResourceIds;
import com.beltabex.libsquare.manager.GradientManager;
import com.beltabex.libsquare.manager.res.GradientRes;

import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.resource.widget.WBHorizontalListView;

public class GradientSelectorView extends FrameLayout implements AdapterView.OnItemClickListener {

	public interface GradientBgChangedListener {

		public void onGradientAngleChanged(float angle);

		public void onGradientRotated(WBRes resource);

		public void onGradientSelected(WBRes res);

		public void onCloseClicked();
	}

	private SeekBar seekBar;
	private ImageView rotateView;
	private GradientIconAdapter adapter;
	private WBHorizontalListView gradientList;
	private GradientManager manager;
	private Context context;
	private GradientBgChangedListener listener;
	/**
	 * Defaults to 0, so rotating before any item is picked acts on the first gradient.
	 */
	private int selectedPosition = 0;
	private View toolbarLayout;
	// Set when the progress is reset in code so the next change is not reported
	private boolean ignoreProgress = false;

	public GradientSelectorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(ResourceIds.layout.square_view_selector_gradient, this,
				true);

		manager = new GradientManager(getContext());

		gradientList = (WBHorizontalListView) findViewById(ResourceIds.id.horizontalGradientListView);
		adapter = new GradientIconAdapter(context, manager.getGradients());
		gradientList.setAdapter(adapter);

		gradientList.setOnItemClickListener(this);

		 closeView = findViewById(ResourceIds.id.vScrollclose);
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onCloseClicked();
			}
		});

		seekBar = (SeekBar) findViewById(ResourceIds.id.seekbar_gradient);
		// Range 0 to 360 with 180 as the midpoint; progress is reported as an angle from −180 to
		// 180.
		seekBar.setMax(360);
		seekBar.setProgress(180);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (listener != null) {
					// Checked only while a listener is set; the flag is consumed by the single
					// change that follows a reset.
					if(ignoreProgress) {
						ignoreProgress = false;
						return;
					}
					// Example: progress 270 is sent as 90, and progress 0 as −180.
					listener.onGradientAngleChanged(progress - 180);
				}
			}
		});
		rotateView = (ImageView) findViewById(ResourceIds.id.rotate_gradient);
		rotateView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (manager == null) {
					manager = new GradientManager(GradientSelectorView.this.context);
				}
				WBRes res = manager.getRes(selectedPosition);
				if(res==null)
					return;
				GradientRes gradient = (GradientRes)res;
				// The angle is a step index from 0 to 7 that wraps to 0 after 7, so eight taps
				// bring it back to where it started.
				int angle = gradient.getAngle();
				angle++;
				if (angle > 7) {
					angle = 0;
				}
				gradient.setAngle(angle);
				if (listener != null) {
					listener.onGradientRotated(res);
				}
			}
		});
		toolbarLayout = findViewById(ResourceIds.id.ly_op);
	}

	View closeView;

	/**
	 * After release, onItemClick returns at once because the adapter is null.
	 */
	public void release() {
		if (adapter != null) {
			adapter.release();
		}
		adapter = null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (adapter == null)
			return;
		final WBRes res = adapter.getResource(position);
		// The position is stored before the null check, so the rotate button follows it even when
		// the resource is null.
		selectedPosition = position;
		
		if (res == null) {
			return;
		}
		GradientRes gradient = (GradientRes)res;
		// Each pick restarts the gradient from its default angle, discarding earlier rotate steps.
		gradient.setAngle(gradient.getDefaultAngle());
		toolbarLayout.setVisibility(View.VISIBLE);
		if (listener != null) {
			// Set before setProgress so that resetting to the midpoint is not reported as a user
			// angle change; a slider already at the midpoint reports nothing, so the flag stays clear.
			ignoreProgress = seekBar.getProgress() != 180;
			seekBar.setProgress(180);
			listener.onGradientSelected(res);
		}
	}

	public void setOnGradientBgChangedListener(GradientBgChangedListener l) {
		this.listener = l;
	}

}
