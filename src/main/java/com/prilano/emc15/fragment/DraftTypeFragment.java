/*
 * Lets the user choose bank draft or credit-card draft with a radio group and stores the checked
 * button's visible label in DraftInputSingleton as the draft type. On opening, loadData re-checks
 * the button whose label matches a stored choice. Back returns to either the single or the
 * multiple draft screen, depending on the singleton's screen check value.
 */
package com.prilano.emc15.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.prilano.emc15.AccountMemberActivity;
import com.prilano.emc15.R;
import com.prilano.emc15.core.BaseActivity;
import com.prilano.emc15.core.BaseFragment;
import com.prilano.emc15.util.DraftInputSingleton;

public class DraftTypeFragment extends BaseFragment {
	
    
    private DraftInputSingleton draftInputSingleton;
    private RadioGroup radioGroupDraftType; 


	@Override
	public void onCreate(Bundle savedInstanceState) {
        activityInstance = (BaseActivity) getActivity();
        currentFragmentInstance = this;
        draftInputSingleton = DraftInputSingleton.getInstance(getActivity());
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.drafttype, container, false);
		
		initReferences();
		loadData();
		arrangeUI();
		setListeners();
		
		return view;
	}

	@Override
	public void onResponseComplete() {
	}

	private void initReferences() {
		radioGroupDraftType = (RadioGroup) findViewById(R.id.draft_type);
	}
	
	private void loadData() {

        // A null or empty stored choice leaves the group unchecked. Because listeners are attached
        // after loadData, the check made here does not store the value again.
        if(draftInputSingleton.getDraftTypeSelection()!=null && draftInputSingleton.getDraftTypeSelection().length()>0) {
            // The stored value is button text, so matching it against the bankdraft and
            // creditcarddraft strings assumes the buttons show exactly those strings.
            if (draftInputSingleton.getDraftTypeSelection().equals(getString(R.string.bankdraft))) {
                radioGroupDraftType.check(R.id.ec);
            } else if (draftInputSingleton.getDraftTypeSelection().equals(getString(R.string.creditcarddraft))) {
                radioGroupDraftType.check(R.id.cc);
            }
        }

	}	
	
	private void arrangeUI() {
		AccountMemberActivity activity = (AccountMemberActivity) activityInstance;
		activity.setActionBarListener(actionBarListener);
		activity.setBackVisible();
	}
	
	
	private void setListeners() {
		radioGroupDraftType.setOnCheckedChangeListener(draftTypeChangedListener);
	}

	private AccountMemberActivity.ActionBarListener actionBarListener = new AccountMemberActivity.ActionBarListener() {
		
		@Override
		public void onHomeButtonClick() {
			
		}
		@Override
		public void onBackClick() {

            AccountMemberActivity activity = (AccountMemberActivity) activityInstance;

            // The screen check must be non-null; "single" goes to draft screen "second", and any
            // other value goes to multiple-draft screen "third".
            if(draftInputSingleton.getScreenCheck().equals("single"))
                activity.navigateToScreenDraft("second");
            else
                activity.navigateToScreenDraftMultiple("third");
		}
		@Override
		public void onClearClick() {
		}
	};

    /**
     * On selecting different radio button
     */
    RadioGroup.OnCheckedChangeListener draftTypeChangedListener =  new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            //checkedId is the RadioButton selected
            RadioButton rb= (RadioButton) group.findViewById(checkedId);
            // Only the newly checked button's label is stored, overwriting any earlier choice.
            if(rb.isChecked()){
                draftInputSingleton.setDraftTypeSelection(rb.getText().toString());
            }
        }
    };

}
