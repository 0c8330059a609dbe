/*
 * Shows a horizontal tool bar of seven image buttons. After each setCurrentState call, at most one
 * of them shows its pressed icon. Each click handler toggles the shared currentState between its
 * own state and NONE, passes the result to setCurrentState to redraw the icons, and then reports a
 * fixed item id to the registered OnBottomBarListener. setCurrentState decodes the pressed bitmap
 * for the chosen button and then calls updateIcons, which decodes the normal bitmap for every
 * other button. NONE and FRAME go to resetIcons instead. Every swap clears the ImageView, recycles
 * the old bitmap and decodes a new one, so each button's bitmap field holds the one bitmap it
 * shows.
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

public class BottomBar extends LinearLayout {

    /**
     * Read and written by the click handlers to decide whether a click turns a state on or off.
     * setCurrentState never writes this field, so after an outside call to setCurrentState the
     * icons and this value can differ, and the next click compares against this value, not the
     * icons.
     */
    public BottomBarState currentState = BottomBarState.NONE;
    ImageView pickerButton;
    ImageView editButton;
    ImageView effectButton;
    ImageView blurButton;
    ImageView textButton;
    ImageView stickerButton;
    ImageView squareButton;
    /**
     * May stay null, in which case clicks still toggle state and icons but report nothing.
     */
    OnBottomBarListener listener;
    private LinearLayout buttonLayout;
    /**
     * Each bitmap field holds the bitmap its button currently shows and is null until that
     * button's first decode. It is recycled before being replaced, so any outside reference to an
     * old one becomes unusable.
     */
    private Bitmap pickerBitmap;
    private Bitmap editBitmap;
    private Bitmap effectBitmap;
    private Bitmap blurBitmap;
    private Bitmap textBitmap;
    /**
     * Belongs to squareButton, which drives the COMMON state.
     */
    private Bitmap commonBitmap;
    private Bitmap stickerBitmap;

    public BottomBar(Context context) {
        super(context);
        init(context);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The view is inflated with no parent, which drops the layout attributes of the XML root,
        // so full-size params are supplied when it is added.
        LayoutParams ll = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(ll);
        View view = LayoutInflater.from(context).inflate(R.layout.view_bottom_bar, null);
        addView(view, ll);

        // findViewById works on this bar only because the inflated view was added as a child just
        // above.
        effectButton = (ImageView) findViewById(R.id.bottom_effect);
        effectButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentState != BottomBarState.EFFECT) {
                    currentState = BottomBarState.EFFECT;
                } else {
                    currentState = BottomBarState.NONE;
                }
                setCurrentState(currentState);
                if (listener != null) {
                    listener.onItemSelected(4);
                }
            }
        });
        squareButton = (ImageView) findViewById(R.id.bottom_square);
        squareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentState != BottomBarState.COMMON) {
                    currentState = BottomBarState.COMMON;
                } else {
                    currentState = BottomBarState.NONE;
                }
                setCurrentState(currentState);
                if (listener != null) {
                    listener.onItemSelected(19);
                }
            }
        });
        editButton = (ImageView) findViewById(R.id.bottom_edit);
        editButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Edit toggle, reporting id 2.
                if (currentState != BottomBarState.EDIT) {
                    currentState = BottomBarState.EDIT;
                } else {
                    currentState = BottomBarState.NONE;
                }
                setCurrentState(currentState);
                if (listener != null) {
                    listener.onItemSelected(2);
                }
            }
        });
        blurButton = (ImageView) findViewById(R.id.bottom_blur);
        blurButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blur toggle, reporting id 18.
                if (currentState != BottomBarState.BLUR) {
                    currentState = BottomBarState.BLUR;
                } else {
                    currentState = BottomBarState.NONE;
                }
                setCurrentState(currentState);
                if (listener != null) {
                    listener.onItemSelected(18);
                }
            }
        });
        stickerButton = (ImageView) findViewById(R.id.bottom_sticker);
        stickerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sticker toggle, reporting id 20.
                if (currentState != BottomBarState.STICKER) {
                    currentState = BottomBarState.STICKER;
                } else {
                    currentState = BottomBarState.NONE;
                }
                setCurrentState(currentState);
                if (listener != null) {
                    listener.onItemSelected(20);
                }
            }
        });
        pickerButton = (ImageView) findViewById(R.id.bottom_picker);
        pickerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picker toggle, reporting id 7.
                if (currentState != BottomBarState.PICKER) {
                    currentState = BottomBarState.PICKER;
                } else {
                    currentState = BottomBarState.NONE;
                }
                setCurrentState(currentState);
                if (listener != null) {
                    listener.onItemSelected(7);
                }
            }
        });

        textButton = (ImageView) findViewById(R.id.bottom_text);
        textButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text toggle, reporting id 21.
                if (currentState != BottomBarState.TEXT) {
                    currentState = BottomBarState.TEXT;
                } else {
                    currentState = BottomBarState.NONE;
                }
                setCurrentState(currentState);
                if (listener != null) {
                    listener.onItemSelected(21);
                }
            }
        });


        buttonLayout = (LinearLayout) findViewById(R.id.bottom_button_fl);
        // Example: a 360dp screen takes the else branch, so the row gets a 392dp minimum width,
        // 32dp wider than the screen. A 411dp screen gets exactly the screen width in pixels.
        int screenWidthDp = ScreenInfoUtil.screenWidthDp(getContext());

        // Buttons span the whole screen when it is wider than 392dp, otherwise keep 392dp and scroll
        if (screenWidthDp > 392) {
            buttonLayout.setMinimumWidth(ScreenInfoUtil.screenWidth(getContext()));
        } else {
            buttonLayout.setMinimumWidth(ScreenInfoUtil.dip2px(getContext(), 392));
        }
    }

    /**
     * Skips null and already recycled bitmaps, so it can be called on a field that was never
     * decoded or was recycled earlier.
     */
    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Restores the normal icon on every button except the one matching newState, which
     * setCurrentState has just given its pressed icon.
     */
    private void updateIcons(BottomBarState newState) {
        if (newState != BottomBarState.EDIT) {
            // The view is cleared before the recycle so it never holds a recycled bitmap when it
            // next draws, which would fail at draw time.
            editButton.setImageBitmap(null);
            recycleBitmap(editBitmap);
            editBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.toolbar_edit_new_version);
            editButton.setImageBitmap(editBitmap);
        }
        if (newState != BottomBarState.EFFECT) {
            effectButton.setImageBitmap(null);
            recycleBitmap(effectBitmap);
            effectBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.toolbar_effect_new_version);
            effectButton.setImageBitmap(effectBitmap);
        }
        if (newState != BottomBarState.PICKER) {
            pickerButton.setImageBitmap(null);
            recycleBitmap(pickerBitmap);
            pickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.toolbar_bg_new_version);
            pickerButton.setImageBitmap(pickerBitmap);
        }
        if (newState != BottomBarState.BLUR) {
            blurButton.setImageBitmap(null);
            recycleBitmap(blurBitmap);
            blurBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.toolbar_label_new_version);
            blurButton.setImageBitmap(blurBitmap);
        }
        if (newState != BottomBarState.COMMON) {
            squareButton.setImageBitmap(null);
            recycleBitmap(commonBitmap);
            commonBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.toolbar_common);
            squareButton.setImageBitmap(commonBitmap);
        }
        if (newState != BottomBarState.STICKER) {
            stickerButton.setImageBitmap(null);
            recycleBitmap(stickerBitmap);
            stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.toolbar_sticker_new_version);
            stickerButton.setImageBitmap(stickerBitmap);
        }

        if (newState != BottomBarState.TEXT) {
            textButton.setImageBitmap(null);
            recycleBitmap(textBitmap);
            textBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.toolbar_text);
            textButton.setImageBitmap(textBitmap);
        }
    }

    /**
     * Does the same as updateIcons with no button excluded, so all seven get fresh normal bitmaps
     * even when they already show normal icons.
     */
    public void resetIcons() {
        editButton.setImageBitmap(null);
        recycleBitmap(editBitmap);
        editBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.toolbar_edit_new_version);
        editButton.setImageBitmap(editBitmap);

        effectButton.setImageBitmap(null);
        recycleBitmap(effectBitmap);
        effectBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.toolbar_effect_new_version);
        effectButton.setImageBitmap(effectBitmap);

        pickerButton.setImageBitmap(null);
        recycleBitmap(pickerBitmap);
        pickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.toolbar_bg_new_version);
        pickerButton.setImageBitmap(pickerBitmap);

        blurButton.setImageBitmap(null);
        recycleBitmap(blurBitmap);
        blurBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.toolbar_label_new_version);
        blurButton.setImageBitmap(blurBitmap);

        squareButton.setImageBitmap(null);
        recycleBitmap(commonBitmap);
        commonBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.toolbar_common);
        squareButton.setImageBitmap(commonBitmap);

        stickerButton.setImageBitmap(null);
        recycleBitmap(stickerBitmap);
        stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.toolbar_sticker_new_version);
        stickerButton.setImageBitmap(stickerBitmap);

        textButton.setImageBitmap(null);
        recycleBitmap(textBitmap);
        textBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.toolbar_text);
        textButton.setImageBitmap(textBitmap);
    }

    /**
     * Only the icons change here. Example: EFFECT decodes the pressed effect icon, then
     * updateIcons(EFFECT) redecodes the other six normal icons, leaving only effect pressed.
     */
    public void setCurrentState(BottomBarState newState) {
        if (newState == BottomBarState.EDIT) {
            editButton.setImageBitmap(null);
            recycleBitmap(editBitmap);
            editBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.toolbar_edit_press_new_version);
            editButton.setImageBitmap(editBitmap);
        } else if (newState == BottomBarState.COMMON) {
            squareButton.setImageBitmap(null);
            recycleBitmap(commonBitmap);
            commonBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.toolbar_common_press_new_version);
            squareButton.setImageBitmap(commonBitmap);
        } else if (newState == BottomBarState.EFFECT) {
            effectButton.setImageBitmap(null);
            recycleBitmap(effectBitmap);
            effectBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.toolbar_effect_press_new_version);
            effectButton.setImageBitmap(effectBitmap);
        } else if (newState == BottomBarState.PICKER) {
            pickerButton.setImageBitmap(null);
            recycleBitmap(pickerBitmap);
            pickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.toolbar_bg_press_new_version);
            pickerButton.setImageBitmap(pickerBitmap);
        } else if (newState == BottomBarState.BLUR) {
            blurButton.setImageBitmap(null);
            recycleBitmap(blurBitmap);
            blurBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.toolbar_label_press_new_version);
            blurButton.setImageBitmap(blurBitmap);
        } else if (newState == BottomBarState.STICKER) {
            stickerButton.setImageBitmap(null);
            recycleBitmap(stickerBitmap);
            stickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.toolbar_sticker_press_new_version);
            stickerButton.setImageBitmap(stickerBitmap);
        } else if (newState == BottomBarState.TEXT) {
            textButton.setImageBitmap(null);
            recycleBitmap(textBitmap);
            textBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.toolbar_text_press);
            textButton.setImageBitmap(textBitmap);
        } else {
            resetIcons();
            return;
        }
        updateIcons(newState);
    }

    /**
     * Reflects the last click toggle or a direct write to the field, not necessarily the icons.
     */
    public BottomBarState getBottomBarState() {
        return currentState;
    }

    public void setOnBottomBarListener(OnBottomBarListener listener) {
        this.listener = listener;
    }

    /**
     * FRAME has no button in this bar, and setCurrentState treats it like NONE.
     */
    public enum BottomBarState {
        NONE, EDIT, PICKER, EFFECT,
        FRAME, BLUR, STICKER, COMMON, TEXT
    }

    /**
     * Item ids are fixed per button: edit 2, effect 4, picker 7, blur 18, square 19, sticker 20,
     * text 21.
     */
    public interface OnBottomBarListener {
        public void onItemSelected(int itemId);
    }
}
