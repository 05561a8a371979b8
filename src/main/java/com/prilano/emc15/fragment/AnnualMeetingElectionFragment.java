/*
 * Shows one switch for the annual meeting election kit preference and keeps it in step with the
 * server profile. When the view is created it requests the profile details, and when that response
 * arrives it sets the switch from the profile's electronic-kit flag. A user tap on the switch
 * rebuilds the whole settings payload from the cached profile plus the new switch state and sends
 * it as an update. The get and post flags record which request is pending, because both requests
 * finish in the same onResponseComplete callback.
 */
package com.prilano.emc15.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.prilano.emc15.AccountMemberActivity;
import com.prilano.emc15.R;
import com.prilano.emc15.core.BaseActivity;
import com.prilano.emc15.core.BaseFragment;
import com.prilano.emc15.pojo.AccountMyProfile;
import com.prilano.emc15.pojo.AccountNumber;
import com.prilano.emc15.pojo.MyProfileDetails;
import com.prilano.emc15.pojo.PaperlessAccount;
import com.prilano.emc15.pojo.RoundupAccount;
import com.prilano.emc15.pojo.UpdateSettings;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.util.ArrayList;
import java.util.List;

public class AnnualMeetingElectionFragment extends BaseFragment {

	private SwitchMaterial annual;
	/**
	 * Each flag is set just before its request is made and cleared in onResponseComplete, so each
	 * response is handled once.
	 */
	boolean get = false, post = false;
	/**
	 * isMemberLevel reports true only when this holds "Y"; that choice decides where
	 * getDefaultUpdateSettings reads the paperless and marketing flags.
	 */
	private String strMemberLevel = "N";

	public AnnualMeetingElectionFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// arrangeUI and the back listener later cast this activity to AccountMemberActivity, so
		// the fragment must be hosted by that activity.
		activityInstance = (BaseActivity) getActivity();
		currentFragmentInstance = this;
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.annualmeetingelection, container,
				false);
		initReferences();
		// The switch is not filled here; its value is set only when the profile response reaches
		// onResponseComplete.
		loadData();
		arrangeUI();
		setListeners();
		return view;
	}

	private void initReferences()   {
		annual = (SwitchMaterial) findViewById(R.id.annual);
	}

	private void loadData() {

		get = true;
		startProgressLoading(null, "Please Wait...");
		apiCalls.getMyProfileDetails();
	}

	private void arrangeUI() {

		AccountMemberActivity activity = (AccountMemberActivity) activityInstance;
		activity.setActionBarListener(actionBarListener);
		activity.setBackVisible();

	}

	private boolean isMemberLevel() {

		boolean isMemberLevel = false;
		// If the string were null, the exception is caught and the method returns false.
		try {

			if (strMemberLevel.equals("Y"))
				isMemberLevel = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isMemberLevel;
	}

	private void setListeners() {
		annual.setOnCheckedChangeListener(checkChangeListener);
	}

	CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Only react to changes made by the user, not programmatic ones
			if (!buttonView.isPressed())
				return;

			// The update payload reads the switch's new checked state through
			// getDefaultUpdateSettings.
			post = true;
			startProgressLoading(null, "Please Wait...");
			UpdateSettings updateSettings = getDefaultUpdateSettings();
			apiCalls.updateMyProfileSettings(updateSettings);

		}
	};

	@Override
	public void onResponseComplete() {
		super.onResponseComplete();

		if (get) {
			get = false;

			MyProfileDetails response = apiResponses.getMyProfileDetails();
			// This programmatic setChecked does not send an update, because the listener ignores
			// changes where the switch is not pressed.
			annual.setChecked(response.getElectronicKit());

		}

		if (post) {
			post = false;

		}
	}

	private AccountMemberActivity.ActionBarListener actionBarListener = new AccountMemberActivity.ActionBarListener() {
		@Override
		public void onBackClick() {

			((AccountMemberActivity) activityInstance)
					.navigateToScreen(6);

		}

		@Override
		public void onClearClick() {

		}

		@Override
		public void onHomeButtonClick() {

		}
	};

	/**
	 * Copies credentials, security answer and the other profile flags from the cached profile, so
	 * the update resends the full settings with only the annual kit flag coming from the switch.
	 */
	private UpdateSettings getDefaultUpdateSettings() {
		UpdateSettings settings = new UpdateSettings();

		MyProfileDetails response = apiResponses.getMyProfileDetails();

		settings.setMemberNumber(response.getMemberNumber());
		settings.setUserName(response.getUserName());
		settings.setPassword(response.getPassword());
		// Integer.parseInt throws NumberFormatException if the stored question id is not numeric.
		settings.setSecurityQuestionId(Integer.parseInt(response
				.getSecretQuestionId()));
		settings.setSecurityQuestionAnswer(response.getSecretQuestionAnswer());
		
		// Stored credit and bank data are never asked to be removed, and payment emails are always
		// turned on.
		Boolean defaultValue = false;
		settings.setRemoveStoredCreditData(defaultValue);
		settings.setRemoveStoredBankData(defaultValue);
		settings.setReceivePaymentEmail(true);
		// For non-member level, the flags come from the profile account whose number matches the
		// account at the current position. For example, position 1 in the list [A, B] picks B. If
		// no profile account matches, these three settings are left unset.
		if (!isMemberLevel()) {

			AccountNumber accountNumbertemp = apiResponses
					.getAccountNumberList().getAccounts()
					.get(apiResponses.getCurrentPosition());
			List<AccountMyProfile> accounts = apiResponses
					.getMyProfileDetails().getAccounts();
			for (AccountMyProfile accountMyProfile : accounts) {
				if (accountMyProfile.getAccountNumber().equals(
						accountNumbertemp.getAccountNumber())) {
					settings.setIsMarketEmail(accountMyProfile
							.getHasEmailBillNotice());
					settings.setIsPaperlessBilling(accountMyProfile
							.getHasPaperlessBilling());
					settings.setIsPaperlessOther(accountMyProfile
							.getHasOtherPaperlessBillinge());
					break;
				}

			}

		} else {
			settings.setIsPaperlessBilling(response.getHasPaperlessBilling());
			settings.setIsPaperlessOther(response.getHasPaperlessOther());
			settings.setIsMarketEmail(response.getMarketingEmail());
		}

		settings.setAnnualMarketingElectricKit(annual.isChecked());
		settings.setReceiveServiceOrderEmail(response
				.getServiceOrderEmailReceived());
		settings.setCanMaskPhone(response.getPhoneNumberMask());

		List<PaperlessAccount> paperlessAccounts = new ArrayList<>();
		List<RoundupAccount> lstRoundup = new ArrayList<>();

		List<AccountMyProfile> accounts = response.getAccounts();
		AccountNumber currentAccountNumber = apiResponses
				.getAccountNumberList()
				.getAccounts().get(apiResponses.getCurrentPosition());

		// Builds one paperless entry and one roundup entry for each profile account. Both branches
		// copy the same three flags, so the current account and the other accounts are filled
		// alike.
		for (AccountMyProfile accountItem : accounts) {
			PaperlessAccount paperlessAccount = new PaperlessAccount();

			paperlessAccount.setAccountNumber(accountItem.getAccountNumber());

			if (accountItem.getAccountNumber().equals(
					currentAccountNumber.getAccountNumber())) {
				paperlessAccount.setIsEmail(accountItem
						.getHasEmailBillNotice());

				paperlessAccount.setIsPaperless(accountItem
						.getHasPaperlessBilling());

				paperlessAccount.setIsPaperlessOther(accountItem
						.getHasOtherPaperlessBillinge());

			} else {
				paperlessAccount.setIsEmail(accountItem
						.getHasEmailBillNotice());

				paperlessAccount.setIsPaperless(accountItem
						.getHasPaperlessBilling());

				paperlessAccount.setIsPaperlessOther(accountItem
						.getHasOtherPaperlessBillinge());
			}

			paperlessAccounts.add(paperlessAccount);

			RoundupAccount roundupAccount = new RoundupAccount();

			roundupAccount.setAccountNumber(accountItem.getAccountNumber());
			roundupAccount.setIsRoundup(accountItem.getOperationRoundup());
			// A null roundup amount is sent as 0.0 and a null expiration as an empty string, so
			// neither field is sent as null.
			if(accountItem.getOperationRoundupAmount() == null) {
				roundupAccount.setAmount(0.0);
			} else {
				roundupAccount.setAmount(accountItem.getOperationRoundupAmount());
			}

			if(accountItem.getOperationRoundupExpiration() == null) {
				roundupAccount.setExpiration("");
			} else {
				roundupAccount.setExpiration(accountItem.getOperationRoundupExpiration());
			}

			lstRoundup.add(roundupAccount);
		}

		settings.setPaperlessAccounts(paperlessAccounts);
		settings.setRoundupAccounts(lstRoundup);
		return settings;
	}

}
