/*
 * Signs a member in, opens arrangement screens from the home screen's buttons, and checks what
 * refuses a calculation or a one-time arrangement and what the detail screen shows. Shared helpers
 * sign in, tap, pick accounts in the header popup and read the latest dialog message; open,
 * pressOk and switchAccount come from ArrangementTest. Two tests stop the API server and start it
 * again with server() in a finally block, so later tests reach a running server.
 */
package com.prilano.emc15;

import static com.prilano.emc15.AppTestSupport.dialogMessage;
import static com.prilano.emc15.AppTestSupport.screen;
import static com.prilano.emc15.AppTestSupport.server;
import static com.prilano.emc15.AppTestSupport.signIn;
import static com.prilano.emc15.AppTestSupport.waitUntil;
import static com.prilano.emc15.ArrangementTest.MEMBER;
import static com.prilano.emc15.ArrangementTest.PASSWORD;
import static com.prilano.emc15.AppTestSupport.click;
import static com.prilano.emc15.ArrangementTest.open;
import static com.prilano.emc15.AppTestSupport.pickAccount;
import static com.prilano.emc15.ArrangementTest.pressOk;
import static com.prilano.emc15.ArrangementTest.switchAccount;
import static com.prilano.emc15.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.prilano.emc15.fragment.ArrangementCalculateFragment;
import com.prilano.emc15.fragment.ArrangementOnetimeCreateFragment;
import com.prilano.emc15.fragment.ArrangementsDetailFragment;
import com.prilano.emc15.fragment.HomeFragment;
import com.prilano.emc15.stub.MemberApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The rules the arrangement jobs rest on: what refuses a calculation or a one-time arrangement, and
 * the arrangement details of accounts without or with a closed arrangement.
 */
@RunWith(RobolectricTestRunner.class)
public class ArrangementRulesTest {

    @Test
    public void calculateIsRefusedOnAZeroBalanceOfTheChosenType() throws Exception {
        AccountMemberActivity activity = signIn(MEMBER, PASSWORD);
        click(screen(activity, HomeFragment.class), R.id.home_arrangement);
        ArrangementCalculateFragment calculate = open(activity, ArrangementCalculateFragment.class);
        // What the type screen (113, not in this app) does when Deposit is chosen, and its return.
        calculate.navigationConfig.getArrangementCreateReq().getArrangement().setType("2");
        calculate.navigationConfig.setFromArrangmentSelection(true);
        activity.navigateToScreen(112);
        calculate = open(activity, ArrangementCalculateFragment.class);
        assertEquals("Deposit", text(calculate, R.id.tv_choosetype));

        // The second account has a zero deposit balance. Choosing it shows the refusal and
        // disables Calculate, while the total still shows 10.00.
        pickAccount(calculate, 1);
        assertEquals("5001002", text(calculate, R.id.account_no));
        assertEquals("Cannot create an Arrangement on a zero or credit balance.", dialogMessage());
        assertEquals("0.00", text(calculate, R.id.tv_balance));
        assertEquals("10.00", text(calculate, R.id.tv_totalamount));
        assertFalse(calculate.getView().findViewById(R.id.btn_calculate).isEnabled());
    }

    @Test
    public void calculateFetchesShowsAndStoresTheConfiguredDefaultType() throws Exception {
        // A temporary copy of the default seed in which the default arrangement type is Total
        // Balance instead of Arrears.
        Path seed = Files.createTempFile("seed", ".json");
        Files.writeString(seed, Files.readString(MemberApiServer.DEFAULT_SEED)
                .replace("\"defaultArrangementType\": \"Arrears\"", "\"defaultArrangementType\": \"Total Balance\""));
        // The running server gives up its port so the new one can bind the same port the app's
        // base URL names.
        MemberApiServer seeded = server();
        seeded.stop();
        MemberApiServer totalBalance = MemberApiServer.start(seeded.port(), seed);
        try {
            AccountMemberActivity activity = signIn(MEMBER, PASSWORD);
            click(screen(activity, HomeFragment.class), R.id.home_arrangement);
            ArrangementCalculateFragment calculate = open(activity, ArrangementCalculateFragment.class);
            assertEquals("Total Balance", text(calculate, R.id.tv_choosetype));
            assertEquals("142.37", text(calculate, R.id.tv_balance));
            // Total Balance is stored as type "1", with the full 142.37 balance shown.
            assertEquals("1", calculate.navigationConfig.getArrangementCreateReq().getArrangement().getType());
        } finally {
            // Runs even when an assertion fails, so the default server is back for the next test.
            totalBalance.stop();
            server();
        }
    }

    @Test
    public void calculateIsRefusedWhenACallFails() throws Exception {
        AccountMemberActivity activity = signIn(MEMBER, PASSWORD);
        // Stopped after sign-in, so only the calculate screen's calls fail.
        server().stop();
        try {
            click(screen(activity, HomeFragment.class), R.id.home_arrangement);
            ArrangementCalculateFragment calculate = open(activity, ArrangementCalculateFragment.class);
            assertEquals("Unable to reach the server. Please try again later.", dialogMessage());
            assertFalse(calculate.getView().findViewById(R.id.btn_calculate).isEnabled());
        } finally {
            server();
        }
    }

    @Test
    public void oneTimeArrangementOfAnIneligibleAccountIsRefusedAndLeft() throws Exception {
        AccountMemberActivity activity = signIn(MEMBER, PASSWORD);
        click(screen(activity, HomeFragment.class), R.id.home_arrangement_onetime);
        ArrangementOnetimeCreateFragment onetime = open(activity, ArrangementOnetimeCreateFragment.class);
        assertEquals(View.GONE, onetime.getView().findViewById(R.id.layout_main).getVisibility());
        assertEquals("This account is not eligible for a due date extension. Please call our office at 706-555-0142.",
                dialogMessage());
        // OK on the refusal returns home, and the server holds no arrangement for 5001001.
        pressOk();
        open(activity, HomeFragment.class);
        assertEquals(0, server().account("5001001").getAsJsonArray("arrangements").size());
    }

    @Test
    public void arrangementDetailsOfAnAccountWithoutOrWithAClosedArrangement() throws Exception {
        AccountMemberActivity activity = signIn(MEMBER, PASSWORD);
        click(screen(activity, HomeFragment.class), R.id.home_arrangement_detail);
        // The first account has no arrangement, so only a message shows and home stays on screen.
        waitUntil(AppTestSupport::alertShowing);
        assertEquals("There is no arrangement on this account.", dialogMessage());
        screen(activity, HomeFragment.class);

        // The fourth account, 5001004, has a closed arrangement, so the detail screen opens.
        click(switchAccount(activity, 3), R.id.home_arrangement_detail);
        ArrangementsDetailFragment detail = open(activity, ArrangementsDetailFragment.class);
        assertEquals("5001004", text(detail, R.id.tv_accountnumber));
        assertEquals("Closed", text(detail, R.id.tv_status));
        assertEquals("Sep 3, 2024", text(detail, R.id.tv_startdate));
        assertEquals("Oct 15, 2024", text(detail, R.id.tv_enddate));
        // The amount is shown with a space after the dollar sign.
        assertEquals("$ 150.00", text(detail, R.id.tv_amount));
    }
}
