/*
 * Help-center contact screen with three tappable rows. Each row opens a fixed web page inside the
 * app: it creates a ViewWebPageFragment for that address, sets the HelpCenter title from a string
 * resource, and navigates to the new fragment. Binding the rows also sets a navigation flag with
 * setFromWhecEnable(1). The host must be a HelpCenter activity for the clicks to work.
 */
package com.prilano.emc15.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prilano.emc15.HelpCenter;
import com.prilano.emc15.R;
import com.prilano.emc15.core.BaseActivity;
import com.prilano.emc15.core.BaseFragment;

public class ContactUsFragment extends BaseFragment {

    private RelativeLayout layout_contactwh;
    private RelativeLayout layout_contactwhsecurity;
    private RelativeLayout layout_contactwhirc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // References are stored before super.onCreate so they are set when the base class's
        // onCreate runs.
        activityInstance = (BaseActivity) getActivity();
        currentFragmentInstance = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_contactus, container, false);
        initReferences();
        loadData();
        arrangeUI();
        setListeners();
        return view;
    }

    private void initReferences()
    {
        layout_contactwh = (RelativeLayout) findViewById(R.id.layout_contactwh);
        layout_contactwhsecurity = (RelativeLayout) findViewById(R.id.layout_contactwhsecurity);
        layout_contactwhirc = (RelativeLayout) findViewById(R.id.layout_contactwhirc);
        // The flag is set during view binding each time the view is created, before any row can be
        // tapped.
        navigationConfig.setFromWhecEnable(1);
    }

    private void setListeners()
    {
        layout_contactwh.setOnClickListener(contactwh);
        layout_contactwhsecurity.setOnClickListener(contactwhsecurity);
        layout_contactwhirc.setOnClickListener(contactwhirc);
    }

    private void arrangeUI()
    {
    }

    private void loadData()
    {
    }

    /**
     * The three listeners differ only in address and title resource; each click builds a new
     * fragment instance instead of reusing one.
     */
    View.OnClickListener contactwh = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String strUrl = "http://www.utility-a.example/contact.html";
            ViewWebPageFragment webPageFragment = new ViewWebPageFragment(strUrl);
            // Throws ClassCastException if this fragment is hosted by an activity other than
            // HelpCenter.
            HelpCenter helpCenter = (HelpCenter)activityInstance;
            helpCenter.setTitle(getString(R.string.contact_wh));
            helpCenter.navigateToFragment(webPageFragment);
        }
    };
    View.OnClickListener contactwhsecurity = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String strUrl = "http://www.utility-b.example/contact.html";
            ViewWebPageFragment webPageFragment = new ViewWebPageFragment(strUrl);
            HelpCenter helpCenter = (HelpCenter)activityInstance;
            helpCenter.setTitle(getString(R.string.contact_wh_security));
            helpCenter.navigateToFragment(webPageFragment);
        }
    };
    View.OnClickListener contactwhirc = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String strUrl = "http://www.utility-c.example/contact/";
            ViewWebPageFragment webPageFragment = new ViewWebPageFragment(strUrl);
            HelpCenter helpCenter = (HelpCenter)activityInstance;
            helpCenter.setTitle(getString(R.string.contact_whirc));
            helpCenter.navigateToFragment(webPageFragment);
        }
    };
}
