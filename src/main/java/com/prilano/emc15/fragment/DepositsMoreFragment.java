/*
 * Lists every cached deposit through DepositsMoreAdapter and opens the detail screen for the one
 * tapped. The tap handler passes the choice to DepositsFragment through shared state. It sets the
 * multiple-deposits navigation flag and stores the row index in the static intPosition, both
 * before navigating to screen 302, where the detail screen reads them. Back goes to screen 6.
 */
package com.prilano.emc15.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prilano.emc15.AccountMemberActivity;
import com.prilano.emc15.R;
import com.prilano.emc15.adapters.DepositsMoreAdapter;
import com.prilano.emc15.core.BaseActivity;
import com.prilano.emc15.core.BaseFragment;
import com.prilano.emc15.pojo.Deposits;

import java.util.List;

public class DepositsMoreFragment extends BaseFragment {

    private ListView listView;
    private DepositsMoreAdapter depositsMoreAdapter;
    /**
     * Package-private and static so DepositsFragment can read it. It holds the last tapped row
     * index and outlives any single fragment instance.
     */
    static int intPosition;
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
        view = inflater.inflate(R.layout.depositsmore, container, false);
        initReferences();
        loadData();
        arrangeUI();
        setListeners();
        return view;
    }

    private void initReferences() {
        listView = (ListView) findViewById(R.id.listview);

    }

    private void setListeners() {
    }

    private void loadData() {

        List<Deposits> depositObjects = apiResponses.getDeposits();
        // The adapter gets the cached list and the click callback, so row taps arrive through
        // clickLisener.
        depositsMoreAdapter = new DepositsMoreAdapter(getActivity(), depositObjects,clickLisener);
        listView.setAdapter(depositsMoreAdapter);
    }

    private void arrangeUI() {
        AccountMemberActivity activity = (AccountMemberActivity) activityInstance;
        activity.setActionBarListener(actionBarListener);
        activity.setBackVisible();
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ((AccountMemberActivity) activityInstance).navigateToScreen(302);
        }
    };
    DepositsMoreAdapter.ClickLisener clickLisener = new DepositsMoreAdapter.ClickLisener() {
        @Override
        public void itemClick(int pos) {
            // The flag and index are set before navigating, so the detail screen reads the tapped
            // position instead of defaulting to index 0.
            navigationConfig.setFromDepositsMultiple(true);
            intPosition=pos;
            ((AccountMemberActivity) activityInstance).navigateToScreen(302);
        }
    };

    private AccountMemberActivity.ActionBarListener actionBarListener = new AccountMemberActivity.ActionBarListener() {

        @Override
        public void onClearClick() {
        }

        @Override
        public void onBackClick() {
            ((AccountMemberActivity) activityInstance).navigateToScreen(6);
        }

        @Override
        public void onHomeButtonClick() {
        }
    };

    /**
     * Nothing is refreshed on a response; the list is built once from cached data in loadData.
     */
    @Override
    public void onResponseComplete() {

    }
}
