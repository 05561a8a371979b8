/*
 * Builds an account menu screen: it binds the layout's views, shows the selected account's header
 * (address, number, status, meter), and shows or hides service tiles based on global configuration
 * flags. onCreateView runs initReferences, loadData, arrangeUI and setListeners in that order.
 * Tiles that need server data set a one-shot boolean flag and start an API call;
 * onResponseComplete reads those flags in a fixed order to choose a screen, or else re-renders
 * through setData. selectedPos, currentAccountInfo and serviceItemCount are shared across these
 * paths and are refreshed when another account is picked in the popup.
 */
package com.prilano.emc15.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.prilano.emc15.AccountMemberActivity;
import com.prilano.emc15.HelpCenter;
import com.prilano.emc15.R;
import com.prilano.emc15.core.BaseFragment;
import com.prilano.emc15.pojo.AccountInfo;
import com.prilano.emc15.pojo.AccountNumber;
import com.prilano.emc15.pojo.AcctList;
import com.prilano.emc15.pojo.CustomerAccountRes;
import com.prilano.emc15.util.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * This fragment display buttons of sub menus.
 */
public class AccountProfileNewFragment extends BaseFragment {

    /**
     * Index into the account list from apiResponses; read in loadData, replaced by a popup
     * selection, and written back to apiResponses in setData.
     */
    private int selectedPos = 0;

    private LinearLayout fingerprint, paperless, profile, userid_password, helpcenter, layout_popup,
            layout_meter;
    private LinearLayout layout_annual, layout_servicerequest;

    private Spinner sp_accounts;
    private RelativeLayout spinnerLayout;
    private TextView textView_annual;
    private LinearLayout layout_deposits, layout_services, layout_header, layout_member_doc;
    private TextView tv_member_doc;
    private LinearLayout layout_start, layout_stop, layout_security, layout_right_of;
    private TextView account_no, meternumber;
    private TextView service_address;
    private TextView account_status;
    private LinearLayout layout_roundup, layout_averagebilling, layout_service_request_menu;
    /**
     * These request flags mark which API call is pending, so onResponseComplete knows how to
     * handle the next response; each is cleared when it is consumed.
     */
    private boolean requestRoundUp = false;
    private boolean requestProfileDetail = false;
    private boolean requestMemberDocs = false;
    private LinearLayout ll_single_account, ll_paperless;
    private TextView txt_account_no, txt_account_name;
    /**
     * Holds the cached lookup from loadData at first; setData and loadAccountHeadData replace it
     * with apiResponses.getAccountInfo().
     */
    private AccountInfo currentAccountInfo = null;
    /**
     * Counts the service tiles made visible; arrangeUI only increments it and onItemSelected
     * resets it to zero. When it is zero, the whole services section is hidden.
     */
    private int serviceItemCount = 0;
    /**
     * Flags for pending service-order and deposit requests; onResponseComplete clears them.
     */
    private boolean serviceRequest = false;
    private boolean deposit = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The cast requires the host to be AccountMemberActivity; any other host throws
        // ClassCastException here.
        activityInstance = (AccountMemberActivity) getActivity();
        currentFragmentInstance = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_account_profilenew, container, false);

        // Order matters: views must be bound before loadData writes header text, and setListeners
        // must run after arrangeUI, because it reads layout_popup's visibility, which arrangeUI
        // sets.
        initReferences();
        loadData();
        arrangeUI();
        setListeners();

        return view;
    }

    /**
     * Binds every view field from the inflated layout. Any method that touches these fields needs
     * this to run first.
     */
    private void initReferences() {
        fingerprint = (LinearLayout) findViewById(R.id.fingerprint);
        paperless = (LinearLayout) findViewById(R.id.paperless);
        ll_paperless = (LinearLayout) findViewById(R.id.layout_paperless);
        profile = (LinearLayout) findViewById(R.id.profile);
        userid_password = (LinearLayout) findViewById(R.id.username_password);
        helpcenter = (LinearLayout) findViewById(R.id.helpCenter);
        layout_roundup = (LinearLayout) findViewById(R.id.layout_roundup);
        layout_averagebilling = (LinearLayout) findViewById(R.id.layout_averagebilling);
        layout_servicerequest = (LinearLayout) findViewById(R.id.layout_servicerequest);

        layout_deposits = (LinearLayout) findViewById(R.id.layout_deposits);
        textView_annual = (TextView) findViewById(R.id.annual_text);
        layout_annual = (LinearLayout) findViewById(R.id.layout_annual);

        layout_start = (LinearLayout) findViewById(R.id.layout_start_service);
        layout_stop = (LinearLayout) findViewById(R.id.layout_stop_service);
        layout_security = (LinearLayout) findViewById(R.id.layout_security_service);
        layout_right_of = (LinearLayout) findViewById(R.id.layout_right_of);

        layout_service_request_menu = (LinearLayout) findViewById(R.id.service_request_menu);

        ll_single_account = (LinearLayout) findViewById(R.id.single_account);
        account_no = (TextView) findViewById(R.id.account_no);
        service_address = (TextView) findViewById(R.id.service_address);
        account_status = (TextView) findViewById(R.id.account_status);
        meternumber = (TextView) findViewById(R.id.tv_meternumber);
        layout_meter = (LinearLayout) findViewById(R.id.layout_meter);
        layout_popup = (LinearLayout) findViewById(R.id.layout_popup);
        layout_header = (LinearLayout) findViewById(R.id.layout_header);
        layout_services = (LinearLayout) findViewById(R.id.layout_services);
        layout_member_doc = (LinearLayout) findViewById(R.id.layout_member_doc);
        tv_member_doc = (TextView) findViewById(R.id.tv_member_doc);
    }

    private void loadData() {
        // Reads the cached position first, so the account chosen on an earlier visit is restored.
        selectedPos = apiResponses.getCurrentPosition();

        Map<Long, AccountInfo> accountsInfo = apiResponses.getAccountInfoDetlList();
        AcctList accountList = apiResponses.getAccountNumberList();
        // get throws IndexOutOfBoundsException when selectedPos is outside the list; the null
        // check only covers a null element.
        AccountNumber accountNumberObj = accountList.getAccounts().get(selectedPos);
        if (accountNumberObj != null) {
            currentAccountInfo =
                    accountsInfo.get(accountNumberObj.getAccountNumber());
        }

        // When the navigation flag is set, account info is fetched again and the flag is cleared,
        // so later visits take the profile path. Either way a progress indicator starts, and the
        // response reaches the final branch of onResponseComplete, which calls setData.
        if (navigationConfig.isLoadAccInfoAgain()) {
            String accountNumber = "" + apiResponses.getAccountInfo().getAccountNumber();//Get selected postion account number
            startProgressLoading(null, "Please wait...");
            apiCalls.getAccountInfo(accountNumber);
            navigationConfig.setLoadAccInfoAgain(false);
        } else {

            // The flag is set before the request starts, so the matching response is recognised;
            // setData shows the cached data while the request is in flight.
            requestProfileDetail = true;
            startProgressLoading(null, "Please wait...");
            apiCalls.getMyProfileDetails();
            setData();//Loading previous data from memory
        }

        // Runs after both branches, so on the cached path the header is filled twice, the second
        // time from the loadData lookup.
        loadAccountHeadData();
    }

    private void arrangeUI() {
        try {
            AcctList accountList = apiResponses.getAccountNumberList();

            // With exactly one account the selector popup is hidden, and setListeners then leaves
            // the header unclickable.
            if (accountList.getAccounts().size() == 1) {
                layout_popup.setVisibility(View.GONE);
            }

            HashMap<String, String> map = Util.globalSettingHashMap(apiResponses.getGlobalConfigParams());
            // Defaults when there is no config map: round-up and participation count as "Y", the
            // service menu and member docs count as "N". When a map exists, a missing or empty
            // round-up or participation value becomes "N". The other values may be null, which is
            // why they are null-checked below.
            String flag_roundup = "Y", participate = "Y", useAverageBilling = "", flag_averageBilling = "", service_request_menu = "N", display_member_info_doc = "N", member_info_doc_name = "";
            if (map != null) {
                flag_roundup = map.get("FEATURE_FLAG_ROUNDUP");
                if (flag_roundup == null || flag_roundup.length() == 0)
                    flag_roundup = "N";
                participate = map.get("PARTICIPATE");
                if (participate == null || participate.length() == 0)
                    participate = "N";
                useAverageBilling = map.get("USEAVERAGEBILLING");
                flag_averageBilling = map.get("FEATURE_FLAG_AVERAGEBILLING");
                service_request_menu = map.get("SERVICE_REQUEST_MENU");
                display_member_info_doc = map.get("DISPLAY_MEMBER_INFO_DOCS_LINK");
                member_info_doc_name = map.get("MEMBER_INFO_DOCS_LINK_NAME");
            }
            // Service Request menu
            if (service_request_menu != null && service_request_menu.equalsIgnoreCase("y")) {
                // The service request menu is shown only when the app's package name equals this
                // exact value; under any other package it stays hidden even when the flag is set.
                if(getContext().getPackageName().equals("hr.apps.n206969345")) {
                    layout_service_request_menu.setVisibility(View.VISIBLE);
                    serviceItemCount++;
                }
                else
                    layout_service_request_menu.setVisibility(View.GONE);
            } else {
                layout_service_request_menu.setVisibility(View.GONE);
            }

            // Uses a case-sensitive comparison. For example, FEATURE_FLAG_ROUNDUP="Y" with no
            // PARTICIPATE entry gives participate "N", so round-up is hidden.
            if (flag_roundup.equals("Y") && participate.equals("Y")) {
                layout_roundup.setVisibility(View.VISIBLE);
                serviceItemCount++;
            } else {
                layout_roundup.setVisibility(View.GONE);
            }

            // Average billing is not offered for prepaid accounts
            AccountNumber item = accountList.getAccounts().get(selectedPos);

            // Shown only when both config values are exactly "Y" and the selected account is not
            // prepaid.
            if (useAverageBilling != null && useAverageBilling.equals("Y")
                    && (flag_averageBilling != null && flag_averageBilling.equals("Y")) && !item.isPrepaidAccount()) {
                layout_averagebilling.setVisibility(View.VISIBLE);
                serviceItemCount++;
            } else {
                layout_averagebilling.setVisibility(View.GONE);
            }
            // Paperless visibility
            if (apiResponses.getMyProfileDetails() != null) {
                // Visibility is only changed once profile details are loaded. Until then the
                // paperless row keeps its previous state, and the setData call after the profile
                // response evaluates it again.
                if (Util.isPaperlessAvailable(apiResponses.getGlobalConfigParams(), apiResponses.getMyProfileDetails(),
                        "" + apiResponses.getAccountInfo().getAccountNumber())) {
                    ll_paperless.setVisibility(View.VISIBLE);
                } else {
                    ll_paperless.setVisibility(View.GONE);
                }
            }
            // MemberDocs visibility
            if (display_member_info_doc != null && display_member_info_doc.equalsIgnoreCase("Y")
                    && member_info_doc_name != null && member_info_doc_name.length() > 0) {
                // Shown only when the flag is "Y" in any case and a non-empty link name is
                // configured; that name becomes the tile label.
                layout_member_doc.setVisibility(View.VISIBLE);
                tv_member_doc.setText(member_info_doc_name);
                serviceItemCount++;
            } else {
                layout_member_doc.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // An exception stops the remaining toggles in this block, but the flags below are
            // still applied.
            e.printStackTrace();
        }

        /*
         * Service Request Icon visibility
         */
        if (util.getParamValue(apiResponses.getGlobalConfigParams(), "ALLOW_SO_CREATION").equalsIgnoreCase(
                "y") && !getContext().getApplicationContext().getPackageName().equals("com.prilano.emc02")) {
            // Shown when ALLOW_SO_CREATION is "y" in any case, except under one specific package
            // name.
            layout_servicerequest.setVisibility(View.VISIBLE);
            serviceItemCount++;
        } else {
            layout_servicerequest.setVisibility(View.GONE);
        }

        /*
         * Deposit Icon visibility
         */
        if (util.getParamValue(apiResponses.getGlobalConfigParams(), "FEATURE_FLAG_DEPOSITS")
                .equalsIgnoreCase("y")) {
            layout_deposits.setVisibility(View.VISIBLE);
            serviceItemCount++;
        } else {
            layout_deposits.setVisibility(View.GONE);
        }

        /*
         * Annual Icon visibility
         */
        if (util.getParamValue(apiResponses.getGlobalConfigParams(), "DISPLAY_ANNMTG_ELEC_KIT_YN")
                .equalsIgnoreCase("y")) {
            // The annual tile is not added to serviceItemCount, so it alone never keeps the
            // services section visible.
            layout_annual.setVisibility(View.VISIBLE);
        } else {
            layout_annual.setVisibility(View.GONE);
        }

        String ANNMTG_ELEC_KIT_TEXT = util.getParamValue(apiResponses.getGlobalConfigParams(), "ANNMTG_ELEC_KIT_TEXT");
        // Falls back to the bundled string resource when the configured text is null or empty.
        if (ANNMTG_ELEC_KIT_TEXT != null && ANNMTG_ELEC_KIT_TEXT.length() > 0) {
            textView_annual.setText(ANNMTG_ELEC_KIT_TEXT);
        } else {
            textView_annual.setText(getString(R.string.annual_meeting_kit));
        }

        if (serviceItemCount == 0) {
            layout_services.setVisibility(View.GONE);
        } else {
            layout_services.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every tile gets its listener, whether or not it is visible; hidden views receive no clicks.
     */
    private void setListeners() {

        fingerprint.setOnClickListener(fingerprintListener);
        paperless.setOnClickListener(paperlessListener);
        profile.setOnClickListener(profileListener);
        userid_password.setOnClickListener(userid_passwordListener);
        helpcenter.setOnClickListener(helpcenterListener);
        layout_roundup.setOnClickListener(roundupListener);
        layout_averagebilling.setOnClickListener(averageBillingListener);
        layout_servicerequest.setOnClickListener(serviceRequestListener);
        layout_deposits.setOnClickListener(depositsListener);
        layout_annual.setOnClickListener(annualListener);
        layout_start.setOnClickListener(startServiceListener);
        layout_stop.setOnClickListener(stopServiceListener);
        layout_security.setOnClickListener(securityServiceListener);
        layout_right_of.setOnClickListener(rightServiceListener);
        if (layout_member_doc != null)
            layout_member_doc.setOnClickListener(memberDocsListener);
        // The header opens the account selector only when there is more than one account to choose
        // from.
        if (layout_popup.getVisibility() == View.VISIBLE) {
            layout_header.setOnClickListener(popupListener);
        }
    }

    /**
     * Address and number come from currentAccountInfo as it is on entry; status and meter come
     * from apiResponses.getAccountInfo(), which replaces it. Errors are printed and swallowed, so
     * the screen still loads with parts of the header blank.
     */
    private void loadAccountHeadData() {

        try {

            // Service Address
            String serviceAddr = currentAccountInfo.getServiceAddress();
            service_address.setText(serviceAddr);
            // AccountNumber
            String accNo = "" + currentAccountInfo.getAccountNumber();
            account_no.setText(accNo);
            // Account status
            currentAccountInfo = apiResponses.getAccountInfo();
            account_status.setText(Util.getAccountStatus(currentAccountInfo));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            layout_meter.setVisibility(View.VISIBLE);
            // Meter number
            String meter_number = "" + currentAccountInfo.getMeters()[0];
            meternumber.setText(meter_number);
            if (meter_number == null || meter_number.length() == 0) {
                layout_meter.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            layout_meter.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }


    /**
     * Callback from the account selector popup; it switches the screen to the chosen account.
     */
    AccountMemberSepPopupFragement.OnSepListener onSepListener = new AccountMemberSepPopupFragement.OnSepListener() {
        @Override
        public void onItemSelected(int position, CustomerAccountRes.CustomerAccount aDetl) {
            // The count is reset here because the account-info response ends in setData, which
            // runs arrangeUI and counts the visible tiles again.
            serviceItemCount = 0;
            selectedPos = position;
            startProgressLoading(null, "Please wait...");
            apiCalls.getAccountInfo(aDetl.getAccountNumber());
            // Stored right away so click handlers that read apiResponses.getCurrentPosition() see
            // the new account.
            apiResponses.setCurrentPosition(position);
            ((AccountMemberActivity) activityInstance).checkOutageFlag();
        }
    };

    /**
     * Flags are checked in a fixed priority: round-up, member docs, service request, deposit, then
     * a default re-render. Each flag is cleared before navigating, so the next response is not
     * routed the same way.
     */
    @Override
    public void onResponseComplete() {
        super.onResponseComplete();

        if (requestRoundUp) {
            requestRoundUp = false;
            ((AccountMemberActivity) activityInstance).navigateToScreen(200);
        } else if (requestMemberDocs) {
            requestMemberDocs = false;
            ((AccountMemberActivity) activityInstance).navigateToScreen(207);
        } else if (serviceRequest) {
            serviceRequest = false;
            stopProgressLoading();
            // A non-empty order list opens screen code 303. An empty list clears the
            // from-service-requests flag and opens 301.
            if (apiResponses.getServiceOrders().size() > 0) {
                ((AccountMemberActivity) activityInstance).navigateToScreen(303);
            } else {
                navigationConfig.setFromServiceRequests(false);
                ((AccountMemberActivity) activityInstance).navigateToScreen(301);
            }

        } else if (deposit) {
            deposit = false;
            stopProgressLoading();
            // Zero or one deposit clears the multiple-deposits flag and opens 302; two or more
            // open 305.
            if (apiResponses.getDeposits().size() == 0 || apiResponses.getDeposits().size() == 1) {
                navigationConfig.setFromDepositsMultiple(false);
                ((AccountMemberActivity) activityInstance).navigateToScreen(302);
            } else {
                ((AccountMemberActivity) activityInstance).navigateToScreen(305);
            }
        } else {
            // Profile and account-info responses both end here and re-render from apiResponses
            // through setData.
            if (requestProfileDetail) {
                requestProfileDetail = false;
            }
            setData();
        }
    }

    // Alert Message
    protected void alertMessageSuccess(String msg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(currentFragmentInstance.getActivity());
        alertDialogBuilder.setCancelable(false);
        // set dialog message
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialogBuilder.show();
    }


    /**
     * Writes the local position back to apiResponses, takes the current account info from there,
     * then redraws the header and recomputes tile visibility.
     */
    private void setData() {
        apiResponses.setCurrentPosition(selectedPos);
        currentAccountInfo = apiResponses.getAccountInfo();
        loadAccountHeadData();
        arrangeUI();
    }

    /*ClickListeners*/
    View.OnClickListener popupListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Uses the parent fragment manager to show the selector, passing onSepListener so the
            // chosen account comes back to this fragment.
            FragmentManager fm = getParentFragmentManager();
            AccountMemberSepPopupFragement sepPopupFragement = new AccountMemberSepPopupFragement(apiResponses, onSepListener);
            sepPopupFragement.show(fm, "fragment_popup");
        }
    };
    /*FIngerprint Click*/
    private View.OnClickListener fingerprintListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ((AccountMemberActivity) activityInstance).navigateToScreen(47);
        }
    };
    /**
     * This tile sits inside ll_paperless, whose visibility arrangeUI derives from the loaded
     * profile details.
     */
    private View.OnClickListener paperlessListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ((AccountMemberActivity) activityInstance).navigateToScreen(42);
        }
    };
    /**
     * This handler and the others below that take no further steps pass a fixed screen code to the
     * host activity's navigateToScreen.
     */
    private View.OnClickListener profileListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            ((AccountMemberActivity) activityInstance).navigateToScreen(43);
        }
    };
    View.OnClickListener userid_passwordListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            ((AccountMemberActivity) activityInstance).navigateToScreen(39);
        }
    };
    View.OnClickListener helpcenterListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The back-click state is reset to 0 before the help activity is started.
            activityInstance.setBackClick(0);
            activityInstance.startActivity(new Intent(activityInstance, HelpCenter.class));
        }
    };
    View.OnClickListener roundupListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The round-up inquiry is keyed by member number, not account number; when the
            // response arrives, onResponseComplete opens screen code 200.
            requestRoundUp = true;
            String customerNo = "" + apiResponses.getAuthDetl().getMemberNumber();
            startProgressLoading("", "Loading");
            apiCalls.getRoundUpInquiry(customerNo);
        }
    };
    View.OnClickListener averageBillingListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ((AccountMemberActivity) activityInstance).navigateToScreen(91);
        }
    };
    View.OnClickListener serviceRequestListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            serviceRequest = true;
            startProgressLoading(null, "Please Wait...");
            // Reads the position from apiResponses, which setData and onItemSelected keep in step
            // with selectedPos. The request is sent only when the account number is non-null.
            int position = apiResponses.getCurrentPosition();
            Long accnum = apiResponses.getAccountNumberList().getAccounts().get(position).getAccountNumber();
            if (accnum != null) {
                apiCalls.getServiceOrders("" + accnum);
            }
        }
    };
    View.OnClickListener depositsListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Same pattern as service requests: the flag is set, then deposits are fetched for the
            // current account, and onResponseComplete chooses a screen from how many come back.
            deposit = true;
            startProgressLoading(null, "Please Wait...");
            int position = apiResponses.getCurrentPosition();
            Long accnum = apiResponses.getAccountNumberList().getAccounts().get(position).getAccountNumber();
            if (accnum != null) {
                apiCalls.getDeposits("" + accnum);
            }
        }
    };
    View.OnClickListener annualListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ((AccountMemberActivity) activityInstance).navigateToScreen(306);
        }
    };
    View.OnClickListener startServiceListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ((AccountMemberActivity) activityInstance).navigateToScreen(203);
        }
    };
    View.OnClickListener stopServiceListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ((AccountMemberActivity) activityInstance).navigateToScreen(204);
        }
    };
    View.OnClickListener securityServiceListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ((AccountMemberActivity) activityInstance).navigateToScreen(205);
        }
    };
    View.OnClickListener rightServiceListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ((AccountMemberActivity) activityInstance).navigateToScreen(206);
        }
    };
    View.OnClickListener memberDocsListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // When the member-docs response arrives, onResponseComplete routes to screen code 207.
            requestMemberDocs = true;
            startProgressLoading(null, "Please Wait...");
            apiCalls.callMemberDocs();
        }
    };
}
