/*
 * Hosts the signed-in member's screens one at a time in a single container under a custom action
 * bar. navigateToScreen, navigateToScreenDraft and navigateToScreenDraftMultiple all go through
 * showScreen, which replaces the container's fragment and keeps no back stack. Every swap clears
 * the registered ActionBarListener and hides the back button, so a screen that wants either must
 * call setActionBarListener or setBackVisible once it is shown. A back press goes to that listener
 * when one is set, otherwise to the home screen, and leaves the activity only from home. The
 * outage flag reads the account at MeridianAPIResponses' current position, so the account list
 * must be stored before onCreate runs.
 */
package com.prilano.emc15;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.prilano.emc15.api.MeridianAPIResponses;
import com.prilano.emc15.core.BaseActivity;
import com.prilano.emc15.fragment.AccountProfileNewFragment;
import com.prilano.emc15.fragment.AnnualMeetingElectionFragment;
import com.prilano.emc15.fragment.ArrangementCalculateFragment;
import com.prilano.emc15.fragment.ArrangementCreateFragment;
import com.prilano.emc15.fragment.ArrangementOnetimeCreateFragment;
import com.prilano.emc15.fragment.ArrangementsDetailFragment;
import com.prilano.emc15.fragment.ChangeUsernameFragment;
import com.prilano.emc15.fragment.DepositsFragment;
import com.prilano.emc15.fragment.DepositsMoreFragment;
import com.prilano.emc15.fragment.DraftCreateAccsFragment;
import com.prilano.emc15.fragment.DraftCreateAccsSelectedFragment;
import com.prilano.emc15.fragment.DraftDateMultipleAccsSelectDateFragment;
import com.prilano.emc15.fragment.DraftDateMultipleAccsSelectFragment;
import com.prilano.emc15.fragment.DraftFragment;
import com.prilano.emc15.fragment.DraftMultipleAccountsFragment;
import com.prilano.emc15.fragment.DraftPaymentMethodFragment;
import com.prilano.emc15.fragment.DraftPaymentsManageFragment;
import com.prilano.emc15.fragment.DraftSuccessFragment;
import com.prilano.emc15.fragment.DraftTypeFragment;
import com.prilano.emc15.fragment.HomeFragment;
import com.prilano.emc15.fragment.ServiceRequestsFragment;
import com.prilano.emc15.fragment.ServiceRequestsSubMenuFragment;
import com.prilano.emc15.fragment.ServiceRequestsViewFragment;
import com.prilano.emc15.pojo.AccountNumber;

/**
 * The signed-in member's activity: a custom action bar over one screen at a time, chosen by
 * number in navigateToScreen.
 */
public class AccountMemberActivity extends BaseActivity {

    /**
     * The shown screen's answers to the action bar's buttons.
     */
    public interface ActionBarListener {
        /**
         * While a listener is registered, onBackPressed calls only this, so the shown screen
         * decides everything a back press does, including whether the activity is left.
         */
        void onBackClick();

        void onHomeButtonClick();

        void onClearClick();
    }

    /**
     * Null means back presses follow the default rule of going home or leaving from home;
     * showScreen resets it to null on every swap.
     */
    private ActionBarListener actionBarListener;
    private Button backButton;
    private TextView outageFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_member);
        // Starts in whatever visibility the layout gives it; only setBackVisible shows it, and
        // each showScreen hides it again.
        backButton = findViewById(R.id.action_back);
        outageFlag = findViewById(R.id.action_outage);
        // Routes the action-bar back button through onBackPressed, so it behaves exactly like the
        // system back key, listener included.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // After recreation the fragment manager restores the screen that was shown, so home is put
        // in only on first creation; doing it again would replace the restored screen.
        if (savedInstanceState == null) {
            navigateToScreen(1);
        }
        // Runs on every creation, recreation included, so the flag follows the current account
        // even when no new screen is shown.
        checkOutageFlag();
    }

    /**
     * Call from the shown screen once it is in place; the next showScreen drops the listener.
     */
    public void setActionBarListener(ActionBarListener actionBarListener) {
        this.actionBarListener = actionBarListener;
    }

    public void setBackVisible() {
        backButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        if (actionBarListener != null) {
            actionBarListener.onBackClick();
        } else if (!(getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment)) {
            navigateToScreen(1);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows the outage flag in the action bar when the selected account reports an outage.
     */
    public void checkOutageFlag() {
        MeridianAPIResponses apiResponses = MeridianAPIResponses.getInstance(this);
        // The stored current position indexes the stored account list; an empty list or a position
        // past its end makes get throw IndexOutOfBoundsException.
        AccountNumber account = apiResponses.getAccountNumberList().getAccounts().get(apiResponses.getCurrentPosition());
        outageFlag.setVisibility(account.isOutage() ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the screen with that number; a number whose screen is not in this app leaves the
     * current screen as it is.
     */
    public void navigateToScreen(int screen) {
        // Stays null for an unlisted number. Several numbers share a screen: 1, 22, 110 and 310
        // all show HomeFragment, 28 and 29 both show DraftCreateAccsFragment, and 35 and 36 build
        // the same DraftPaymentMethodFragment with true and false.
        Fragment fragment = null;
        switch (screen) {
            case 1:
            case 22:
            case 110:
            case 310:
                fragment = new HomeFragment();
                break;
            case 6:
                fragment = new AccountProfileNewFragment();
                break;
            case 28:
            case 29:
                fragment = new DraftCreateAccsFragment();
                break;
            case 30:
                fragment = new DraftPaymentsManageFragment();
                break;
            case 32:
                fragment = new DraftDateMultipleAccsSelectFragment();
                break;
            case 34:
                fragment = new DraftSuccessFragment();
                break;
            case 35:
                fragment = new DraftPaymentMethodFragment(true);
                break;
            case 36:
                fragment = new DraftPaymentMethodFragment(false);
                break;
            case 39:
                fragment = new ChangeUsernameFragment();
                break;
            case 112:
                fragment = new ArrangementCalculateFragment();
                break;
            case 116:
                fragment = new ArrangementCreateFragment();
                break;
            case 117:
                fragment = new ArrangementOnetimeCreateFragment();
                break;
            case 118:
                // Screen 118 hands the detail fragment the arrangement most recently stored by
                // getAccountArrangement, read at this moment, so that reply must have arrived
                // before navigating here.
                ArrangementsDetailFragment detailFragment = new ArrangementsDetailFragment();
                detailFragment.setArrangementAccountRes(MeridianAPIResponses.getInstance(this).getArrangementAccountRes());
                fragment = detailFragment;
                break;
            case 119:
                fragment = new DraftDateMultipleAccsSelectDateFragment();
                break;
            case 120:
                fragment = new DraftCreateAccsSelectedFragment();
                break;
            case 301:
                fragment = new ServiceRequestsFragment();
                break;
            case 302:
                fragment = new DepositsFragment();
                break;
            case 303:
                fragment = new ServiceRequestsSubMenuFragment();
                break;
            case 304:
                fragment = new ServiceRequestsViewFragment();
                break;
            case 305:
                fragment = new DepositsMoreFragment();
                break;
            case 306:
                fragment = new AnnualMeetingElectionFragment();
                break;
            case 307:
                fragment = new DraftTypeFragment();
                break;
        }
        // An unlisted number such as 2 skips showScreen entirely, so the current screen, its
        // listener and the back button all stay as they are.
        if (fragment != null) {
            showScreen(fragment);
        }
    }

    /**
     * The firstTime string is passed through unchanged; this and the next method bypass the number
     * switch but still reset the action bar through showScreen.
     */
    public void navigateToScreenDraft(String firstTime) {
        showScreen(new DraftFragment(firstTime));
    }

    public void navigateToScreenDraftMultiple(String firstTime) {
        showScreen(new DraftMultipleAccountsFragment(firstTime));
    }

    /**
     * commit only schedules the replacement on the main thread, so the listener is cleared here
     * first and the new screen, attached later, can register its own without it being wiped.
     */
    private void showScreen(Fragment fragment) {
        actionBarListener = null;
        backButton.setVisibility(View.GONE);
        // Made visible on every swap, so a screen that hid the action bar gets it back as soon as
        // the next screen is shown.
        findViewById(R.id.actionBarID).setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
