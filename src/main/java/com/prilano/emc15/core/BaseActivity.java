package com.prilano.emc15.core;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's activities.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Which screen a return to this activity goes back to; 0 keeps the current one.
     */
    protected int backClick = 0;

    public void setBackClick(int backClick) {
        this.backClick = backClick;
    }
}
