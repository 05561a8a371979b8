/*
 * Lists the accounts that currently have a draft, lets the user tick some or all of them, and
 * after confirmation sends one payment request that removes the drafts of the ticked accounts. The
 * ticked state is kept in two parallel lists of the same length and order. One is the
 * DraftSelectAll list handed to the adapter, which drives the checkboxes. The other is the
 * account-number list stored in DraftInputSingleton, where an empty string means the row is not
 * selected. The remove button and removeDraft read only the singleton list. When the request
 * completes, onResponseComplete shows a success dialog whose OK button navigates to another
 * screen.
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
import android.widget.TextView;

import com.prilano.emc15.AccountMemberActivity;
import com.prilano.emc15.R;
import com.prilano.emc15.adapters.DraftManageSelectAccsAdapter;
import com.prilano.emc15.core.BaseActivity;
import com.prilano.emc15.core.BaseFragment;
import com.prilano.emc15.pojo.DraftSelectAll;
import com.prilano.emc15.pojo.GetDraftRes;
import com.prilano.emc15.pojo.GetDraftResResults;
import com.prilano.emc15.pojo.InitPayAccDraft;
import com.prilano.emc15.pojo.InitPayment;
import com.prilano.emc15.util.DraftInputSingleton;

import java.util.ArrayList;
import java.util.List;

public class DraftPaymentsManageFragment extends BaseFragment {

    private ListView accsList;

    private Button btn_remove;

    private DraftInputSingleton draftInputSingleton;

    private List<GetDraftResResults> getDraftResResultsManage;

    private DraftManageSelectAccsAdapter selectAccsAdapter;

    /**
     * One entry per drafted account, in the same order as getDraftResResultsManage; it is passed
     * to the adapter, so flipping its check flags and calling notifyDataSetChanged redraws the
     * checkboxes.
     */
    private ArrayList<DraftSelectAll> arl_selectAll = new ArrayList<>();

    private TextView textView_selectAll;

    /**
     * Rebuilt on every remove click; onResponseComplete reads its size to pick singular or plural
     * wording, so it must be filled before the request is sent.
     */
    private ArrayList<String> arl_deleteAccNums;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base-class fields are set before super.onCreate runs, and the singleton is obtained
        // with the host activity as its argument.
        activityInstance = (BaseActivity) getActivity();
        currentFragmentInstance = this;
        draftInputSingleton = DraftInputSingleton.getInstance(getActivity());
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.draftpaymentsmanage, container, false);

        // Order matters: loadData needs accsList from initReferences, and setListeners needs the
        // views and the listener fields.
        initReferences();
        loadData();
        arrangeUI();
        setListeners();

        return view;
    }

    private void initReferences() {

        accsList = (ListView) findViewById(R.id.accsList);
        btn_remove = (Button) findViewById(R.id.remove);
        textView_selectAll = (TextView) findViewById(R.id.selectall);


    }

    private void loadData() {

        // Only results with a non-null draft are kept, so if three results come back and one has
        // no draft, the list and the adapter get two rows.
        GetDraftRes getDraftResponse = apiResponses.getDraftInfoList();
        getDraftResResultsManage = new ArrayList<>();
        for (int i = 0; i < getDraftResponse.getResults().size(); i++) {
            if (getDraftResponse.getResults().get(i).getDraft() != null) {
                getDraftResResultsManage.add(getDraftResponse.getResults().get(i));
            }
        }
        // Seeds one empty string per row, so index i lines up with row i; an empty entry means
        // "not selected" and is skipped when removing.
        ArrayList<String> arl_deleteAccNo = new ArrayList<>();

        for (int i = 0; i < getDraftResResultsManage.size(); i++) {

            arl_deleteAccNo.add("");
            DraftSelectAll draftSelectAll = new DraftSelectAll();
            draftSelectAll.setAccountNumber(getDraftResResultsManage.get(i).getAccountNumber());
            draftSelectAll.setServiceAddress(getDraftResResultsManage.get(i).getServiceAddress());
            draftSelectAll.setAccountType(getDraftResResultsManage.get(i).getAccountType());
            draftSelectAll.setCheck(false);
            arl_selectAll.add(draftSelectAll);

        }

        // Replaces whatever list the singleton held before, so selections from an earlier visit to
        // this screen do not carry over.
        draftInputSingleton.setAccountNumbersDelete(arl_deleteAccNo);

        selectAccsAdapter = new DraftManageSelectAccsAdapter(getActivity(), getDraftResResultsManage,arl_selectAll);
        accsList.setAdapter(selectAccsAdapter);

    }

    private void arrangeUI() {
        // The cast requires the host to be AccountMemberActivity; the same holds for every other
        // cast of activityInstance here.
        AccountMemberActivity activity = (AccountMemberActivity) activityInstance;
        activity.setActionBarListener(actionBarListener);
        activity.setBackVisible();
    }

    private void setListeners() {
        btn_remove.setOnClickListener(removeListener);
        textView_selectAll.setOnClickListener(selectAllListener);
    }

    View.OnClickListener selectAllListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {


            // The label decides the mode, and the comparison ignores case, so the "SELECT ALL"
            // text set below matches again on the next click and the label toggles.
            if(textView_selectAll.getText().toString().equalsIgnoreCase("Select all"))
            {
                // Selecting all only sets the check flags; the singleton's account-number entries
                // are not written here.
                for(int i=0;i<arl_selectAll.size();i++)
               {
                   arl_selectAll.get(i).setCheck(true);
               }

                textView_selectAll.setText("DESELECT ALL");

            }
            else
            {

                for(int i=0;i<arl_selectAll.size();i++)
                {
                    arl_selectAll.get(i).setCheck(false);
                    // Deselecting also blanks every account number in the singleton so the remove
                    // button sees nothing selected; this relies on both lists having the same
                    // size, which loadData sets up.
                    draftInputSingleton.getAccountNumbersDelete().set(i,"");
                }

                textView_selectAll.setText("SELECT ALL");

            }

            selectAccsAdapter.notifyDataSetChanged();
        }
    };

    View.OnClickListener removeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Only non-empty entries are collected; for example, entries ["", "A", "B"] give two
            // numbers and the plural confirmation message.
            arl_deleteAccNums = new ArrayList<>();
            for (int i = 0; i < draftInputSingleton.getAccountNumbersDelete().size(); i++) {
                if (draftInputSingleton.getAccountNumbersDelete().get(i).length() > 0) {
                    arl_deleteAccNums.add(draftInputSingleton.getAccountNumbersDelete().get(i));
                }
            }

            // With nothing selected, a validation alert is shown and no request is made.
            if(arl_deleteAccNums.size()>0)
            {
                String alertMessage;
                if(arl_deleteAccNums.size()>1)

                    alertMessage = "These accounts will be removed from draft payments.";
                else
                    alertMessage = "This account will be removed from draft payments.";

                alertMessageConfirm(alertMessage);
            }
            else
            {
                alertMessageValidations("Please Select Accounts.");
            }
        }
    };

    private AccountMemberActivity.ActionBarListener actionBarListener = new AccountMemberActivity.ActionBarListener() {

        @Override
        public void onHomeButtonClick() {

        }

        @Override
        public void onBackClick() {
            AccountMemberActivity activity = (AccountMemberActivity) activityInstance;
            // Back always goes to screen 310, whatever is selected.
            activity.navigateToScreen(310);
        }

        @Override
        public void onClearClick() {

        }

    };

    protected void alertMessageConfirm(String message) {

        // The dialog cannot be cancelled, so the user must choose REMOVE or CANCEL; only REMOVE
        // sends the request.
        AlertDialog.Builder builder = new AlertDialog.Builder(currentFragmentInstance.getActivity());
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setTitle("Remove Draft?");

        builder.setPositiveButton("REMOVE", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                removeDraft();


            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onResponseComplete() {
        // Reached after the request started in removeDraft, so arl_deleteAccNums has already been
        // filled by the remove click that led here.
        stopProgressLoading();

        String alertMessage;
        if(arl_deleteAccNums.size()>1)
            alertMessage = "Drafts deleted successfully.";
        else
            alertMessage = "Draft deleted successfully.";

        alertMessageDelete(alertMessage);
    }

    private void removeDraft()
    {
        // Builds the request from the same non-empty singleton entries that the remove button
        // counted. Each entry becomes a REMOVE action with an empty method, an empty start date
        // and draft day 0.
        InitPayment initPayment = new InitPayment();

        ArrayList<InitPayAccDraft> arl_initPayAccDraft = new ArrayList<>();

        for (int i = 0; i < draftInputSingleton.getAccountNumbersDelete().size(); i++) {
            if (draftInputSingleton.getAccountNumbersDelete().get(i).length() > 0) {

                InitPayAccDraft initPayAccDraft = new InitPayAccDraft();
                initPayAccDraft.setAccountNumber("" + draftInputSingleton.getAccountNumbersDelete().get(i));
                initPayAccDraft.setAction("REMOVE");
                initPayAccDraft.setDraftMethod("");
                initPayAccDraft.setDraftDay(0);
                initPayAccDraft.setDraftStartDate("");
                arl_initPayAccDraft.add(initPayAccDraft);
            }
        }

        // No accounts are paid: every amount is zero, the payment type is DRAFT, the removeDraft
        // flag is set, and the request-level draft fields are null.
        initPayment.setAccountsToPay(null);

        initPayment.setAccountsToDraft(arl_initPayAccDraft);

        initPayment.setAmount(Double.parseDouble("0.00"));
        initPayment.setConvenienceFeeAmount(Double.parseDouble("0.00"));
        initPayment.setReconnectFee(Double.parseDouble("0.00"));

        initPayment.setAdditionalDeposit(0.00);

        initPayment.setArrangementPaymentAmount(0);

        initPayment.setPaymentType("DRAFT");
        initPayment.setPaymentDate(null);

        initPayment.setIsAdmin(false);

        initPayment.setIsMobile(false);

        initPayment.setRemoveDraft(true);

        initPayment.setStoreToken(false);

        initPayment.setReconnectMeter(false);

        initPayment.setDraftMethod(null);

        initPayment.setDraftDay(null);

        initPayment.setDraftStartDate(null);

        initPayment.setDraftOption("");

        // The progress indicator shown here is stopped in onResponseComplete.
        startProgressLoading(null,"Please Wait...");
        // The account and member numbers come from earlier stored responses and are turned into
        // strings by concatenating them with "".
        apiCalls.initiatePayment(""+apiResponses.getAccountInfo().getAccountNumber(),""+apiResponses.getAuthDetl().getMemberNumber(),initPayment);

    }

    private void alertMessageDelete(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(currentFragmentInstance.getActivity());
        builder.setCancelable(false);
        builder.setMessage(message);

        // OK closes the dialog and then leaves for screen 22.
        builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                AccountMemberActivity activity = (AccountMemberActivity) activityInstance;
                activity.navigateToScreen(22);
            }
        });
        builder.show();
    }

}
