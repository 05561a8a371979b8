/*
 * Service-request submenu with two tappable rows. The new-request row marks navigationConfig as
 * coming from service requests and navigates to screen 301, and the view row navigates to screen
 * 304. onCreateView runs the same find, load, arrange and listen steps as its sibling fragments,
 * but here loadData sends nothing and onResponseComplete does nothing. The action bar's back goes
 * to screen 23 or screen 6, depending on the app's package name.
 */
package com.prilano.emc15.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.prilano.emc15.AccountMemberActivity;
import com.prilano.emc15.R;
import com.prilano.emc15.core.BaseActivity;
import com.prilano.emc15.core.BaseFragment;

public class ServiceRequestsSubMenuFragment extends BaseFragment {


    private LinearLayout linearLayoutNewServiceRequest;

    private LinearLayout linearLayoutViewServiceRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activityInstance = (BaseActivity)getActivity();
        currentFragmentInstance = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.servicerequestssubmenu, container, false);
        initReferences();
        loadData();
        arrangeUI();
        setListeners();
        return view;
    }

    /**
     * The ids come from R.layout.servicerequestssubmenu, inflated just before this in
     * onCreateView.
     */
    private void initReferences(){

        linearLayoutNewServiceRequest = (LinearLayout)findViewById(R.id.newservicerequest);
        linearLayoutViewServiceRequest = (LinearLayout)findViewById(R.id.viewservicerequest);

    }

    private void arrangeUI(){
        AccountMemberActivity activity = (AccountMemberActivity)activityInstance;
        activity.setActionBarListener(actionBarListener);
        activity.setBackVisible();
    }

    private void setListeners(){

        linearLayoutNewServiceRequest.setOnClickListener(newServiceRequestListener);
        linearLayoutViewServiceRequest.setOnClickListener(viewServiceRequestListener);

    }

    private void loadData(){
    }

    @Override
    public void onResponseComplete() {

    }

    public void setData() {

    }

    View.OnClickListener newServiceRequestListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // ServiceRequestsFragment reads this flag in its back handler to return to screen 303
            // instead of its default screens.
            navigationConfig.setFromServiceRequests(true);
            ((AccountMemberActivity)activityInstance).navigateToScreen(301);
        }
    };

    View.OnClickListener viewServiceRequestListener = new View.OnClickListener(){
        @Override
        public void onClick(View v){

            ((AccountMemberActivity)activityInstance).navigateToScreen(304);

        }
    };

    private AccountMemberActivity.ActionBarListener actionBarListener = new AccountMemberActivity.ActionBarListener() {

        @Override
        public void onBackClick() {

            // Compares the running app's package name with a fixed value to choose between screen
            // 23 and screen 6.
            if (getContext().getApplicationContext().getPackageName().equals("com.prilano.emc02")) {
                ((AccountMemberActivity) activityInstance).navigateToScreen(23);
            } else {
                ((AccountMemberActivity) activityInstance).navigateToScreen(6);
            }
        }

        @Override
        public void onHomeButtonClick() {

        }

        @Override
        public void onClearClick() {

        }
    };
}
