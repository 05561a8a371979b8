/*
 * Shows the accounts picked on the previous screen, each paired with its own draft entry from
 * DraftInputSingleton, and routes on to the next step. loadData filters the account-number slots
 * and the draft list by the same non-empty slots, so the two lists given to the adapter line up by
 * row. If any kept draft has a two-character start date, the live Continue button is swapped for
 * the disabled one, which gets no click listener. Tapping a row stores that account's slot index
 * in the static position field and opens screen 32. Continue and back choose their target from the
 * singleton's screen check.
 */
package com.prilano.emc15.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.prilano.emc15.AccountMemberActivity;
import com.prilano.emc15.R;
import com.prilano.emc15.adapters.DraftSelectAccsSelectedAdapter;
import com.prilano.emc15.core.BaseActivity;
import com.prilano.emc15.core.BaseFragment;
import com.prilano.emc15.pojo.GetDraftRes;
import com.prilano.emc15.pojo.GetDraftResResults;
import com.prilano.emc15.pojo.InitPayAccDraft;
import com.prilano.emc15.util.DraftInputSingleton;

import java.util.ArrayList;
import java.util.List;

public class DraftCreateAccsSelectedFragment extends BaseFragment {
    private ListView accsList;
    private Button btn_continue, btn_continue_disable;
    private CheckBox checkBox_samedate;
    /**
     * Starts false and is only set to true in loadData, once a kept draft with a two-character
     * start date is found.
     */
    private boolean check_disable;

    //Static variables
    public static int position;

    //variables
    private List<GetDraftResResults> getDraftResResultsNew;
    private DraftSelectAccsSelectedAdapter selectAccsAdapter;
    private DraftInputSingleton draftInputSingleton;

    //arraylist
    private ArrayList<String> accountNumbers;

    public DraftCreateAccsSelectedFragment() {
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
        initReferences();
        loadData();
        arrangeUI();
        setListeners();
        return view;
    }

    private void initReferences() {
        accsList = (ListView) findViewById(R.id.accsList);
        btn_continue = (Button) findViewById(R.id.btn_continue);
        btn_continue_disable = (Button) findViewById(R.id.btn_continue_disable);
        checkBox_samedate = (CheckBox) findViewById(R.id.samedate);
    }

    private void loadData() {
        accountNumbers = new ArrayList<>();
        // Keeps the non-null, non-empty slots in slot order; slots "A", "", "C" give "A", "C".
        for(int i = 0 ; i < draftInputSingleton.getAccountNumbers().size() ; i++) {
            if(draftInputSingleton.getAccountNumbers().get(i) != null && draftInputSingleton.getAccountNumbers().get(i).length() > 0) {
                accountNumbers.add(draftInputSingleton.getAccountNumbers().get(i));
            }
        }

        ArrayList<InitPayAccDraft> initPayAccDrafts = new ArrayList<>();
        // Loops over the draft list but reads the account list with the same index, so the account
        // list must be at least as long as the draft list or get(i) throws.
        for(int i = 0 ; i < draftInputSingleton.getArrayListInitPayAccDraft().size() ; i++) {
            // The entries in the slots of the kept account numbers are passed to the adapter, so
            // each row shows its own account's draft, with or without a start date.
            String slotAccount = draftInputSingleton.getAccountNumbers().get(i);
            if(draftInputSingleton.getArrayListInitPayAccDraft().get(i) != null && slotAccount != null && slotAccount.length() > 0) {
                initPayAccDrafts.add(draftInputSingleton.getArrayListInitPayAccDraft().get(i));
            }
        }

        for(int i = 0 ; i < initPayAccDrafts.size() ; i++) {
            // getDraftStartDate() must not be null for any kept draft checked before the first
            // match, since length() is called on it.
            if(initPayAccDrafts.get(i).getDraftStartDate().length() == 2) {
                check_disable = true;
                break;
            }
        }

        // Exactly one of the two buttons is shown.
        if(check_disable) {
            btn_continue_disable.setVisibility(View.VISIBLE);
            btn_continue.setVisibility(View.GONE);
        } else {
            btn_continue_disable.setVisibility(View.GONE);
            btn_continue.setVisibility(View.VISIBLE);
        }

        // The account numbers and drafts are filtered by the same slots, so rows pair up by
        // position.
        selectAccsAdapter = new DraftSelectAccsSelectedAdapter(getActivity(), accountNumbers, initPayAccDrafts);
        accsList.setAdapter(selectAccsAdapter);
    }

    private void arrangeUI() {
        checkBox_samedate.setVisibility(View.GONE);
        ((AccountMemberActivity) activityInstance).setActionBarListener(actionBarListener);
        ((AccountMemberActivity) activityInstance).setBackVisible();
    }

    private void setListeners() {
        btn_continue.setOnClickListener(contnueListener);
        accsList.setOnItemClickListener(itemListener);
    }

    View.OnClickListener contnueListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AccountMemberActivity activity = (AccountMemberActivity) activityInstance;
            // The single flow returns to its step "second"; the multiple flow flags that different
            // dates were chosen and moves on to step "third".
            if(draftInputSingleton.getScreenCheck().equals("single")) {
                activity.navigateToScreenDraft("second");
            } else {
                draftInputSingleton.setDifferent_dateSelected(true);
                activity.navigateToScreenDraftMultiple("third");
            }
        }
    };

    AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ((AccountMemberActivity) activityInstance).navigateToScreen(32);
            // The parameter shadows the static field, hence the class-qualified name. indexOf maps
            // the filtered row back to its slot: with slots "A", "", "C", tapping row 1 ("C")
            // stores 2. If the same number sits in two slots, the first slot wins.
            DraftCreateAccsSelectedFragment.position = draftInputSingleton.getAccountNumbers().indexOf(accountNumbers.get(position));
        }
    };

    // action bar listener
    private AccountMemberActivity.ActionBarListener actionBarListener = new AccountMemberActivity.ActionBarListener() {
        @Override
        public void onHomeButtonClick() {

        }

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
            // Flows other than single go to screen 29 rather than to a named draft step.
            if(draftInputSingleton.getScreenCheck().equals("single")) {
                activity.navigateToScreenDraft("second");

            } else {
                activity.navigateToScreen(29);
            }
        }

        @Override
        public void onClearClick() {

        }
    };
}
