package com.prilano.emc15;

import android.os.Bundle;

import com.prilano.emc15.core.BaseActivity;
import com.prilano.emc15.fragment.ContinueAsGuestFragment;
import com.prilano.emc15.fragment.ViewWebPageFragment;

/**
 * The guest's menu (quick pay, outage map, privacy, contact us), for one who continues without
 * signing in.
 */
public class QuickPayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_pay);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new ContinueAsGuestFragment()).commit();
        }
    }

    /**
     * Screens of the guest's payment are not in this app: the menu stays as it is.
     */
    public void navigateToScreen(int screen) {
    }

    public void navigateToFragmentOutage(ViewWebPageFragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment)
                .addToBackStack(null).commit();
    }
}
