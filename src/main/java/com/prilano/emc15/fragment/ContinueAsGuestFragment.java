/*
 * Menu for users who are not signed in, with rows for quick pay, the outage map, the privacy
 * policy and contact us. arrangeUI hides the quick-pay row and its heading when the QuickPay
 * feature setting is off. It hides the outage row and its heading when no outage-map link is
 * configured, so those handlers run only for available features. Quick pay and the outage map
 * navigate inside the host QuickPayActivity, while privacy and contact start separate activities.
 */
package com.prilano.emc15.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilano.emc15.HelpCenter;
import com.prilano.emc15.Privacy;
import com.prilano.emc15.QuickPayActivity;
import com.prilano.emc15.R;
import com.prilano.emc15.core.BaseActivity;
import com.prilano.emc15.core.BaseFragment;
import com.prilano.emc15.util.Util;

public class ContinueAsGuestFragment extends BaseFragment {

    private TextView tv_payment;
    private TextView tv_outage;
    private LinearLayout layout_quickpay;
    private LinearLayout layout_outagemap;
    private LinearLayout layout_policy;
    private LinearLayout layout_contactus;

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
        view = inflater.inflate(R.layout.fragment_continueasguest, container, false);
        initReferences();
        loadData();
        arrangeUI();
        setListeners();
        return view;
    }
    private void initReferences()
    {
        tv_payment = (TextView) findViewById(R.id.tv_payment);
        tv_outage = (TextView) findViewById(R.id.tv_outage);
        layout_quickpay = (LinearLayout) findViewById(R.id.layout_quickpay);
        layout_outagemap = (LinearLayout) findViewById(R.id.layout_outagemap);
        layout_policy = (LinearLayout) findViewById(R.id.layout_policy);
        layout_contactus = (LinearLayout) findViewById(R.id.layout_contactus);
    }

    private void arrangeUI()
    {
        // Each section hides its heading text and its row together, so no heading is left without
        // its row.
        if (!Util.getFeatureGeneralSetting(apiResponses.getGeneralConfigParams(), "QuickPay")) {
            tv_payment.setVisibility(View.GONE);
            layout_quickpay.setVisibility(View.GONE);
        }
        // A null link and an empty link are treated the same; either hides the outage section.
        if(apiResponses.getGeneralConfigParams().getOutageMapLink() == null || apiResponses.getGeneralConfigParams().getOutageMapLink().length()==0)
        {
            tv_outage.setVisibility(View.GONE);
            layout_outagemap.setVisibility(View.GONE);
        }
    }

    private void setListeners()
    {
        layout_quickpay.setOnClickListener(quickPayClick);
        layout_outagemap.setOnClickListener(outagemapClick);
        layout_policy.setOnClickListener(policyClick);
        layout_contactus.setOnClickListener(contactusClick);
    }

    private void loadData()
    {

    }

    View.OnClickListener quickPayClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The host must be a QuickPayActivity; this cast, and the one in the outage listener,
            // throw ClassCastException otherwise.
            QuickPayActivity quickPayActivity =(QuickPayActivity) activityInstance;
            quickPayActivity.navigateToScreen(70);
        }
    };
    View.OnClickListener outagemapClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The link is read again at click time; arrangeUI already hid this row when the link
            // was null or empty, so a tap implies a non-empty link.
            String strUrl = apiResponses.getGeneralConfigParams().getOutageMapLink();
            ViewWebPageFragment webPageFragment = new ViewWebPageFragment(strUrl);
            QuickPayActivity quickPayActivity = (QuickPayActivity) activityInstance;
            quickPayActivity.navigateToFragmentOutage(webPageFragment);
        }
    };
    View.OnClickListener policyClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // For one specific application id the policy opens as an external PDF through
            // ACTION_VIEW, handled by whatever app can display it; every other build opens the
            // in-app Privacy activity.
            if (getContext().getPackageName().equals("com.southernpineec.meridian.smartapps")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.utility-d.example/wp-content/uploads/Privacy-Policy.pdf"));
                startActivity(intent);
            }
            else {
                Intent i = new Intent(activityInstance, Privacy.class);
                activityInstance.startActivity(i);
            }
        }
    };
    View.OnClickListener contactusClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Contact us starts HelpCenter as a separate activity rather than swapping fragments
            // inside QuickPayActivity.
            Intent i = new Intent(activityInstance, HelpCenter.class);
            activityInstance.startActivity(i);
        }
    };

}
