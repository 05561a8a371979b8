/*
 * Builds an installment schedule for a payment arrangement and submits it. When the view is
 * created, loadData reads the arrangement request shared through navigationConfig, splits its
 * amount over dates from the start date to the expiration date at the frequency's interval, and
 * shows the result in a list. Pressing the button runs populateForAPI, which turns the request and
 * the schedule into _req, and postCreateArrangement sends it only when that succeeds. The reply
 * arrives in onResponseComplete, which on a returned arrangement id shows a dialog whose OK clears
 * the shared arrangement state in navigationConfig and apiResponses and moves to screen 1.
 */
package com.prilano.emc15.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.prilano.emc15.AccountMemberActivity;
import com.prilano.emc15.R;
import com.prilano.emc15.adapters.ArrangementCreateAdapter;
import com.prilano.emc15.core.BaseActivity;
import com.prilano.emc15.core.BaseFragment;
import com.prilano.emc15.pojo.ArrangementCreateReq;
import com.prilano.emc15.pojo.ArrangementCreateRes;
import com.prilano.emc15.pojo.ArrangementInquiryRes;
import com.prilano.emc15.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ArrangementCreateFragment extends BaseFragment {
    private Button btn_create;
    private ListView listView;
    private ArrangementCreateAdapter adapter;
    /**
     * Installments built by loadData, each a date in MM/dd/yy and an amount string; stays null if
     * loadData found no request or failed before creating the list.
     */
    private List<ArrangementCreateReq.PayDateAmount> paymentList;

    /**
     * The same object navigationConfig holds, so the expiration date loadData rewrites is also
     * what the adapter and populateForAPI see.
     */
    private ArrangementCreateReq arrangementCreateReq;
    /**
     * Request body assembled by populateForAPI and sent by postCreateArrangement; it is only
     * meaningful after a validation that returned true.
     */
    private ArrangementCreateReq _req;

    /**
     * Posting happens only when populateForAPI returned true; on failure it has already shown an
     * alert.
     */
    View.OnClickListener createListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean isValidated = populateForAPI();
            if (isValidated) {
                postCreateArrangement();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // activityInstance is later cast to AccountMemberActivity for navigation and the action
        // bar, and currentFragmentInstance supplies the activity for dialogs.
        activityInstance = (BaseActivity) getActivity();
        currentFragmentInstance = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.arrangement_create, container, false);

        // initReferences has to come first, since loadData attaches the adapter to listView.
        initReferences();
        loadData();
        arrangeUI();
        setListeners();

        return view;
    }

    private void initReferences() {
        btn_create = (Button) findViewById(R.id.btn_continue);
        listView = (ListView) findViewById(R.id.accsList);
    }

    private void loadData() {


        try {
            arrangementCreateReq = navigationConfig.getArrangementCreateReq();

            // Either date falls back to the current moment when the request lacks it; with both
            // missing the span is zero days and the schedule is one payment of the full amount.
            Date startDate = new Date();
            Date endDate = new Date();

            if (arrangementCreateReq != null) {

                if (arrangementCreateReq.getArrangement().getStartDate() != null) {
                    String strStartDate = arrangementCreateReq.getArrangement().getStartDate();
                    startDate = util.getDateFromStr(strStartDate, "MM/dd/yy");
                }

                if (arrangementCreateReq.getArrangement().getExpirationDate() != null) {
                    String strEndDate = arrangementCreateReq.getArrangement().getExpirationDate();
                    endDate = util.getDateFromStr(strEndDate, "MM/dd/yy");
                }

                Calendar calendarStartDate = Calendar.getInstance();
                calendarStartDate.setTime(startDate);

                Calendar calendarEndDate = Calendar.getInstance();
                calendarEndDate.setTime(endDate);
                String strFrequencyCode = arrangementCreateReq.getArrangement().getFrequency();

                // A non-numeric amount throws here and is caught at the end, leaving paymentList
                // null and the list without an adapter.
                Double dueAmount = Double.parseDouble(arrangementCreateReq.getArrangement().getAmount());
                Double totalAmount = 0.0d;
                paymentList = new ArrayList<>();

                // Frequency code "4" is a single payment of the whole amount on the start date;
                // the amount uses Double's string form, so 100 becomes "100.0".
                if (strFrequencyCode.equals("4")) {//Onetime
                    String strDate = new SimpleDateFormat("MM/dd/yy").format(startDate);
                    paymentList.add(new ArrangementCreateReq.PayDateAmount(strDate, "" + dueAmount));

                } else {

                    // A zero interval makes the long division below throw ArithmeticException,
                    // which the outer catch logs with paymentList already empty.
                    int intFrequencyInterval = Util.getFrequencyDurationDays(strFrequencyCode);
                    long daysTotal = Util.getDateDiff(calendarStartDate.getTime(), calendarEndDate.getTime(), TimeUnit.DAYS);
                    // Example: a 14-day span at a 7-day interval gives 2 whole periods, so 3
                    // installments, one on the start date and one after each period.
                    long wholePeriods = (daysTotal / intFrequencyInterval);
                    double installmentCount = Math.floor(wholePeriods) + 1;
                    double rawAmount = dueAmount / installmentCount;
                    // The share is rounded up to the cent so the installments never fall short:
                    // 100 over 3 is 33.333..., giving 33.34.
                    double payAmount = Math.ceil(rawAmount * 100) / 100;

                    Calendar tmpCalendar = Calendar.getInstance();

                    // Runs wholePeriods + 1 times; a negative wholePeriods adds no installment.
                    for (int i = 0; i <= wholePeriods; i++) {
                        if (i == 0) {
                            // tmpCalendar becomes the same object as calendarStartDate, so each
                            // add below also moves calendarStartDate.
                            tmpCalendar = calendarStartDate;
                        }

                        // Once the balance reaches zero, the remaining iterations add nothing, so
                        // the list can be shorter than wholePeriods + 1.
                        if (dueAmount > 0) {
                            // The last installment takes what is left, rounded to the cent: after
                            // 33.34 and 33.34 of 100, the remaining 33.32 is paid instead of
                            // 33.34.
                            if (dueAmount < payAmount) {
                                payAmount = (Math.round(dueAmount * 100) / 100.0);
                            }

                            String strDate = new SimpleDateFormat("MM/dd/yy").format(tmpCalendar.getTime());
                            paymentList.add(new ArrangementCreateReq.PayDateAmount(strDate, "" + payAmount));


                            // Advancing after each added installment keeps the dates one interval
                            // apart, starting at the start date.
                            tmpCalendar.add(Calendar.DATE, intFrequencyInterval);
                            dueAmount = (dueAmount - payAmount);
                            totalAmount = totalAmount + payAmount;
                        }
                    }
                }


                // Set end date from the last installment
                int cntr = paymentList.size();
                if (cntr > 0) {
                    // The last installment's date, still in MM/dd/yy, replaces the expiration date
                    // on the shared request, which populateForAPI later converts.
                    arrangementCreateReq.getArrangement().setExpirationDate(paymentList.get(cntr - 1).getDate());
                }

                // The adapter receives both the schedule and the shared request.
                adapter = new ArrangementCreateAdapter(getActivity(), paymentList);
                adapter.setArrangementCreateReq(navigationConfig.getArrangementCreateReq());
                listView.setAdapter(adapter);
            }


        } catch (Exception e) {
            // Any failure above leaves the list without an adapter and is only logged.
            e.printStackTrace();
        }

    }

    /**
     * Returns true only when the schedule is non-empty and every step of building _req finishes;
     * each false return has shown an alert first.
     */
    private boolean populateForAPI() {
        boolean isValidated = false;

        try {
            if (paymentList.size() > 0) {
                try {
                    // All changes below go on the object clone() returns, with dates moved from
                    // MM/dd/yy to yyyy-MM-dd.
                    _req = (ArrangementCreateReq) arrangementCreateReq.clone();
                    _req.getArrangement().setBillType("0");
                    _req.getArrangement().setStartDate(convertDateForAPI(arrangementCreateReq.getArrangement().getStartDate()));
                    _req.getArrangement().setExpirationDate(convertDateForAPI(arrangementCreateReq.getArrangement().getExpirationDate()));
                    // Frequency here carries the installment count, e.g. "3" for the three-payment
                    // schedule, not the frequency code loadData used.
                    _req.getArrangement().setFrequency("" + paymentList.size());
                    _req.getArrangement().setUpdatedBy("12");

                    _req.getArrangement().setReconnect(false);
                    _req.getArrangement().setArrangementFeeIncluded(false);


                    // Each installment becomes one payment profile in schedule order, with its
                    // amount string and API-format date.
                    for (ArrangementCreateReq.PayDateAmount pda : paymentList) {
                        _req.getPaymentProfiles().add(new ArrangementCreateReq.PaymentProfile(pda.getAmount(), convertDateForAPI(pda.getDate())));
                    }

                    // The cut-off needs the inquiry response cached in apiResponses; if it is
                    // absent the call below throws and the inner catch shows the exception
                    // message.
                    ArrangementInquiryRes arrangementInquiryRes = apiResponses.getArrangementInquiryRes();

                    ArrangementCreateReq.CutOff _cutOff = new ArrangementCreateReq.CutOff(
                            arrangementCreateReq.getArrangement().getAccountNumber(),
                            arrangementInquiryRes.getServiceOrderNumber(),
                            arrangementInquiryRes.getCutoffStatus(),
                            ""
                    );
                    _req.getCutOffs().add(_cutOff);

                    isValidated = true;

                } catch (Exception e) {
                    e.printStackTrace();
                    alertMessageValidations(e.getMessage());
                    isValidated = false;
                }
            } else {
                alertMessageValidations("No valid installments");
            }
        } catch (Exception e) {
            // Reached when paymentList is null, as when loadData found no request.
            e.printStackTrace();
            alertMessageValidations(e.getMessage());
            isValidated = false;
        }

        return isValidated;
    }

    /**
     * Converts MM/dd/yy to yyyy-MM-dd, with SimpleDateFormat expanding the two-digit year; null or
     * unparseable input gives an empty string instead of an exception.
     */
    private String convertDateForAPI(String value) {
        String formatedDate = "";

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy");

            Date date = sdf.parse(value);
            SimpleDateFormat sdfNewFormat = new SimpleDateFormat("yyyy-MM-dd");
            formatedDate = sdfNewFormat.format(date);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return formatedDate;
    }


    /**
     * Needs _req from a successful populateForAPI; the reply is handled in onResponseComplete.
     */
    private void postCreateArrangement() {
        startProgressLoading("", "Please wait");

        apiCalls.postArrangementCreate("" + apiResponses.getAccountInfo().getAccountNumber(), _req);
    }

    @Override
    public void onResponseComplete() {
        ArrangementCreateRes arrangementCreateRes = apiResponses.getArrangementCreateRes();

        // Success means a response with a non-empty arrangement id; otherwise no dialog is shown
        // here.
        if (arrangementCreateRes != null && arrangementCreateRes.getArrangementId().length() > 0) {

            AlertDialog.Builder builder = new AlertDialog.Builder(currentFragmentInstance.getActivity());
            // Not cancelable, so the only way out is OK, which always clears state and navigates.
            builder.setCancelable(false);
            builder.setTitle(getApplicationName(currentFragmentInstance.getActivity()));
            builder.setMessage("Arrangement created successfully.");
            builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Reset temp data
                    navigationConfig.setArrangementCreateReq(null);
                    // Clears each cached arrangement response so none carries into a later
                    // arrangement flow; the one-time screen, for one, refetches config when it
                    // finds none.
                    apiResponses.setArrangementConfigRes(null);
                    apiResponses.setArrangementIsEligibleRes(null);
                    apiResponses.setArrangementInquiryRes(null);
                    apiResponses.setArrangementBalanceRes(null);
                    navigationConfig.setFromArrangmentSelection(false);

                    ((AccountMemberActivity) activityInstance).navigateToScreen(1);
                }
            });
            builder.show();
        }

        // Called whether or not the create succeeded.
        super.onResponseComplete();
    }

    /**
     * Registers this screen's back handling with the activity; back goes to screen 112 without
     * clearing the shared request.
     */
    private void arrangeUI() {
        ((AccountMemberActivity) activityInstance).setActionBarListener(actionBarListener);
        ((AccountMemberActivity) activityInstance).setBackVisible();
    }

    private void setListeners() {
        btn_create.setOnClickListener(createListener);
    }

    private AccountMemberActivity.ActionBarListener actionBarListener = new AccountMemberActivity.ActionBarListener() {
        @Override
        public void onBackClick() {
            ((AccountMemberActivity) activityInstance).navigateToScreen(112);
        }

        @Override
        public void onHomeButtonClick() {
        }

        @Override
        public void onClearClick() {
        }
    };
}
