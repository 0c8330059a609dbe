/*
 * Bottom toolbar with six tool buttons that toggle a single selected state and report a fixed
 * command id per button to a SnapBottomBarListener. A click flips state between the button's own
 * state and NONE. applyState then redraws the icons: the selected button gets its pressed image
 * and every other icon button gets its normal image. Each icon is decoded into its own Bitmap
 * field, and the old one is recycled before it is replaced. The square button changes state and
 * reports its id, but has no icon swapping of its own.
 */
package com.beltabex.collageart.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.obvivex.lib.util.ScreenInfoUtil;
import com.photoart.squareart.collagemaker.R;

public class SnapBottomBar extends LinearLayout {

    private LinearLayout buttonLayout;


    ImageView editButton;
    ImageView effectButton;
    ImageView blurButton;
    ImageView stickerButton;
    ImageView textButton;
    ImageView squareButton;


    /**
     * Holds one decoded icon per icon-swapping button. Each is recycled before being replaced, so
     * no other code should keep a reference to these bitmaps.
     */
    private Bitmap editBitmap;
    private Bitmap effectBitmap;
    private Bitmap blurBitmap;
    private Bitmap stickerBitmap;
    private Bitmap textBitmap;


    public SnapBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SnapBottomBar(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(final Context context) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LayoutInflater inflater = LayoutInflater.from(context);
        this.setLayoutParams(params);
        // The layout is inflated without a parent and added with MATCH_PARENT params, so the
        // inflated root fills this bar.
        this.addView(inflater.inflate(R.layout.view_snap_bottom_bar, null), params);

//		find views
        effectButton = (ImageView) findViewById(R.id.bottom_effect);
        effectButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A second tap on the same button returns to NONE, which restores every normal
                // icon. The listener is told of the tap either way, with the same command id.
                state = state == SnapBottomBarState.EFFECT ? SnapBottomBarState.NONE : SnapBottomBarState.EFFECT;
                applyState(state);
                if (listener != null) {
                    listener.onToolSelected(4);
                }
            }
        });
        squareButton = (ImageView) findViewById(R.id.bottom_square);
        squareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The square button uses COMMON. applyState has no pressed icon for it and only
                // puts the other five buttons back to normal.
                state = state == SnapBottomBarState.COMMON ? SnapBottomBarState.NONE : SnapBottomBarState.COMMON;
                applyState(state);
                if (listener != null) {
                    listener.onToolSelected(19);
                }
            }
        });
        editButton = (ImageView) findViewById(R.id.bottom_edit);
        editButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                state = state == SnapBottomBarState.EDIT ? SnapBottomBarState.NONE : SnapBottomBarState.EDIT;
                applyState(state);
                if (listener != null) {
                    listener.onToolSelected(2);
                }
            }
        });
        blurButton = (ImageView) findViewById(R.id.bottom_blur);
        blurButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                state = state == SnapBottomBarState.BLUR ? SnapBottomBarState.NONE : SnapBottomBarState.BLUR;
                applyState(state);
                if (listener != null) {
                    listener.onToolSelected(18);
                }
            }
        });
        stickerButton = (ImageView) findViewById(R.id.bottom_sticker);
        stickerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                state = state == SnapBottomBarState.STICKER ? SnapBottomBarState.NONE : SnapBottomBarState.STICKER;
                applyState(state);
                if (listener != null) {
                    listener.onToolSelected(20);
                }
            }
        });


        textButton = (ImageView) findViewById(R.id.bottom_text);
        textButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                state = state == SnapBottomBarState.TEXT ? SnapBottomBarState.NONE : SnapBottomBarState.TEXT;
                applyState(state);
                if (listener != null) {
                    listener.onToolSelected(21);
                }
            }
        });
        buttonLayout = (LinearLayout) findViewById(R.id.bottom_button_fl);
        // The button row is at least 392 dp wide; on screens wider than that it stretches to the
        // full screen width. Example: a 360 dp screen keeps the 392 dp minimum, converted to
        // pixels.
        if (ScreenInfoUtil.screenWidthDp(getContext()) > 392) {
            buttonLayout.setMinimumWidth(ScreenInfoUtil.screenWidth(getContext()));
        } else {
            buttonLayout.setMinimumWidth(ScreenInfoUtil.dip2px(getContext(), 392));
        }

    }

    /**
     * Skips null and already recycled bitmaps, so it works on first use while the fields are still
     * null.
     */
    private void recycleBitmap(Bitmap bmp) {
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
    }

    /**
     * Restores the normal icon on every button except the one matching state. applyState calls it
     * after setting that button's pressed icon.
     */
    private void updateIcons(SnapBottomBarState state) {
        if (state != SnapBottomBarState.EDIT) {
            // The ImageView is cleared before the recycle so it never holds a recycled bitmap.
            editButton.setImageBitmap(null);
            recycleBitmap(editBitmap);
            editBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.toolbar_edit_new_version);
            editButton.setImageBitmap(editBitmap);

        }
        if (state != SnapBottomBarState.EFFECT) {
            effectButton.setImageBitmap(null);
            recycleBitmap(effectBitmap);
            effectBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.toolbar_effect_new_version);
            effectButton.setImageBitmap(effectBitmap);
        }
        if (state != SnapBottomBarState.BLUR) {
            blurButton.setImageBitmap(null);
            recycleBitmap(blurBitmap);
            blurBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.toolbar_label_new_version);
            blurButton.setImageBitmap(blurBitmap);
        }
        if (state != SnapBottomBarState.STICKER) {
            stickerButton.setImageBitmap(null);
            recycleBitmap(stickerBitmap);
            stickerBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.toolbar_sticker_new_version);
            stickerButton.setImageBitmap(stickerBitmap);
        }
        if (state != SnapBottomBarState.TEXT) {
            textButton.setImageBitmap(null);
            recycleBitmap(textBitmap);
            textBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.toolbar_text);
            textButton.setImageBitmap(textBitmap);
        }

    }


    /**
     * Puts the normal icon back on all five icon buttons regardless of state. applyState uses it
     * for NONE and FRAME.
     */
    public void resetIcons() {
        editButton.setImageBitmap(null);
        recycleBitmap(editBitmap);
        editBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.toolbar_edit_new_version);
        editButton.setImageBitmap(editBitmap);
        effectButton.setImageBitmap(null);
        recycleBitmap(effectBitmap);
        effectBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.toolbar_effect_new_version);
        effectButton.setImageBitmap(effectBitmap);
        blurButton.setImageBitmap(null);
        recycleBitmap(blurBitmap);
        blurBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.toolbar_label_new_version);
        blurButton.setImageBitmap(blurBitmap);
        stickerButton.setImageBitmap(null);
        recycleBitmap(stickerBitmap);
        stickerBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.toolbar_sticker_new_version);
        stickerButton.setImageBitmap(stickerBitmap);
        textButton.setImageBitmap(null);
        recycleBitmap(textBitmap);
        textBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.toolbar_text);
        textButton.setImageBitmap(textBitmap);

    }

    /**
     * Draws the icons for the given state but does not store it in the state field, so callers
     * such as the click handlers assign state first. Example: EFFECT decodes the pressed effect
     * icon, then updateIcons resets edit, blur, sticker and text.
     */
    public void applyState(SnapBottomBarState state) {
        if (state == SnapBottomBarState.EDIT) {
            editButton.setImageBitmap(null);
            recycleBitmap(editBitmap);
            editBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.toolbar_edit_press_new_version);
            editButton.setImageBitmap(editBitmap);
        } else if (state == SnapBottomBarState.COMMON) {
            // no pressed icon for this state; only the others are reset below
        } else if (state == SnapBottomBarState.EFFECT) {
            effectButton.setImageBitmap(null);
            recycleBitmap(effectBitmap);
            effectBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.toolbar_effect_press_new_version);
            effectButton.setImageBitmap(effectBitmap);
        } else if (state == SnapBottomBarState.BLUR) {
            blurButton.setImageBitmap(null);
            recycleBitmap(blurBitmap);
            blurBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.toolbar_label_press_new_version);
            blurButton.setImageBitmap(blurBitmap);
        } else if (state == SnapBottomBarState.STICKER) {
            stickerButton.setImageBitmap(null);
            recycleBitmap(stickerBitmap);
            stickerBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.toolbar_sticker_press_new_version);
            stickerButton.setImageBitmap(stickerBitmap);
        } else if (state == SnapBottomBarState.TEXT) {
            textButton.setImageBitmap(null);
            recycleBitmap(textBitmap);
            textBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.toolbar_text_press);
            textButton.setImageBitmap(textBitmap);
        } else {
            resetIcons();
            return;
        }
        updateIcons(state);
    }

    /**
     * Current selection, readable through getBottomBarState. Writing it directly does not redraw
     * the icons.
     */
    public SnapBottomBarState state = SnapBottomBarState.NONE;

    public SnapBottomBarState getBottomBarState() {
        return state;
    }

    /**
     * FRAME has no button here and is drawn the same as NONE.
     */
    public enum SnapBottomBarState {
        NONE,
        EDIT,
        EFFECT,
        FRAME,
        BLUR,
        STICKER,
        COMMON,
        TEXT
    }

    /**
     * Receives the command id of the tapped button: 2 edit, 4 effect, 18 blur, 19 square, 20
     * sticker, 21 text.
     */
    public interface SnapBottomBarListener {
        void onToolSelected(int commandId);

    }

    /**
     * Read at each click, so it may be set at any time. With none set, clicks still change the
     * icons.
     */
    SnapBottomBarListener listener;

    public void setOnBottomBarListener(SnapBottomBarListener listener) {
        this.listener = listener;
    }
}
