/*
 * Checks that the legal screen shows its text, and that both its back button and the back key
 * close it.
 */
package com.beltabex.collageart.activity;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.photoart.squareart.collagemaker.R;

@RunWith(RobolectricTestRunner.class)
public class LegalActivityTest {

    private static boolean shows(View view, String text) {
        // Searches depth-first for a TextView whose text equals the given string exactly.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void showsTheTextAndBackOrTheBackKeyCloses() {
        LegalActivity legal = Robolectric.buildActivity(LegalActivity.class).setup().get();
        assertTrue(shows(legal.getWindow().getDecorView(), legal.getString(R.string.legal_text)));
        legal.findViewById(R.id.vTopBack_share).performClick();
        assertTrue(legal.isFinishing());

        // A fresh screen is used because the first is already finishing.
        LegalActivity other = Robolectric.buildActivity(LegalActivity.class).setup().get();
        other.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(other.isFinishing());
    }
}
