/*
 * Lets the user pick a collage background from a horizontal strip of nine text options and reports
 * the choice through one OnBackgroundSelectListener. onItemClick routes by position: 0 reports a
 * reset, 1 and 2 open a color or gradient dialog, and 3 to 8 push a picture panel into
 * panelContainer, each with its own type code for BgImageManager. Both dialogs and their pickers
 * are built on first use and reused afterwards. The picture panel lasts until its onBack,
 * handleKey or release. pickedColor is the shared state that seeds the color picker each time its
 * dialog opens.
 */
package com.miribex.libcollage.widget.collage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;

import com.miribex.libcollage.R;

import org.obvivex.lib.resource.WBImageRes;
import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.resource.manager.BgImageManager;
import org.obvivex.lib.resource.widget.WBHorizontalListView;
import org.obvivex.lib.resource.widget.WBResAdapter;
import org.obvivex.lib.widget.color.OnColorChangedListener;
import org.obvivex.lib.widget.colorpicker.ColorPickerView;
import org.obvivex.lib.widget.gradient.GradientPickerView;

public class BackgroundSelectorView extends FrameLayout implements OnItemClickListener, KeyEventHandler {
    AlertDialog colorDialog;
    AlertDialog gradientDialog;
    ColorPickerView colorPicker;
    GradientPickerView gradientPicker;
    WBResAdapter optionPanel;
    private OnBackgroundSelectListener bgSelectListener;
    private FrameLayout panelContainer;
    /**
     * Non-null only while a picture panel is showing; showImageBgPanel, its onBack callback and
     * handleKey all test or clear it.
     */
    private CollageImageBgView bgImagePanel;
    private CollageSizeColorBgView stylePanel;
    /**
     * Last color reported by the color picker; it starts at 0, so the first color dialog opens on
     * 0, which is fully transparent black.
     */
    private int pickedColor;
    private WBHorizontalListView optionList;

    protected void onResetSelected() {
        if(this.bgSelectListener != null) {
            this.bgSelectListener.onResetSelected();
        }

    }

    /**
     * Adds a picture panel only when none is open, so tapping another picture option while one is
     * showing does nothing; type is handed unchanged to the new BgImageManager.
     */
    protected void showImageBgPanel(int type) {
        if(this.bgImagePanel == null) {
            this.bgImagePanel = new CollageImageBgView(this.getContext(), null);
            BgImageManager imageManager = new BgImageManager(this.getContext(), type);
            this.bgImagePanel.setBgImageManager(imageManager);
            this.bgImagePanel.setOnTemplateImageBgSeletorListener(new CollageImageBgView.ImageBgSelectorListener() {
                public void onBack() {
                    BackgroundSelectorView.this.panelContainer.removeView(BackgroundSelectorView.this.bgImagePanel);
                    BackgroundSelectorView.this.bgImagePanel = null;
                }

                public void onSelected(WBRes res) {
                    // The copy carries the name plus only those icon and image file names whose
                    // location type is ASSERT; fields with any other location type are not copied.
                    WBImageRes newSelected = new WBImageRes();
                    newSelected.setName(res.getName());
                    // The cast assumes the panel delivers only WBImageRes items; any other WBRes
                    // would throw ClassCastException here.
                    WBImageRes image = (WBImageRes)res;
                    if(image.getIconType() == WBRes.LocationType.ASSERT) {
                        newSelected.setIconType(WBRes.LocationType.ASSERT);
                        newSelected.setIconFileName(image.getIconFileName());
                    }

                    if(image.getImageType() == WBRes.LocationType.ASSERT) {
                        newSelected.setImageType(WBRes.LocationType.ASSERT);
                        newSelected.setImageFileName(image.getImageFileName());
                    }

                    if(BackgroundSelectorView.this.bgSelectListener != null) {
                        BackgroundSelectorView.this.bgSelectListener.onImageSelected(newSelected);
                    }

                }
            });
            this.panelContainer.addView(this.bgImagePanel);
        }

    }

    /**
     * Closes at most one overlay per call, the picture panel first, and returns true when it did;
     * keyCode and event are not inspected, so any key routed here closes a panel, and false means
     * nothing was open.
     */
    public boolean handleKey(int keyCode, KeyEvent event) {
        if(this.bgImagePanel != null) {
            this.panelContainer.removeView(this.bgImagePanel);
            this.bgImagePanel.release();
            this.bgImagePanel = null;
            return true;
        } else if(this.stylePanel != null) {
            this.panelContainer.removeView(this.stylePanel);
            this.stylePanel = null;
            return true;
        } else {
            return false;
        }
    }

    protected void showGradientDialog() {
        if(this.gradientDialog == null) {
            // Built once, seeded with the start and end colors from the collage_gradient color
            // resources.
            this.gradientPicker = new GradientPickerView(this.getContext(), new int[]{this.getResources().getColor(R.color.collage_gradient_start_color), this.getResources().getColor(R.color.collage_gradient_end_color)});
            this.gradientDialog = (new AlertDialog.Builder(this.getContext())).setTitle((CharSequence)null).setView(this.gradientPicker).setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if(BackgroundSelectorView.this.bgSelectListener != null) {
                        // Only OK reports a result, sending whatever gradient the picker holds at
                        // that moment; Cancel just closes.
                        BackgroundSelectorView.this.bgSelectListener.onGradientSelected(BackgroundSelectorView.this.gradientPicker.getGradientDrawable());
                    }

                }
            }).setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            }).create();
        } else {
            this.gradientPicker.reset();
        }

        this.gradientDialog.show();
    }

    protected void showColorDialog() {
        if(this.colorDialog == null) {
            this.colorPicker = new ColorPickerView(this.getContext(), this.pickedColor);
            this.colorPicker.setOnColorChangedListener(new OnColorChangedListener() {
                // Each change first stores the color in pickedColor through the overridden
                // setBackgroundColor, then forwards it to the listener.
                public void onColorChanged(int color) {
                    BackgroundSelectorView.this.setBackgroundColor(color);
                    if(BackgroundSelectorView.this.bgSelectListener != null) {
                        BackgroundSelectorView.this.bgSelectListener.onColorSelected(color);
                    }

                }
            });
            this.colorPicker.setAlphaSliderVisible(false);
            this.colorPicker.setHexValueEnabled(false);
            this.colorDialog = (new AlertDialog.Builder(this.getContext())).
                    setTitle((CharSequence)null).
                    setView(this.colorPicker).
                    setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // In this class the listener hears of colors only through the
                            // color-changed callback above; this button just calls confirmColor on
                            // the picker.
                            BackgroundSelectorView.this.colorPicker.confirmColor();
                        }
                    }).
                    setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create();
        } else {
            // On later openings the existing picker is moved to the last picked color.
            this.colorPicker.setColor(this.pickedColor);
        }

        this.colorDialog.show();
    }

    /**
     * Releases any open panels, detaches the adapter from the strip, then disposes it; optionPanel
     * is cleared in every case, and onItemClick dereferences it.
     */
    public void release() {
        if(this.bgImagePanel != null) {
            this.bgImagePanel.release();
        }

        if(this.stylePanel != null) {
            this.stylePanel.release();
        }

        if(this.optionList != null) {
            this.optionList.setAdapter(null);
            this.optionList = null;
        }

        if(this.optionPanel != null) {
            this.optionPanel.dispose();
        }

        this.optionPanel = null;
    }

    /**
     * Marks the tapped option selected first, then dispatches on position; positions match the
     * label order built in the constructor, so reordering labels means reordering these branches.
     * The six picture positions pass distinct type codes that are not in ascending order.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.optionPanel.setSelectedPosition(position);
        if(position == 0) {
            this.onResetSelected();
        }

        if(position == 1) {
            this.showColorDialog();
        }

        if(position == 2) {
            this.showGradientDialog();
        }

        if(position == 3) {
            this.showImageBgPanel(65282);
        }

        if(position == 4) {
            this.showImageBgPanel(65285);
        }

        if(position == 5) {
            this.showImageBgPanel(65283);
        }

        if(position == 6) {
            this.showImageBgPanel(65281);
        }

        if(position == 7) {
            this.showImageBgPanel(65284);
        }

        if(position == 8) {
            this.showImageBgPanel(65286);
        }

    }

    /**
     * Overrides View.setBackgroundColor without calling super, so this view's own background never
     * changes; the call only stores the color that seeds the color picker.
     */
    public void setBackgroundColor(int color) {
        this.pickedColor = color;
    }

    public void setOnTemplateBgSeletorListener(BackgroundSelectorView.OnBackgroundSelectListener listener) {
        this.bgSelectListener = listener;
    }

    /**
     * Inflates nothing and leaves panelContainer, optionList and optionPanel null.
     */
    protected BackgroundSelectorView() {
        super(null);
    }

    /**
     * The options in click order: reset, colour, gradient, then the six picture groups.
     */
    public BackgroundSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.collage_view_template_bg, this, true);
        panelContainer = (FrameLayout) findViewById(R.id.bg_panel_container);
        optionList = (WBHorizontalListView) findViewById(R.id.bg_option_list);
        String[] labels = { context.getString(R.string.collage_reset), context.getString(R.string.collage_color),
                context.getString(R.string.collage_gradient), "P1", "P2", "P3", "P4", "P5", "P6" };
        // One text-only WBRes per label, drawn in white; the adapter keeps them in the order
        // onItemClick switches on.
        WBRes[] options = new WBRes[labels.length];
        for (int i = 0; i < labels.length; i++) {
            options[i] = new WBRes();
            options[i].setContext(context);
            options[i].setName(labels[i]);
            options[i].setShowText(true);
            options[i].setTextContent(labels[i]);
            options[i].setTextColor(Color.WHITE);
        }
        optionPanel = new WBResAdapter(context, options);
        optionList.setAdapter(optionPanel);
        optionList.setOnItemClickListener(this);
    }

    /**
     * Every call site checks for a null listener, so leaving it unset just drops these events.
     */
    public interface OnBackgroundSelectListener {
        void onResetSelected();

        void onColorSelected(int color);

        void onGradientSelected(Drawable drawable);

        void onImageSelected(WBRes res);
    }
}
