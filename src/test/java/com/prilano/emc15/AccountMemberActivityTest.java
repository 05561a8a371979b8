/*
 * Signs a member in under Robolectric, checks that the home screen comes first, then opens screen
 * 6 by its number and reads the account number and status shown in its header.
 */
package com.prilano.emc15;

import static com.prilano.emc15.AppTestSupport.screen;
import static com.prilano.emc15.AppTestSupport.signIn;
import static com.prilano.emc15.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.prilano.emc15.fragment.AccountProfileNewFragment;
import com.prilano.emc15.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountMemberActivityTest {

    @Test
    public void startsOnHomeAndShowsTheAccountScreen() throws Exception {
        AccountMemberActivity activity = signIn("mhollis", "Pecan#Grove1");
        screen(activity, HomeFragment.class);

        activity.navigateToScreen(6);
        AccountProfileNewFragment profile = screen(activity, AccountProfileNewFragment.class);
        // Waits until no progress indicator shows, so the header fields are read only after the
        // screen's request has finished.
        waitUntil(() -> !AppTestSupport.progressShowing());
        assertEquals("5001001", ((TextView) profile.view.findViewById(R.id.account_no)).getText().toString());
        assertEquals("Active", ((TextView) profile.view.findViewById(R.id.account_status)).getText().toString());
    }
}
