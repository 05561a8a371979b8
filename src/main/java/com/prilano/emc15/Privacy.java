/*
 * Sets the privacy policy layout as the activity's content and does nothing more.
 */
package com.prilano.emc15;

import android.os.Bundle;

import com.prilano.emc15.core.BaseActivity;

/**
 * Shows the privacy policy.
 */
public class Privacy extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
    }
}
