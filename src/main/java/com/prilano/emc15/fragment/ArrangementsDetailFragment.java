/*
 * Shows a summary of one arrangement and requests its full detail on demand. The arrangement is
 * handed in through setArrangementAccountRes, and arrangeUI, run from onCreateView, fills the
 * account number, status, start date, amount and end date from it. The view-more button requests
 * the detail by arrangement id and member number; onResponseComplete moves to screen 111 when the
 * cached detail list is non-empty and alerts otherwise. Back goes to screen 110.
 */
package com.prilano.emc15.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.prilano.emc15.AccountMemberActivity;
import com.prilano.emc15.R;
import com.prilano.emc15.core.BaseActivity;
import com.prilano.emc15.core.BaseFragment;
import com.prilano.emc15.pojo.ArrangementAccountRes;
import com.prilano.emc15.pojo.ArrangementDetailRes;
import com.prilano.emc15.util.Util;

import java.util.List;

public class ArrangementsDetailFragment extends BaseFragment {
    private TextView tv_accountnumber, tv_status, tv_startdate, tv_amount, tv_balance, tv_enddate;
    private Button btn_viewmore;
    /**
     * Must be set before the view is created; left null, the screen shows only its layout.
     */
    private ArrangementAccountRes arrangementAccountRes = null;

    private View.OnClickListener viewMoreListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The reply is handled in onResponseComplete.
            startProgressLoading("", "Loading");

            String memberNumber = "" + apiResponses.getAuthDetl().getMemberNumber();
            apiCalls.getArrangementDetailById(arrangementAccountRes.getArrangementId(), memberNumber);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activityInstance = (BaseActivity) getActivity();
        currentFragmentInstance = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.arrangement_detail, container, false);

        // initReferences runs first because arrangeUI writes into those views.
        initReferences();
        loadData();
        arrangeUI();
        setListeners();

        return view;
    }

    private void initReferences() {
        tv_accountnumber = (TextView) findViewById(R.id.tv_accountnumber);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_startdate = (TextView) findViewById(R.id.tv_startdate);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_enddate = (TextView) findViewById(R.id.tv_enddate);
        btn_viewmore = (Button) findViewById(R.id.btn_viewmore);
    }

    private void loadData() {

    }

    /**
     * The action bar is wired before the null check, so back works even with no arrangement to
     * show.
     */
    private void arrangeUI() {
        ((AccountMemberActivity) activityInstance).setActionBarListener(actionBarListener);
        ((AccountMemberActivity) activityInstance).setBackVisible();

        if (arrangementAccountRes == null) {
            return;
        }

        tv_accountnumber.setText(arrangementAccountRes.getAccountNumber());

        String strStatus = "";
        // Any non-empty remove date marks the arrangement Closed; null or empty means Active.
        if (arrangementAccountRes.getArrangementRemoveDate() != null && !arrangementAccountRes.getArrangementRemoveDate().isEmpty()) {
            strStatus = "Closed";
        } else {
            strStatus = "Active";
        }

        // An active arrangement shows its expiry date as the end date, a closed one the date it
        // was removed.
        String endDate = strStatus.equals("Active") ? arrangementAccountRes.getExpireDate() : arrangementAccountRes.getArrangementRemoveDate();

        tv_status.setText(strStatus);
        // Dates arrive as yyyy-MM-dd'T'HH:mm:ss and are shown as MMM d, yyyy.
        tv_startdate.setText(Util.getFormatedDate(arrangementAccountRes.getStartDate(), "yyyy-MM-dd'T'HH:mm:ss", "MMM d, yyyy"));


        // The amount string is parsed and shown with a "$ " prefix.
        double amt = Double.parseDouble(arrangementAccountRes.getAmount());
        tv_amount.setText("$ " + Util.formateTrailingDoubleZero(amt));

        tv_enddate.setText(Util.getFormatedDate(endDate, "yyyy-MM-dd'T'HH:mm:ss", "MMM d, yyyy"));


    }

    private void setListeners() {
        btn_viewmore.setOnClickListener(viewMoreListener);
    }

    @Override
    public void onResponseComplete() {
        super.onResponseComplete();
        List<ArrangementDetailRes> arrangementDetailReses = apiResponses.getArrangementDetailRes();

        // A null or empty detail list counts as a failure.
        if (arrangementDetailReses != null && arrangementDetailReses.size() > 0) {
            ((AccountMemberActivity) activityInstance).navigateToScreen(111);
        } else {
            alertMessageValidations("Error while getting arrangement detail.");
        }
    }

    public ArrangementAccountRes getArrangementAccountRes() {
        return arrangementAccountRes;
    }

    /**
     * Takes effect only if called before onCreateView, since the views are filled once there.
     */
    public void setArrangementAccountRes(ArrangementAccountRes arrangementAccountRes) {
        this.arrangementAccountRes = arrangementAccountRes;
    }

    private AccountMemberActivity.ActionBarListener actionBarListener = new AccountMemberActivity.ActionBarListener() {
        @Override
        public void onBackClick() {
            ((AccountMemberActivity) activityInstance).navigateToScreen(110);
        }

        @Override
        public void onHomeButtonClick() {
        }

        @Override
        public void onClearClick() {
        }
    };
}
