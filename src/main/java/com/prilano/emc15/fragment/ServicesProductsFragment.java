/*
 * Help-center page with four tappable panels, each of which opens a web page inside the app. Every
 * listener builds a ViewWebPageFragment for a fixed address, sets the HelpCenter activity's title
 * from a string resource, and then passes the fragment to navigateToFragment. The host activity
 * has to be a HelpCenter, because each listener casts activityInstance to that type.
 * initReferences also stores 2 in navigationConfig through setFromWhecEnable each time the view is
 * created.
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

public class ServicesProductsFragment extends BaseFragment {

    private RelativeLayout layout_appliancerepair;
    private RelativeLayout layout_energysaving;
    private RelativeLayout layout_treetrimming;
    private RelativeLayout layout_securitysystems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activityInstance = (BaseActivity)getActivity();
        currentFragmentInstance = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_servicesproducts, container, false);
        initReferences();
        loadData();
        arrangeUI();
        setListeners();
        return view;
    }

    private void initReferences(){
        // Each panel is looked up by its id and later given its own listener in setListeners.
        layout_appliancerepair = (RelativeLayout)findViewById(R.id.layout_appliancerepair);
        layout_energysaving = (RelativeLayout)findViewById(R.id.layout_energysaving);
        layout_treetrimming = (RelativeLayout)findViewById(R.id.layout_treetrimming);
        layout_securitysystems = (RelativeLayout)findViewById(R.id.layout_securitysystems);
        // Runs on every onCreateView, so the value is set again whenever the page's view is
        // rebuilt.
        navigationConfig.setFromWhecEnable(2);
    }

    private void setListeners(){
        layout_appliancerepair.setOnClickListener(appliancerepair);
        layout_energysaving.setOnClickListener(energysaving);
        layout_treetrimming.setOnClickListener(treetrimming);
        layout_securitysystems.setOnClickListener(securitysystems);
    }

    /**
     * Empty, but called from onCreateView along with loadData, keeping the same setup order as the
     * other fragments.
     */
    private void arrangeUI(){

    }

    private void loadData(){

    }

    /**
     * The title is set before navigating, so it is already in place when the web page fragment is
     * shown.
     */
    View.OnClickListener appliancerepair = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewWebPageFragment viewWebPage = new ViewWebPageFragment("https://www.utility.example/services-products/appliance-repair-recycling.html");
            // The cast throws ClassCastException if the fragment is hosted by any other activity.
            HelpCenter helpCenter = (HelpCenter)activityInstance;
            helpCenter.setTitle(getString(R.string.appliance_repair));
            helpCenter.navigateToFragment(viewWebPage);
        }
    };

    /**
     * Same steps as the appliance repair panel, with the energy savings title and page.
     */
    View.OnClickListener energysaving = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewWebPageFragment viewWebPage = new ViewWebPageFragment("https://www.utility.example/energy-savings-rebates.html");
            HelpCenter helpCenter = (HelpCenter)activityInstance;
            helpCenter.setTitle(getString(R.string.energy_savings));
            helpCenter.navigateToFragment(viewWebPage);
        }
    };

    /**
     * Same steps, with the tree trimming title and page.
     */
    View.OnClickListener treetrimming = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewWebPageFragment viewWebPage = new ViewWebPageFragment("https://www.utility.example/services-products/tree-trimming/tree-services-trimming.html");
            HelpCenter helpCenter = (HelpCenter)activityInstance;
            helpCenter.setTitle(getString(R.string.tree_trimming));
            helpCenter.navigateToFragment(viewWebPage);
        }
    };

    /**
     * Same steps, with the security systems title and page.
     */
    View.OnClickListener securitysystems = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewWebPageFragment viewWebPage = new ViewWebPageFragment("https://www.security.example/");
            HelpCenter helpCenter = (HelpCenter)activityInstance;
            helpCenter.setTitle(getString(R.string.security_systems));
            helpCenter.navigateToFragment(viewWebPage);
        }
    };


}
