/*
 * Drives the payment arrangement screens of the signed-in app under Robolectric and checks both
 * the views and what the test server stored. Each test signs in, taps one arrangement entry on the
 * home screen and uses open to wait until that fragment fills the container and no progress
 * indicator shows. The helpers share state only through the activity and the app's singletons.
 * calculateFor5001002 must start on the home screen because it clicks the home's arrangement
 * button. switchAccount ends back on the home so that the caller's next click lands there.
 */
package com.prilano.emc15;

import static com.prilano.emc15.AppTestSupport.alertShowing;
import static com.prilano.emc15.AppTestSupport.click;
import static com.prilano.emc15.AppTestSupport.dialogMessage;
import static com.prilano.emc15.AppTestSupport.pickAccount;
import static com.prilano.emc15.AppTestSupport.progressShowing;
import static com.prilano.emc15.AppTestSupport.screen;
import static com.prilano.emc15.AppTestSupport.server;
import static com.prilano.emc15.AppTestSupport.signIn;
import static com.prilano.emc15.AppTestSupport.text;
import static com.prilano.emc15.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prilano.emc15.api.MeridianAPIResponses;
import com.prilano.emc15.fragment.AccountProfileNewFragment;
import com.prilano.emc15.fragment.ArrangementCalculateFragment;
import com.prilano.emc15.fragment.ArrangementCreateFragment;
import com.prilano.emc15.fragment.ArrangementOnetimeCreateFragment;
import com.prilano.emc15.fragment.ArrangementsDetailFragment;
import com.prilano.emc15.fragment.HomeFragment;
import com.prilano.emc15.pojo.AccountInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The payment arrangement jobs from the home: calculate, create, one-time arrangement, details.
 */
@RunWith(RobolectricTestRunner.class)
public class ArrangementTest {

    /**
     * Credentials of the member whose accounts every test here uses; as the tests assert, position
     * 1 of the account pickers is 5001002 and position 4 is 5001005.
     */
    static final String MEMBER = "mhollis";
    static final String PASSWORD = "Pecan#Grove1";

    /**
     * Waits first for a fragment of the given class in the container and only then for the
     * progress indicator to go, so the progress check is made on the new screen and its data has
     * loaded before the caller reads any view.
     */
    static <T extends Fragment> T open(AccountMemberActivity activity, Class<T> type) {
        waitUntil(() -> type.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.container)));
        T fragment = screen(activity, type);
        waitUntil(() -> !progressShowing());
        return fragment;
    }

    /** Makes the account at that position the current one with the account screen's switch, back on the home. */
    static HomeFragment switchAccount(AccountMemberActivity activity, int position) {
        // Navigating to 6 must bring up AccountProfileNewFragment, since open waits for that class
        // before the pick; navigating to 1 must bring back the HomeFragment that is returned for
        // the caller to click.
        activity.navigateToScreen(6);
        pickAccount(open(activity, AccountProfileNewFragment.class), position);
        activity.navigateToScreen(1);
        return open(activity, HomeFragment.class);
    }

    /**
     * Closes the latest dialog through its neutral button, the one the success dialogs of these
     * flows use, then calls idle before the caller checks the next screen.
     */
    static void pressOk() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        AppTestSupport.idle();
    }

    /**
     * Formats today plus the given days as MM/dd/yy, the form the arrangement screens show; for
     * example day(7) is the date a week from now.
     */
    static String day(int plusDays) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, plusDays);
        return new SimpleDateFormat("MM/dd/yy").format(calendar.getTime());
    }

    /** Opens the calculation on the first account (refused: nothing past due) and switches it to 5001002. */
    static ArrangementCalculateFragment calculateFor5001002(AccountMemberActivity activity) {
        // The home opens the calculation on the current account, 5001001, which the app refuses
        // with a dialog and a disabled Calculate button; the positive button closes that dialog
        // before the account popup is used.
        click(screen(activity, HomeFragment.class), R.id.home_arrangement);
        ArrangementCalculateFragment calculate = open(activity, ArrangementCalculateFragment.class);
        assertEquals("5001001", text(calculate, R.id.account_no));
        assertEquals("Arrangement can not be created.", dialogMessage());
        assertFalse(calculate.getView().findViewById(R.id.btn_calculate).isEnabled());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Row 1 of the account popup is 5001002, and choosing it must raise no new refusal.
        pickAccount(calculate, 1);
        assertFalse(alertShowing());
        return calculate;
    }

    @Test
    public void calculateShowsFeeBalanceAndDefaultsOfTheAccountPickedInThePopup() throws Exception {
        AccountMemberActivity activity = signIn(MEMBER, PASSWORD);
        // The header switches from a final-billed account to the chosen one's own status and meter.
        MeridianAPIResponses.getInstance(activity).setAccountInfo(new Gson().fromJson(
                "{accountNumber: 5001001, accountStatus: 'F', meters: ['48211873']}", AccountInfo.class));
        ArrangementCalculateFragment calculate = calculateFor5001002(activity);
        assertEquals("5001002", text(calculate, R.id.account_no));
        assertEquals("Active", text(calculate, R.id.account_status));
        assertEquals("48211902", text(calculate, R.id.tv_meternumber));
        assertEquals(View.VISIBLE, calculate.getView().findViewById(R.id.layout_meter).getVisibility());
        // The total is fee plus balance, 10.00 + 186.40 = 196.40; the defaults are arrears paid
        // weekly.
        assertEquals("10.00", text(calculate, R.id.tv_fee));
        assertEquals("186.40", text(calculate, R.id.tv_balance));
        assertEquals("196.40", text(calculate, R.id.tv_totalamount));
        assertEquals("Arrears", text(calculate, R.id.tv_choosetype));
        assertEquals("Weekly", text(calculate, R.id.tv_choosefrequency));
        // The label puts start and end on separate lines; the end, day(14), leaves room for three
        // weekly payments on days 0, 7 and 14.
        assertEquals("Start Date: " + day(0) + " \nEnd Date: " + day(14), text(calculate, R.id.tv_choosepaydate));
        assertTrue(calculate.getView().findViewById(R.id.btn_calculate).isEnabled());
    }

    @Test
    public void createPostsTheWeeklyScheduleAndGoesHome() throws Exception {
        AccountMemberActivity activity = signIn(MEMBER, PASSWORD);
        // Calculate leads to the create screen, which lists the schedule computed for 5001002.
        click(calculateFor5001002(activity), R.id.btn_calculate);
        ArrangementCreateFragment create = open(activity, ArrangementCreateFragment.class);
        ListView list = create.getView().findViewById(R.id.accsList);
        assertEquals(3, list.getAdapter().getCount());
        // The 186.40 balance, without the fee, is split into three payments: the first two are
        // 62.14 each and the last takes the remainder, 186.40 − 124.28 = 62.12, so the parts add
        // up exactly.
        String[] amounts = {"$62.14", "$62.14", "$62.12"};
        for (int i = 0; i < 3; i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Row i falls i weeks after today, on days 0, 7 and 14, and each row repeats the
            // account number.
            assertEquals(day(7 * i), ((TextView) row.findViewById(R.id.tv_payment_date)).getText().toString());
            assertEquals(amounts[i], ((TextView) row.findViewById(R.id.tv_payment_amount)).getText().toString());
            assertEquals("5001002", ((TextView) row.findViewById(R.id.tv_account_number)).getText().toString());
        }

        click(create, R.id.btn_continue);
        waitUntil(AppTestSupport::alertShowing);
        assertEquals("Arrangement created successfully.", dialogMessage());
        // The server keeps this arrangement under 3108; its amount is the balance alone, not the
        // balance plus the 10.00 fee.
        JsonObject stored = server().arrangement("3108");
        assertEquals("5001002", stored.get("accountNumber").getAsString());
        assertEquals("186.40", stored.get("amount").getAsString());
        JsonArray installments = stored.getAsJsonArray("installments");
        assertEquals(3, installments.size());
        assertEquals("62.12", installments.get(2).getAsJsonObject().get("amount").getAsString());
        // The server holds dates as yyyy-MM-dd with a zero time, so day(14) is parsed from the
        // screen form and reformatted; the last installment and the expiry must both be that date.
        String last = new SimpleDateFormat("yyyy-MM-dd'T'00:00:00").format(
                new SimpleDateFormat("MM/dd/yy").parse(day(14)));
        assertEquals(last, installments.get(2).getAsJsonObject().get("date").getAsString());
        assertEquals(last, stored.get("expireDate").getAsString());

        pressOk();
        open(activity, HomeFragment.class);
        // Once back on the home, the pending create request and the cached arrangement
        // configuration must both be null.
        assertNull(create.navigationConfig.getArrangementCreateReq());
        assertNull(create.apiResponses.getArrangementConfigRes());
    }

    @Test
    public void oneTimeArrangementExtendsThePastDueAmountOnTheServer() throws Exception {
        AccountMemberActivity activity = signIn(MEMBER, PASSWORD);
        // Makes 5001002 the current account, then opens the one-time arrangement from the home.
        click(switchAccount(activity, 1), R.id.home_arrangement_onetime);
        ArrangementOnetimeCreateFragment onetime = open(activity, ArrangementOnetimeCreateFragment.class);
        assertEquals(View.VISIBLE, onetime.getView().findViewById(R.id.layout_main).getVisibility());
        assertEquals("5001002", text(onetime, R.id.tv_account_number));
        assertEquals("Barn", text(onetime, R.id.tv_account_name));
        assertEquals("$ 186.40", text(onetime, R.id.tv_payment_amount));
        // The extended due date is today plus ten days, formatted as MMM d, yyyy with US month
        // names; the label and the confirmation text both use it.
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DATE, 10);
        String dueDay = new SimpleDateFormat("MMM d, yyyy", Locale.US).format(due.getTime());
        assertEquals(dueDay + " until 5 PM", text(onetime, R.id.tv_payment_due_by));
        assertEquals("This will incur a $5.00 service fee.", text(onetime, R.id.tv_info));

        click(onetime, R.id.btn_create);
        waitUntil(AppTestSupport::alertShowing);
        assertEquals("The due date of $186.40 on account 5001002 is extended to " + dueDay
                + " until 5 PM. A $5.00 service fee applies.", dialogMessage());
        // The one-time arrangement is the first entry of the account's arrangements, and it holds
        // the full past-due 186.40, not the 5.00 fee.
        JsonObject stored = server().account("5001002").getAsJsonArray("arrangements").get(0).getAsJsonObject();
        assertEquals("One Time", stored.get("type").getAsString());
        assertEquals("186.40", stored.get("amount").getAsString());
        pressOk();
        open(activity, HomeFragment.class);
    }

    @Test
    public void arrangementDetailsShowTheActiveArrangementAndFetchItsInstallments() throws Exception {
        AccountMemberActivity activity = signIn(MEMBER, PASSWORD);
        // Position 4 of the account switch is 5001005, the account whose active arrangement is
        // shown.
        click(switchAccount(activity, 4), R.id.home_arrangement_detail);
        ArrangementsDetailFragment detail = open(activity, ArrangementsDetailFragment.class);
        assertEquals("5001005", text(detail, R.id.tv_accountnumber));
        assertEquals("Active", text(detail, R.id.tv_status));
        assertEquals("May 2, 2025", text(detail, R.id.tv_startdate));
        assertEquals("May 30, 2025", text(detail, R.id.tv_enddate));
        assertEquals("$ 95.00", text(detail, R.id.tv_amount));

        // View more fetches the installments; success means the progress ends with no error dialog
        // and three installment entries are cached.
        click(detail, R.id.btn_viewmore);
        waitUntil(() -> !progressShowing());
        assertFalse(alertShowing());
        assertEquals(3, detail.apiResponses.getArrangementDetailRes().size());
    }
}
