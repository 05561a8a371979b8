/*
 * Lists the account's service orders. loadData takes the list already held in apiResponses and
 * hands it to a ServiceRequestsViewAdapter on the ListView, with no network call made here. The
 * action bar's back returns to screen 303, and onResponseComplete is empty.
 */
package com.prilano.emc15.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.prilano.emc15.AccountMemberActivity;
import com.prilano.emc15.R;
import com.prilano.emc15.adapters.ServiceRequestsViewAdapter;
import com.prilano.emc15.core.BaseActivity;
import com.prilano.emc15.core.BaseFragment;
import com.prilano.emc15.pojo.ServiceOrders;

import java.util.List;

public class ServiceRequestsViewFragment extends BaseFragment {


    private ListView listView;

    private ServiceRequestsViewAdapter serviceRequestsViewAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activityInstance = (BaseActivity)getActivity();
        currentFragmentInstance = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.servicerequestsview, container, false);
        initReferences();
        loadData();
        arrangeUI();
        setListeners();
        return view;
    }

    private void initReferences(){

        listView = (ListView)findViewById(R.id.listview);

    }

    private void loadData(){
        // The list is whatever apiResponses holds when the view is created; this code builds the
        // adapter once and never refreshes it.
        List<ServiceOrders> serviceOrders = apiResponses.getServiceOrders();
        serviceRequestsViewAdapter = new ServiceRequestsViewAdapter(getActivity(),serviceOrders);
        listView.setAdapter(serviceRequestsViewAdapter);
    }

    public void setData() {

    }

    private void arrangeUI(){
        AccountMemberActivity activity = (AccountMemberActivity)activityInstance;
        activity.setActionBarListener(actionBarListener);
        activity.setBackVisible();
    }

    private void setListeners(){

    }

    @Override
    public void onResponseComplete() {

    }


    private AccountMemberActivity.ActionBarListener actionBarListener = new AccountMemberActivity.ActionBarListener() {

        // Screen 303 is also where the request form's back goes when the form was opened from the
        // submenu.
        @Override
        public void onBackClick() {
            ((AccountMemberActivity)activityInstance).navigateToScreen(303);
        }

        @Override
        public void onHomeButtonClick() {

        }

        @Override
        public void onClearClick() {

        }
    };
}
