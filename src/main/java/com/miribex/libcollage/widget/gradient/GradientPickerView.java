package com.miribex.libcollage.widget.gradient;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.beltabex.libsquare.manager.res.GradientRes;

import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.resource.widget.WBHorizontalListView;

/**
 * The Class GradientPickerView.
 */
public class GradientPickerView extends FrameLayout implements
        AdapterView.OnItemClickListener {

    /** The gradient list. */
    private WBHorizontalListView gradientList;
    
    /** The provider. */
    private GradientRepository provider;
    
    /** The adapter. */
    private GradientAdapter adapter;
    
    /** The listener. */
    private GradientBgChangedListener listener;
    
    /** The close button. */
    View closeButton;
    
    /** The ly op. */
    private View opPanel;
    
    /** The seek bar. */
    private SeekBar seekBar;
    
    /** The rotate button. */
    private ImageView rotateButton;
    
    /** The selected index. */
    private int selectedIndex = 0; // 选中索引
    
    /** The context. */
    private Context context;
    
    /** The ignore progress. */
    private boolean ignoreProgress = false;

    /**
     * Instantiates a new gradient picker view.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public GradientPickerView(Context context, AttributeSet attrs) {
        // Inflates a panel with the gradient list, a close button, an angle bar and a rotate
        // button. Close and angle changes are reported only while a listener is set.
        super(context, attrs);
        this.context = context;
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(
                com.miribex.libcollage.R.layout.collage_view_selector_gradient,
                this, true);

        // 背景渐变色
        provider = new GradientRepository(getContext());
        gradientList = (WBHorizontalListView) findViewById(com.miribex.libcollage.R.id.horizontalGradientListView);
        // The adapter holds the repository's own list. A GradientRes rotated here is the same
        // object the list draws.
        adapter = new GradientAdapter(context, provider.getGradients());
        gradientList.setAdapter(adapter);
        gradientList.setOnItemClickListener(this);

        closeButton = findViewById(com.miribex.libcollage.R.id.vScrollclose);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });

        seekBar = (SeekBar) findViewById(com.miribex.libcollage.R.id.seekbar_gradient);
        // Progress 0..360 is reported as progress - 180, so the midpoint 180 means no change.
        // Progress 270 reports 90, and 0 reports -180.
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
                // Without a listener the change is dropped and the skip flag is left as it is.
                if (listener != null) {
                    // skip the change caused by resetting the bar on item selection
                    if (ignoreProgress) {
                        ignoreProgress = false;
                        return;
                    }
                    listener.onAngleChanged(progress - 180);
                }
            }
        });

        rotateButton = (ImageView) findViewById(com.miribex.libcollage.R.id.rotate_gradient);
        rotateButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (provider == null) {
                    provider = new GradientRepository(context);
                }
                // selectedIndex starts at 0, so rotating before any selection acts on the first
                // gradient.
                WBRes res = provider.getRes(selectedIndex);
                if (res == null) {
                    return;
                }
                GradientRes bg = (GradientRes) res;
                GradientDrawable.Orientation old = bg.getOrientation();
                GradientDrawable.Orientation or = old;
                {
                    // Each click moves to the next of the eight orientations in 45-degree steps.
                    // Eight clicks return to the start, and a null orientation stays null.
                    if (old == GradientDrawable.Orientation.TR_BL) {
                        or = GradientDrawable.Orientation.TOP_BOTTOM;
                    } else if (old == GradientDrawable.Orientation.TOP_BOTTOM) {
                        or = GradientDrawable.Orientation.TL_BR;
                    } else if (old == GradientDrawable.Orientation.TL_BR) {
                        or = GradientDrawable.Orientation.LEFT_RIGHT;
                    } else if (old == GradientDrawable.Orientation.LEFT_RIGHT) {
                        or = GradientDrawable.Orientation.BL_TR;
                    } else if (old == GradientDrawable.Orientation.BL_TR) {
                        or = GradientDrawable.Orientation.BOTTOM_TOP;
                    } else if (old == GradientDrawable.Orientation.BOTTOM_TOP) {
                        or = GradientDrawable.Orientation.BR_TL;
                    } else if (old == GradientDrawable.Orientation.BR_TL) {
                        or = GradientDrawable.Orientation.RIGHT_LEFT;
                    } else if (old == GradientDrawable.Orientation.RIGHT_LEFT) {
                        or = GradientDrawable.Orientation.TR_BL;
                    }
                }
                // This changes the shared resource in place. The rotation lasts until the item is
                // selected again.
                bg.setOrientation(or);

                if (listener != null) {
                    listener.onRotated(res);
                }
            }
        });

        opPanel = findViewById(com.miribex.libcollage.R.id.ly_op);
    }

    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if (adapter == null) {
            return;
        }

        WBRes gradientItem = adapter
                .getResource(position);
        // The index is stored even when the item turns out to be null.
        selectedIndex = position;
        if (gradientItem == null) {
            return;
        }

        GradientRes bg = (GradientRes) gradientItem;
        // Selecting an item discards any earlier rotation of it.
        bg.setOrientation(bg.getDefaultOrientation());
        opPanel.setVisibility(View.VISIBLE);
        if (listener != null) {
            // The flag must be set before setProgress, so a change caused by this reset is
            // swallowed instead of reported as an angle; a bar already at 180 reports no change.
            ignoreProgress = seekBar.getProgress() != 180;
            seekBar.setProgress(180);
            listener.onItemSelected(gradientItem);
        }

    }

    /**
     * Sets the on gradient bg changed listener.
     *
     * @param l the new on gradient bg changed listener
     */
    public void setOnGradientBgChangedListener(GradientBgChangedListener l) {
        listener = l;
    }

    /**
     * Gradient bg change listener.
     */
    public interface GradientBgChangedListener {
        
        /**
         * On item selected.
         *
         * @param gradientItem the gradient item
         */
        public void onItemSelected(WBRes gradientItem);

        /**
         * On close.
         */
        public void onClose();

        /**
         * On rotated.
         *
         * @param gradientItem the gradient item
         */
        public void onRotated(WBRes gradientItem);

        /**
         * On angle changed.
         *
         * @param angle the angle
         */
        public void onAngleChanged(float angle);
    }

}
