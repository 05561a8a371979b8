/*
 * Shows a help center menu made of two entry fragments and opens one web page at a time over it,
 * in a separate container on the back stack. navigateToFragment hides the menu, and onBackPressed
 * shows it again with the help center title when a page is popped, so the menu's visibility
 * follows whether a page is on the back stack. setTitle is overridden so a page's title appears in
 * the layout's own title view as well as the activity's.
 */
package com.prilano.emc15;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prilano.emc15.core.BaseActivity;
import com.prilano.emc15.fragment.ContactUsFragment;
import com.prilano.emc15.fragment.ServicesProductsFragment;
import com.prilano.emc15.fragment.ViewWebPageFragment;

/**
 * The help center: contact us and services & products, each entry opening its page under its
 * title.
 */
public class HelpCenter extends BaseActivity {

    private TextView title;
    private View menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center);
        title = findViewById(R.id.help_title);
        menu = findViewById(R.id.help_menu);
        // The fragment manager restores both entry fragments after recreation, so they are added
        // only on first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.help_contact, new ContactUsFragment())
                    .add(R.id.help_services, new ServicesProductsFragment())
                    .commit();
        }
    }

    @Override
    public void setTitle(CharSequence text) {
        super.setTitle(text);
        title.setText(text);
    }

    public void navigateToFragment(ViewWebPageFragment fragment) {
        menu.setVisibility(View.GONE);
        // Each opened page pushes one back-stack entry, which onBackPressed pops to return to the
        // menu.
        getSupportFragmentManager().beginTransaction().replace(R.id.help_page, fragment)
                .addToBackStack(null).commit();
    }

    @Override
    public void onBackPressed() {
        // A count above zero means a page is open over the menu; with none, the press leaves the
        // activity as usual.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            menu.setVisibility(View.VISIBLE);
            title.setText(R.string.help_center);
        } else {
            super.onBackPressed();
        }
    }
}
