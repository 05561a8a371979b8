/*
 * Shows the account holder's name and account number from apiResponses, then wires each entry of
 * the home layout. Two entries (account services and arrangements) open their screen at once
 * through screenListener. Three entries first call request, which records pendingScreen and shows
 * progress, and then fire an apiCalls request. When the reply arrives, onResponseComplete reads
 * and clears pendingScreen and opens that screen, so a screen opens only after its data is in
 * apiResponses. Help starts the HelpCenter activity and does not touch pendingScreen.
 */
package com.prilano.emc15.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilano.emc15.AccountMemberActivity;
import com.prilano.emc15.HelpCenter;
import com.prilano.emc15.R;
import com.prilano.emc15.core.BaseActivity;
import com.prilano.emc15.core.BaseFragment;

/**
 * The home of the member's screens (1, 22, 110, 310): one entry for each part. An entry whose
 * screen reads a stored reply makes that call first and opens the screen when it has arrived.
 */
public class HomeFragment extends BaseFragment {

    /**
     * The screen to open when the pending reply arrives; 0 when nothing is pending.
     */
    private int pendingScreen = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activityInstance = (BaseActivity) getActivity();
        currentFragmentInstance = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.home, container, false);
        ((TextView) findViewById(R.id.home_account)).setText(apiResponses.getAccountInfo().getAccountHolderName()
                + "\nAccount " + apiResponses.getAccountInfo().getAccountNumber());
        // Screens 6 and 112 open right away, with no call first.
        findViewById(R.id.home_account_services).setOnClickListener(screenListener(6));
        findViewById(R.id.home_arrangement).setOnClickListener(screenListener(112));
        findViewById(R.id.home_arrangement_onetime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pendingScreen is set before the call is fired, so it is already in place when
                // onResponseComplete runs.
                request(117);
                apiCalls.getArrangementIsEligible(currentAccountNumber(), memberNumber());
            }
        });
        findViewById(R.id.home_arrangement_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as above: the account and member numbers go as strings, and screen
                // 118 opens after the reply.
                request(118);
                apiCalls.getAccountArrangement(currentAccountNumber(), memberNumber());
            }
        });
        findViewById(R.id.home_drafts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The draft reply decides in onResponseComplete which of the two draft screens
                // opens.
                request(22);
                apiCalls.getDraftInfo(memberNumber());
            }
        });
        findViewById(R.id.home_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a separate activity, not a screen inside AccountMemberActivity.
                activityInstance.startActivity(new Intent(activityInstance, HelpCenter.class));
            }
        });
        return view;
    }

    /**
     * screen is final so the anonymous listener can capture it. Each entry gets its own listener
     * bound to its own number.
     */
    private View.OnClickListener screenListener(final int screen) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AccountMemberActivity) activityInstance).navigateToScreen(screen);
            }
        };
    }

    /**
     * A second tap before the first reply overwrites pendingScreen, so only the screen of the last
     * tap opens.
     */
    private void request(int screen) {
        pendingScreen = screen;
        startProgressLoading(null, "Please wait...");
    }

    /**
     * "" + Long gives the decimal digits, for example 1234 gives "1234"; a null Long gives "null".
     */
    private String currentAccountNumber() {
        return "" + apiResponses.getAccountInfo().getAccountNumber();
    }

    /**
     * Built the same way as currentAccountNumber, from the signed-in member's number.
     */
    private String memberNumber() {
        return "" + apiResponses.getAuthDetl().getMemberNumber();
    }

    @Override
    public void onResponseComplete() {
        super.onResponseComplete();
        AccountMemberActivity activity = (AccountMemberActivity) activityInstance;
        // pendingScreen is cleared before navigating. A later reply with nothing pending then
        // finds 0 and opens no screen.
        int screen = pendingScreen;
        pendingScreen = 0;
        if (screen == 22) {
            // The draft screens start from a fresh selection: one account, or the picker for several.
            if (apiResponses.getDraftInfoList().getResults().size() > 1) {
                // More than one draft result opens the multiple-account picker; zero or one result
                // opens the single-account draft screen.
                activity.navigateToScreenDraftMultiple("first");
            } else {
                activity.navigateToScreenDraft("first");
            }
        } else if (screen != 0) {
            activity.navigateToScreen(screen);
        }
    }
}
