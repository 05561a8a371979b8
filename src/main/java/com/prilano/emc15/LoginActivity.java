package com.prilano.emc15;

import android.os.Bundle;

import com.prilano.emc15.core.BaseActivity;
import com.prilano.emc15.fragment.LoginFragment;

/**
 * The app's start: loads the settings, then signs a member in or continues as guest.
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_pay);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new LoginFragment()).commit();
        }
    }
}
