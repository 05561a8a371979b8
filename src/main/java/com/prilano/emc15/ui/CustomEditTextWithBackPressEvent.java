/*
 * Sees key events before the input method does and, when the back key is released, calls the
 * registered callback. It then hands the event to the default handling and returns that result, so
 * this class never consumes the event itself.
 */
package com.prilano.emc15.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText that tells its listener when the back key closes the keyboard over it.
 */
public class CustomEditTextWithBackPressEvent extends AppCompatEditText {

    public interface MyEditTextListener {
        void callback();
    }

    private MyEditTextListener onBackPressListener;

    public CustomEditTextWithBackPressEvent(Context context) {
        super(context);
    }

    public CustomEditTextWithBackPressEvent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBackPressListener(MyEditTextListener onBackPressListener) {
        this.onBackPressListener = onBackPressListener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Checking ACTION_UP makes one press fire the callback once rather than on both down and
        // up; with no listener set, nothing is called.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && onBackPressListener != null) {
            onBackPressListener.callback();
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
