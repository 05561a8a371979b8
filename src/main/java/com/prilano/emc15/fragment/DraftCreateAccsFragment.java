/*
 * Lists the accounts that have no draft yet, each with a checkbox, and lets the user pick which
 * ones join a multi-account draft before moving to its third step. The pick is kept in
 * DraftInputSingleton's account-number list, one slot per listed row in the same order. A slot
 * holds the account number when selected and "" when not, and the select-all toggle, the row
 * restore and Continue all read or write those slots. onCreateView must bind the views before
 * loadData, which fills the list and restores earlier picks from the slots. On Continue,
 * isCcEcEligible uses the selected accounts to decide whether card and e-check payments stay
 * allowed or the step is blocked.
 */
package com.prilano.emc15.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.prilano.emc15.AccountMemberActivity;
import com.prilano.emc15.R;
import com.prilano.emc15.adapters.DraftSelectAccsAdapter;
import com.prilano.emc15.core.BaseActivity;
import com.prilano.emc15.core.BaseFragment;
import com.prilano.emc15.pojo.DraftSelectAll;
import com.prilano.emc15.pojo.GetDraftRes;
import com.prilano.emc15.pojo.GetDraftResResults;
import com.prilano.emc15.util.DraftInputSingleton;
import com.prilano.emc15.util.Util;

import java.util.ArrayList;
import java.util.List;

public class DraftCreateAccsFragment extends BaseFragment {

    private ListView accsList;
    private Button btn_continue;
    private CheckBox checkBox_samedate;
    private TextView textView_selectAll;

    //variables
    private ArrayList<Integer> allow_after, allow_before;
    /**
     * Results without a draft, in their original order; row i of the list, arl_selectAll entry i
     * and singleton slot i all refer to the same account.
     */
    private List<GetDraftResResults> getDraftResResultsNew;
    private DraftSelectAccsAdapter selectAccsAdapter;
    private DraftInputSingleton draftInputSingleton;

    //arraylist
    private ArrayList<DraftSelectAll> arl_selectAll = new ArrayList<>();

    /**
     * Both stay null when the global config list is missing or empty, and are then passed as null
     * to Util.isDraftAccount.
     */
    private String str_allowdraftmethod_setup, str_draftType;

    public DraftCreateAccsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activityInstance = (BaseActivity) getActivity();
        currentFragmentInstance = this;
        draftInputSingleton = DraftInputSingleton.getInstance(getActivity());
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.select_accs, container, false);
        // initReferences has to run first, since loadData sets the checkbox and hands the adapter
        // to accsList.
        initReferences();
        loadData();
        arrangeUI();
        setListeners();
        return view;
    }

    private void initReferences() {
        accsList = (ListView) findViewById(R.id.accsList);
        btn_continue = (Button) findViewById(R.id.btn_continue);
        checkBox_samedate = (CheckBox) findViewById(R.id.samedate);
        textView_selectAll = (TextView) findViewById(R.id.selectall);
    }

    private void loadData() {
        if(apiResponses.getGlobalConfigParams() != null && apiResponses.getGlobalConfigParams().size() > 0) {
            str_allowdraftmethod_setup = util.getParamValue(apiResponses.getGlobalConfigParams(), "ALLOW_DRAFTMETHOD_SETUP");
            str_draftType = util.getParamValue(apiResponses.getGlobalConfigParams(), "DRAFTTYPE");
        }
        checkBox_samedate.setVisibility(View.GONE);

        GetDraftRes getDraftRes = apiResponses.getDraftInfoList();
        getDraftResResultsNew = new ArrayList<>();
        allow_after = new ArrayList<>();
        allow_before = new ArrayList<>();

        // Keeps only results whose getDraft() is null; for results A (has a draft), B and C (none)
        // the list becomes B, C, so B is row 0.
        for(int i = 0 ; i < getDraftRes.getResults().size() ; i++) {
            if(getDraftRes.getResults().get(i).getDraft() == null) {
                getDraftResResultsNew.add(getDraftRes.getResults().get(i));
            }
        }

        // Collects each kept account's allowed days after and before the billed day, in the same
        // order as the rows.
        for(int j = 0 ; j < getDraftResResultsNew.size() ; j++) {
            allow_after.add(getDraftResResultsNew.get(j).getAllowAfterBilledDay());
            allow_before.add(getDraftResResultsNew.get(j).getAllowBeforeBilledDay());
        }

        // Whichever branch is taken, the same-date checkbox ends up hidden.
        if(Util.isDraftAccount(str_allowdraftmethod_setup, str_draftType)) {
            if(getDraftResResultsNew.size() >= 2) {
                // A distinct count of at most one means every kept account shares the same limit,
                // e.g. after values 5, 5 give a count of 1.
                if((allow_after.stream().distinct().count() <= 1 && allow_before.stream().distinct().count() <= 1)) {
                    checkBox_samedate.setVisibility(View.GONE);
                } else {
                    checkBox_samedate.setVisibility(View.GONE);
                }

            } else {
                checkBox_samedate.setVisibility(View.GONE);
            }

        } else {
            checkBox_samedate.setVisibility(View.GONE);
        }

        for(int i = 0 ; i < getDraftResResultsNew.size() ; i++) {
            DraftSelectAll selectAll = new DraftSelectAll();
            selectAll.setAccountNumber(getDraftResResultsNew.get(i).getAccountNumber());
            selectAll.setServiceAddress(getDraftResResultsNew.get(i).getServiceAddress());
            selectAll.setAccountType(getDraftResResultsNew.get(i).getAccountType());

            // The singleton list needs at least as many slots as there are kept rows, or get(i)
            // throws; a non-empty slot means the account was selected earlier, so its row starts
            // checked.
            if(draftInputSingleton.getAccountNumbers().get(i) != null && draftInputSingleton.getAccountNumbers().get(i).length() > 0) {
                selectAll.setCheck(true);
            } else {
                selectAll.setCheck(false);
            }

            arl_selectAll.add(selectAll);
        }

        // set samedate checked or not
        checkBox_samedate.setChecked(draftInputSingleton.isSameDateCheked());

        // The adapter gets the rows and their check flags as two lists matched by index.
        selectAccsAdapter = new DraftSelectAccsAdapter(getActivity(), getDraftResResultsNew, arl_selectAll);
        accsList.setAdapter(selectAccsAdapter);
    }

    /**
     * Both casts need the host activity to be an AccountMemberActivity, or a ClassCastException is
     * thrown.
     */
    private void arrangeUI() {
        ((AccountMemberActivity) activityInstance).setActionBarListener(actionBarListener);
        ((AccountMemberActivity) activityInstance).setBackVisible();
    }

    private void setListeners() {
        btn_continue.setOnClickListener(contnueListener);
        textView_selectAll.setOnClickListener(selectAllListener);
    }

    View.OnClickListener selectAllListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The label is compared ignoring case, so "SELECT ALL" matches and selects every row
            // while "DESELECT ALL" does not and clears them; each click flips the label so the
            // next click does the opposite.
            if(textView_selectAll.getText().toString().equalsIgnoreCase("Select all")) {
                // The flags and the singleton account numbers that Continue checks both change, so
                // rows not drawn yet count as selected too.
                for(int i = 0 ; i < arl_selectAll.size() ; i++) {
                    arl_selectAll.get(i).setCheck(true);
                    draftInputSingleton.getAccountNumbers().set(i, arl_selectAll.get(i).getAccountNumber());
                }
                textView_selectAll.setText("DESELECT ALL");

            } else {
                for(int i = 0 ; i < arl_selectAll.size() ; i++) {
                    arl_selectAll.get(i).setCheck(false);
                    // An empty string marks the slot as unselected for the Continue check and for
                    // isCcEcEligible.
                    draftInputSingleton.getAccountNumbers().set(i, "");
                }
                textView_selectAll.setText("SELECT ALL");
            }

            selectAccsAdapter.notifyDataSetChanged();
        }
    };

    View.OnClickListener contnueListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            boolean acc_selct = false;
            // Any one non-empty slot counts as a selection; each slot is read with length(), so no
            // slot may be null.
            for(int i = 0 ; i < draftInputSingleton.getAccountNumbers().size() ; i++) {
                if(draftInputSingleton.getAccountNumbers().get(i).length() > 0) {
                    acc_selct = true;
                    break;
                }
            }

            if(acc_selct) {
                // isCcEcEligible shows its own alert when it blocks, so this only stops without
                // navigating.
                if(!isCcEcEligible()) {
                    return;
                }

                ((AccountMemberActivity) activityInstance).navigateToScreenDraftMultiple("third");

            } else {
                alertMessageValidations("Please select the accounts");
            }
        }
    };

    // action bar listener
    private AccountMemberActivity.ActionBarListener actionBarListener = new AccountMemberActivity.ActionBarListener() {
        @Override
        public void onHomeButtonClick() {

        }

        // Goes back to step "second" of the single or multiple draft flow, depending on the
        // singleton's screen check, which must not be null since equals is called on it.
        @Override
        public void onBackClick() {
            GetDraftRes getDraftRes = apiResponses.getDraftInfoList();

            List<String> values = new ArrayList<>();
            for(int i = 0 ; i < getDraftRes.getResults().size() ; i++) {
                if(getDraftRes.getResults().get(i).getDraft() == null) {
                    values.add("");
                }
            }

            AccountMemberActivity activity = (AccountMemberActivity) activityInstance;

            if(draftInputSingleton.getScreenCheck().equals("single")) {
                activity.navigateToScreenDraft("second");

            } else {
                activity.navigateToScreenDraftMultiple("second");
            }
        }

        @Override
        public void onClearClick() {

        }
    };

    /**
     * Records 1 or 0 for card and for e-check eligibility of each selected account, plus a 1 per
     * account in list_values. If neither list has a 0, both payments are allowed; if each list has
     * a 0, even from different accounts, the step is blocked. Otherwise exactly one list has a 0,
     * and containsAll against list_values, which holds only 1s, is true just for the list without
     * one. For example, card 1, 0 and e-check 1, 1 allow e-check but not card.
     */
    private boolean isCcEcEligible() {
        List<Integer> list_values = new ArrayList<>();
        List<Integer> list_cc = new ArrayList<>();
        List<Integer> list_ec = new ArrayList<>();

        for (String accNumber : draftInputSingleton.getAccountNumbers()) {
            if (accNumber.length() > 0) {
                boolean cc = Util.getCcEcEligibleDraftPerAccount(apiResponses, accNumber, true);
                boolean ec = Util.getCcEcEligibleDraftPerAccount(apiResponses, accNumber, false);
                list_cc.add(cc ? 1 : 0);
                list_ec.add(ec ? 1 : 0);
                list_values.add(1);
            }
        }

        // With no selected account both lists are empty and this branch allows both, but the
        // Continue listener only calls here after finding a selection.
        if (!list_cc.contains(0) && !list_ec.contains(0)) {
            navigationConfig.setAllowCcPayment(true);
            navigationConfig.setAllowEcPayment(true);
        } else if (list_cc.contains(0) && list_ec.contains(0)) {
            alertMessageValidations("Selected account(s) does not allow either E-check/CC payments.");
            return false;
        } else if ((list_cc.contains(0) && list_values.containsAll(list_ec)) || (list_ec.contains(0) && list_values.containsAll(list_cc))) {
            navigationConfig.setAllowCcPayment(list_values.containsAll(list_cc));
            navigationConfig.setAllowEcPayment(list_values.containsAll(list_ec));
        }
        return true;
    }
}
