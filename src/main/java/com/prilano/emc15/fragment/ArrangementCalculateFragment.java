/*
 * Shows the payment-arrangement setup screen for the selected account: a header with account
 * number, address, status and meter, then the chosen type, frequency and pay dates, and the
 * balance, fee and total. loadData builds or reuses the arrangement request kept in
 * navigationConfig and fills in its defaults. populateFields then renders from the config,
 * eligibility, inquiry and balance responses cached in apiResponses. If no config is cached, it
 * starts a chain of requests. Each onResponseComplete, steered by boolean flags, issues the next
 * request (config, eligible, inquiry, balance) and finally calls populateFields again. Choosing
 * another account from the popup fetches that account's info, clears the cached responses and
 * restarts the chain.
 */
package com.prilano.emc15.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.prilano.emc15.AccountMemberActivity;
import com.prilano.emc15.R;
import com.prilano.emc15.core.BaseActivity;
import com.prilano.emc15.core.BaseFragment;
import com.prilano.emc15.pojo.AccountInfo;
import com.prilano.emc15.pojo.AccountNumber;
import com.prilano.emc15.pojo.AcctList;
import com.prilano.emc15.pojo.ArrangementBalanceRes;
import com.prilano.emc15.pojo.ArrangementConfigRes;
import com.prilano.emc15.pojo.ArrangementCreateReq;
import com.prilano.emc15.pojo.ArrangementInquiryRes;
import com.prilano.emc15.pojo.ArrangementIsEligibleRes;
import com.prilano.emc15.pojo.AuthDetl;
import com.prilano.emc15.pojo.CustomerAccountRes;
import com.prilano.emc15.util.Util;

import java.util.Map;

public class ArrangementCalculateFragment extends BaseFragment {

    private LinearLayout layout_meter, layout_popup, layout_header;
    private TextView account_no, account_status, service_address, meternumber;
    private TextView tv_totalamount;
    private Button btn_calculate;

    private LinearLayout layout_choosetype, layout_choosefrequency, layout_choosedate;
    private TextView tv_choosetype, tv_choosefrequency, tv_choosedate;
    private TextView tv_balance;
    private TextView tv_fee;
    /**
     * Each flag marks the request now awaited. onResponseComplete tests them in the order account
     * info, config, eligible, inquiry, balance. It clears the first one that is set before issuing
     * the next request, so each completion is routed to the following step.
     */
    private boolean isFetchAccountInfo = false;
    private boolean isFetchEligible = false;
    private boolean isFetchInquiry = false;
    private boolean isFetchBalance = false;
    private boolean isFetchConfig = false;
    private boolean isRequestCalculate = false;
    /**
     * fee and chargeFee come from the inquiry response and balance from the balance response, all
     * set in populateFields. balance keeps its last value when no balance response is cached, and
     * balance plus fee is shown as the total.
     */
    private double fee = 0;
    private boolean chargeFee = false;
    private double balance = 0;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The cast requires the host activity to be a BaseActivity, and arrangeUI and the
        // listeners further cast it to AccountMemberActivity.
        activityInstance = (BaseActivity) getActivity();
        currentFragmentInstance = this;
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters. initReferences must bind the views before loadData writes to them.
        // arrangeUI must run before setListeners, because it may hide layout_popup and
        // setListeners checks that visibility.
        view = inflater.inflate(R.layout.arrangement_calculate, container, false);
        initReferences();
        loadData();
        arrangeUI();
        setListeners();
        return view;
    }

    private void initReferences() {
        account_no = (TextView) findViewById(R.id.account_no);
        service_address = (TextView) findViewById(R.id.service_address);
        account_status = (TextView) findViewById(R.id.account_status);
        meternumber = (TextView) findViewById(R.id.tv_meternumber);
        layout_meter = (LinearLayout) findViewById(R.id.layout_meter);
        layout_popup = (LinearLayout) findViewById(R.id.layout_popup);
        layout_header = (LinearLayout) findViewById(R.id.layout_header);
        layout_choosetype = (LinearLayout) findViewById(R.id.layout_choosetype);
        tv_choosetype = (TextView) findViewById(R.id.tv_choosetype);
        layout_choosefrequency = (LinearLayout) findViewById(R.id.layout_choosefrequency);
        tv_choosefrequency = (TextView) findViewById(R.id.tv_choosefrequency);
        layout_choosedate = (LinearLayout) findViewById(R.id.layout_choosepaydate);
        tv_choosedate = (TextView) findViewById(R.id.tv_choosepaydate);
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_fee = (TextView) findViewById(R.id.tv_fee);
        tv_totalamount = (TextView) findViewById(R.id.tv_totalamount);
        btn_calculate = (Button) findViewById(R.id.btn_calculate);
    }

    private void loadData() {
        loadAccountHeadData(apiResponses.getAccountNumberList());
        // A request already held in navigationConfig is displayed as it is. Only when none exists
        // is a new one created, with type "0", frequency "0" and dates derived from them.
        ArrangementCreateReq arrangementCreateReq = navigationConfig.getArrangementCreateReq();
        if(arrangementCreateReq == null) {
            arrangementCreateReq = new ArrangementCreateReq();

            //set default values here
            arrangementCreateReq.getArrangement().setType("0");//arrears
            arrangementCreateReq.getArrangement().setFrequency("0");
            // If either date derivation throws, the exception is only logged and the request is
            // still stored. An exception in the start date skips the end date too, so neither date
            // is set.
            try{
                String strStartDate = Util.populateStrDateFromFrequency(arrangementCreateReq, false, apiResponses.getGlobalConfigParams(), apiResponses.getArrangementInquiryRes());
                arrangementCreateReq.getArrangement().setStartDate(strStartDate);
                String strEndDate = Util.populateStrDateFromFrequency(arrangementCreateReq, true, apiResponses.getGlobalConfigParams(), apiResponses.getArrangementInquiryRes());
                arrangementCreateReq.getArrangement().setExpirationDate(strEndDate);
            }
            catch (Exception e){
                e.printStackTrace();
            }
            // Stored so that populateFields, fetchBalance and later screens read the same request
            // object.
            navigationConfig.setArrangementCreateReq(arrangementCreateReq);
        }

        //choose type textview
        try{
            // Codes map to display text; for example "1" shows "Total Balance". An unknown code
            // shows an empty text, and a null type throws inside the try, leaving the text
            // unchanged.
            String strType = navigationConfig.getArrangementCreateReq().getArrangement().getType();
            String strTypeDisplayValue = "";
            if(strType.equals("0")) strTypeDisplayValue = "Arrears";
            else if(strType.equals("1")) strTypeDisplayValue = "Total Balance";
            else if(strType.equals("2")) strTypeDisplayValue = "Deposit";
            tv_choosetype.setText(strTypeDisplayValue);
        }
        catch (Exception e){
            e.printStackTrace();
        }

        //choose frequency textview
        try{
            // Frequency codes "0" to "4" map to their labels; for example "3" shows "Monthly". Any
            // other code clears the text, and a null frequency leaves it untouched.
            String strFrequency = navigationConfig.getArrangementCreateReq().getArrangement().getFrequency();
            String strFrequencyDisplayValue = "";
            if(strFrequency.equals("0")) strFrequencyDisplayValue = "Weekly";
            else if(strFrequency.equals("1")) strFrequencyDisplayValue = "Twice a month";
            else if(strFrequency.equals("2")) strFrequencyDisplayValue = "Every Two Weeks";
            else if(strFrequency.equals("3")) strFrequencyDisplayValue = "Monthly";
            else if(strFrequency.equals("4")) strFrequencyDisplayValue = "One Time";
            tv_choosefrequency.setText(strFrequencyDisplayValue);
        }
        catch (Exception e){
            e.printStackTrace();
        }

        //choosepaydate
        populatePayDates();

        //populateFields
        populateFields();
    }

    private void populatePayDates() {
        //choosepaydate
        try{
            String strStartDate = null;
            String strEndDate = null;
            ArrangementCreateReq arrangementCreateReq = navigationConfig.getArrangementCreateReq();
            // Each date is read only when the request exists. The label shows whichever dates are
            // present, and when both are null the previous text stays.
            if(arrangementCreateReq != null && arrangementCreateReq.getArrangement().getStartDate() != null){
                strStartDate = arrangementCreateReq.getArrangement().getStartDate();
            }
            if(arrangementCreateReq != null && arrangementCreateReq.getArrangement().getExpirationDate() != null){
                strEndDate = arrangementCreateReq.getArrangement().getExpirationDate();
            }
            if(strStartDate != null && strEndDate != null){
                tv_choosedate.setText("Start Date: " + strStartDate + " \nEnd Date: " + strEndDate);
            }
            else if(strStartDate != null && strEndDate == null){
                tv_choosedate.setText("Start Date: " + strStartDate);
            }
            else if(strStartDate == null && strEndDate != null){
                tv_choosedate.setText("End Date: " + strEndDate);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    private void populateFields() {
        try {
            ArrangementCreateReq arrangementCreateReq = navigationConfig.getArrangementCreateReq();
            ArrangementConfigRes arrangementConfigRes = apiResponses.getArrangementConfigRes();
            // With a cached config, the screen is rendered from the cached responses. Without one,
            // the request chain is started, and it ends by calling this method again once the
            // balance has arrived.
            if(arrangementConfigRes != null) {
                boolean allowCreateArrangement = arrangementConfigRes.isAllowCreateArrangement();
                if(arrangementConfigRes.getDefaultArrangementType() != null) {
                    // The config names its default type by display text, which is mapped back to a
                    // code. An unrecognised name keeps code "0".
                    String typeCode = "0";
                    if (arrangementConfigRes.getDefaultArrangementType().equals("Arrears"))
                        typeCode = "0";
                    else if (arrangementConfigRes.getDefaultArrangementType().equals("Total Balance"))
                        typeCode = "1";
                    else if (arrangementConfigRes.getDefaultArrangementType().equals("Deposit"))
                        typeCode = "2";

                    // A type picked on the selection screen is not overwritten by the config
                    // default; otherwise the default is stored and shown, as fetchBalance sent it.
                    if(!navigationConfig.isFromArrangmentSelection()){
                        arrangementCreateReq.getArrangement().setType(typeCode);
                        tv_choosetype.setText(arrangementConfigRes.getDefaultArrangementType());
                    }
                }

                /**
                 * Eligible res
                 */
                ArrangementIsEligibleRes arrangementIsEligibleRes = apiResponses.getArrangementIsEligibleRes();
                // Eligibility can only withdraw permission. When no eligibility response is
                // cached, the config's flag decides alone.
                if(arrangementIsEligibleRes != null){
                    if(!arrangementIsEligibleRes.isEligible())
                        allowCreateArrangement = false;
                }

                // The button is disabled here and may also be disabled by the balance check below.
                // A later call with better data re-enables it only through this else branch.
                if(!allowCreateArrangement){
                    alertMessageValidations("Arrangement can not be created.");
                    btn_calculate.setEnabled(false);
                }
                else{
                    btn_calculate.setEnabled(true);
                }

                /**
                 * Inquiry res
                 */
                ArrangementInquiryRes arrangementInquiryRes = apiResponses.getArrangementInquiryRes();
                if(arrangementInquiryRes != null){
                    // The fee arrives as text, for example "25.00", which becomes 25.0. A
                    // non-numeric amount throws, and the outer catch then skips every remaining
                    // step of this method.
                    if(arrangementInquiryRes.isHasFee()) {
                        chargeFee = true;
                        fee = Double.parseDouble(arrangementInquiryRes.getFeeAmount());
                    }
                    else {
                        chargeFee = false;
                        fee =0.0;
                    }
                    tv_fee.setText(Util.formateTrailingDoubleZero(fee));
                    // Inquiry flags are copied into the request. Without an inquiry response, they
                    // are reset to false and an empty cutoff status, so values from an earlier
                    // account do not linger.
                    arrangementCreateReq.getArrangement().setArrangementFeeCharge(arrangementInquiryRes.isHasFee());
                    arrangementCreateReq.getArrangement().setAccountCutoff(arrangementInquiryRes.isAccountCutoff());
                    arrangementCreateReq.getArrangement().setCutoffStatus(arrangementInquiryRes.getCutoffStatus());
                    arrangementCreateReq.getArrangement().setAllowSpecialArrangement(arrangementInquiryRes.isUseSpecialArrangement());
                }
                else{
                    arrangementCreateReq.getArrangement().setArrangementFeeCharge(false);
                    arrangementCreateReq.getArrangement().setAccountCutoff(false);
                    arrangementCreateReq.getArrangement().setCutoffStatus("");
                    arrangementCreateReq.getArrangement().setAllowSpecialArrangement(false);
                }

                /**
                 * Balance res
                 */
                ArrangementBalanceRes arrangementBalanceRes = apiResponses.getArrangementBalanceRes();
                // A null arBalance counts as 0.0. Without any balance response, neither balance
                // nor tv_balance is changed.
                if(arrangementBalanceRes != null){
                    if(arrangementBalanceRes.getArBalance() != null){
                        balance = Double.parseDouble(arrangementBalanceRes.getArBalance());
                    }
                    else{
                        balance = 0.0;
                    }
                    tv_balance.setText(Util.formateTrailingDoubleZero(balance));
                }

                // This check runs only when creation was still allowed, so at most one of the two
                // alerts appears. A balance of 0 or -12.5, for example, disables the button.
                if(allowCreateArrangement && balance <= 0){
                    alertMessageValidations("Cannot create an Arrangement on a zero or credit balance.");
                    btn_calculate.setEnabled(false);
                }

                //total
                tv_totalamount.setText(Util.formateTrailingDoubleZero(balance + fee));

                String strAccount = "" + apiResponses.getAccountInfo().getAccountNumber();
                // The request amount is the balance alone, without the fee. String concatenation
                // turns 100.0 into "100.0".
                arrangementCreateReq.getArrangement().setAmount("" + balance);
                arrangementCreateReq.getArrangement().setAccountNumber(strAccount);
                navigationConfig.setArrangementCreateReq(arrangementCreateReq);
            }
            else{
                //fetch config
                startProgressLoading("", "Loading");
                fetchConfig();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    private void fetchConfig() {
        // The flag is set before the call so that the completion callback takes the config branch
        // of onResponseComplete.
        isFetchConfig = true;
        apiCalls.getArrangementConfig();
    }
    private void fetchEligible() {
        isFetchEligible = true;
        // Eligibility, inquiry and balance are all keyed by the current account number and the
        // signed-in member number, both sent as text.
        AuthDetl authDetl = apiResponses.getAuthDetl();
        String strAccount = "" + apiResponses.getAccountInfo().getAccountNumber();
        String strMemberNo = "" + authDetl.getMemberNumber();
        apiCalls.getArrangementIsEligible(strAccount, strMemberNo);
    }

    private void fetchInquiry() {
        isFetchInquiry = true;
        AuthDetl authDetl = apiResponses.getAuthDetl();
        String strAccount = "" + apiResponses.getAccountInfo().getAccountNumber();
        String strMemberNo = "" + authDetl.getMemberNumber();
        apiCalls.getArrangementInquiry(strAccount, strMemberNo);
    }

    private void fetchBalance() {
        isFetchBalance = true;
        AuthDetl authDetl = apiResponses.getAuthDetl();
        String strAccount = String.valueOf(apiResponses.getAccountInfo().getAccountNumber());
        String strAlternateType = "";
        String strMemberNo = "" + authDetl.getMemberNumber();
        try{
            ArrangementCreateReq arrangementCreateReq = navigationConfig.getArrangementCreateReq();
            // The type's display text (for example "Arrears") is sent, not its code. It falls back
            // to the config's default type name, which populateFields then stores, when no type has
            // been picked on the selection screen.
            if(navigationConfig.isFromArrangmentSelection() && arrangementCreateReq != null && arrangementCreateReq.getArrangement().getType() != null && arrangementCreateReq.getArrangement().getType().length() > 0
                    && tv_choosetype.getText().toString().length() > 0){
                strAlternateType = tv_choosetype.getText().toString();
            }
            else{
                ArrangementConfigRes arrangementConfigRes = apiResponses.getArrangementConfigRes();
                if(arrangementConfigRes != null) {
                    strAlternateType = arrangementConfigRes.getDefaultArrangementType();
                }
            }
            // The request is issued even when neither source yields a type. In that case the empty
            // string set above is sent.
            apiCalls.getArrangementBalance(strAccount, strMemberNo, strAlternateType);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    private String loadAccountHeadData(AcctList accountNumberList) {
        // The account is picked from the list by the current position, so that position must be
        // within the list's bounds.
        AccountNumber accountNumber = accountNumberList.getAccounts().get(apiResponses.getCurrentPosition());
        Long accountNo = accountNumber.getAccountNumber();
        String serviceAddress = accountNumber.getServiceAddress();
        service_address.setText(serviceAddress);
        account_no.setText("" + accountNumber.getAccountNumber());
        // Detailed info is looked up by account number. A missing entry leaves info null, which
        // the meter block below catches by hiding the meter row.
        Map<Long, AccountInfo> infoList = apiResponses.getAccountInfoDetlList();
        AccountInfo info = null;
        if(accountNumber!=null)
            info = infoList.get(accountNumber.getAccountNumber());

        // meter number
        try{
            layout_meter.setVisibility(View.VISIBLE);
            // Only the first meter is shown. A null info or an empty meter array throws, and the
            // catch hides the row.
            String strMeterNumber = "" + info.getMeters()[0];
            meternumber.setText(strMeterNumber);
            if(strMeterNumber==null || strMeterNumber.length()==0)
                layout_meter.setVisibility(View.GONE);
        }
        catch (Exception e){
            layout_meter.setVisibility(View.GONE);
            e.printStackTrace();
        }

        try{
            // A status lookup that throws is only logged, leaving the previous status text.
            account_status.setText(Util.getAccountStatus(info));
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return "" + accountNo;

    }

    @Override
    public void onResponseComplete() {
        // After an account switch, the header is redrawn with the fetched info. The four cached
        // responses are cleared so populateFields cannot show the previous account's data, and the
        // chain restarts from config. The progress indicator was started in onSepListener.
        if(isFetchAccountInfo){
            isFetchAccountInfo = false;
            loadAccountHeadData(apiResponses.getAccountNumberList());
            apiResponses.setArrangementConfigRes(null);
            apiResponses.setArrangementIsEligibleRes(null);
            apiResponses.setArrangementInquiryRes(null);
            apiResponses.setArrangementBalanceRes(null);
            fetchConfig();
        }
        else if(isFetchConfig){
            isFetchConfig = false;
            fetchEligible();
        }
        else if(isFetchEligible){
            isFetchEligible = false;
            fetchInquiry();
        }
        else if(isFetchInquiry){
            isFetchInquiry = false;
            fetchBalance();
        }
        else if(isFetchBalance){
            isFetchBalance = false;
            populateFields();
            // The base handling, which dismisses the progress indicator started for the chain,
            // runs only after the final step.
            super.onResponseComplete();
        }
    }

    @Override
    public void onFailure(String error) {
        // A failure stops the chain, since no further request is issued. The calculate button
        // stays disabled until populateFields enables it again.
        super.onFailure(error);
        btn_calculate.setEnabled(false);
    }

    private void arrangeUI() {
        AccountMemberActivity accountMemberActivity = (AccountMemberActivity) activityInstance;
        // The listener receives the action bar's back click, which resets the arrangement state
        // below.
        accountMemberActivity.setActionBarListener(actionBarListener);
        accountMemberActivity.setBackVisible();
        // With a single account, the popup indicator is hidden, so setListeners attaches no
        // account switcher to the header.
        if(apiResponses.getAccountNumberList().getAccounts().size() == 1){
            layout_popup.setVisibility(View.GONE);
        }
    }

    private void setListeners() {
        btn_calculate.setOnClickListener(calculateListener);
        // The header opens the account picker only when more than one account exists.
        if(layout_popup.getVisibility() == View.VISIBLE)
            layout_header.setOnClickListener(popupListener);
        layout_choosetype.setOnClickListener(chooseTypeListener);
        layout_choosefrequency.setOnClickListener(chooseFreqListener);
        layout_choosedate.setOnClickListener(choosePayDateListener);

    }

    /**
     * click listeners
     */
    View.OnClickListener popupListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            FragmentManager fm = getParentFragmentManager();
            // The dialog lists the accounts from apiResponses and reports the choice to
            // onSepListener.
            AccountMemberSepPopupFragement popupFragment = new AccountMemberSepPopupFragement(apiResponses, onSepListener);
            popupFragment.show(fm, "fragment_popup");
        }
    };

    /**
     * The button can be disabled by populateFields or onFailure, so this navigation happens only
     * while creation is allowed and the balance is positive.
     */
    View.OnClickListener calculateListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ((AccountMemberActivity) activityInstance).navigateToScreen(116);
        }
    };

    /**
     * The type, frequency and pay-date choices are edited on other screens and stored in the
     * shared request, which loadData shows on return.
     */
    View.OnClickListener chooseTypeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((AccountMemberActivity) activityInstance).navigateToScreen(113);
        }
    };

    View.OnClickListener chooseFreqListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((AccountMemberActivity) activityInstance).navigateToScreen(114);
        }
    };

    View.OnClickListener choosePayDateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((AccountMemberActivity) activityInstance).navigateToScreen(115);
        }
    };

    /**
     * popup fragment listener
     */
    AccountMemberSepPopupFragement.OnSepListener onSepListener = new AccountMemberSepPopupFragement.OnSepListener() {
        @Override
        public void onItemSelected(int position, CustomerAccountRes.CustomerAccount item) {
            // The position is set before the header reload, so the header shows the new account's
            // number and address at once. Status and meter still come from whatever info is cached
            // for it.
            apiResponses.setCurrentPosition(position);
            loadAccountHeadData(apiResponses.getAccountNumberList());
            // The flag is set before the request so its completion takes the account-info branch
            // of onResponseComplete.
            isFetchAccountInfo = true;
            startProgressLoading(null, "Please wait...");
            apiCalls.getAccountInfo(item.getAccountNumber());
            apiResponses.setCurrentPosition(position);
        }
    };

    /**
     * ActionBarListener
     */
    private AccountMemberActivity.ActionBarListener actionBarListener = new AccountMemberActivity.ActionBarListener() {
        @Override
        public void onBackClick() {
            // Clearing the request, the cached responses and the selection flag means the next
            // visit builds a fresh request with defaults and fetches everything again.
            navigationConfig.setArrangementCreateReq(null);
            apiResponses.setArrangementConfigRes(null);
            apiResponses.setArrangementIsEligibleRes(null);
            apiResponses.setArrangementInquiryRes(null);
            apiResponses.setArrangementBalanceRes(null);
            navigationConfig.setFromArrangmentSelection(false);
            ((AccountMemberActivity) activityInstance).navigateToScreen(1);

        }
        @Override
        public void onClearClick() {}
        @Override
        public void onHomeButtonClick() { }
    };
}
