/*
 * A text field that lets a listener take the release of the back key before the input method sees
 * it. It also offers helpers to show the soft keyboard and to tint the cursor.
 */
package com.android.launcher3;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * An EditText that tells a listener of the back key before the keyboard takes it.
 */
public class ExtendedEditText extends EditText {

    public interface OnBackKeyListener {
        boolean onBackKey();
    }

    private OnBackKeyListener backKeyListener;

    public ExtendedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBackKeyListener(OnBackKeyListener listener) {
        backKeyListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the release goes to the listener, so the press still takes the default path. The
        // listener's answer is returned as it is, so false leaves the key unhandled and it goes on
        // to the input method.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && backKeyListener != null) {
            return backKeyListener.onBackKey();
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void showKeyboard() {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
    }

    public void setCursorColor(int color) {
        // getTextCursorDrawable exists only from API 29. mutate gives this field its own drawable
        // state, so the tint does not spread to other fields that share the cursor drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && getTextCursorDrawable() != null) {
            Drawable cursor = getTextCursorDrawable().mutate();
            cursor.setTint(color);
            setTextCursorDrawable(cursor);
        }
    }
}
