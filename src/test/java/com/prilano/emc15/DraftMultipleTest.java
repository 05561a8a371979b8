/*
 * Drives the draft setup of a member with several accounts and checks the screens, the shared
 * draft input and the drafts the test server stores. Accounts are chosen on the picker, and a
 * draft option is set either per account with its own day or shared by all. A card or bank account
 * is then added, and setup posts one draft for each selected account. The helpers read rows
 * straight from each screen's list adapter and rely on DraftTest to open screens, type, choose
 * types and read alerts. DraftInputSingleton carries the selections from screen to screen, so each
 * step depends on the ones before it.
 */
package com.prilano.emc15;

import static com.prilano.emc15.AppTestSupport.click;
import static com.prilano.emc15.AppTestSupport.dialogMessage;
import static com.prilano.emc15.AppTestSupport.server;
import static com.prilano.emc15.AppTestSupport.signIn;
import static com.prilano.emc15.AppTestSupport.text;
import static com.prilano.emc15.AppTestSupport.waitUntil;
import static com.prilano.emc15.DraftTest.addCard;
import static com.prilano.emc15.DraftTest.alert;
import static com.prilano.emc15.DraftTest.chooseType;
import static com.prilano.emc15.DraftTest.drafts;
import static com.prilano.emc15.DraftTest.open;
import static com.prilano.emc15.DraftTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prilano.emc15.api.MeridianAPIResponses;
import com.prilano.emc15.fragment.DraftCreateAccsFragment;
import com.prilano.emc15.fragment.DraftCreateAccsSelectedFragment;
import com.prilano.emc15.fragment.DraftDateMultipleAccsSelectDateFragment;
import com.prilano.emc15.fragment.DraftDateMultipleAccsSelectFragment;
import com.prilano.emc15.fragment.DraftMultipleAccountsFragment;
import com.prilano.emc15.fragment.DraftPaymentMethodFragment;
import com.prilano.emc15.fragment.DraftPaymentsManageFragment;
import com.prilano.emc15.fragment.DraftSuccessFragment;
import com.prilano.emc15.fragment.HomeFragment;
import com.prilano.emc15.pojo.ConfigParam;
import com.prilano.emc15.util.DraftInputSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The drafts of a member with several accounts (mhollis): the accounts picked, a day for each,
 * created together; existing drafts removed.
 */
@RunWith(RobolectricTestRunner.class)
public class DraftMultipleTest {

    /**
     * The activity's shared draft input, which the picker fills with the numbers of the selected
     * accounts.
     */
    static DraftInputSingleton input(AccountMemberActivity activity) {
        return DraftInputSingleton.getInstance(activity);
    }

    /** The row of the screen's account list at that position, as the list shows it. */
    static View row(Fragment fragment, int position) {
        // Each call asks the adapter for a new view bound to the current data, so the row reflects
        // earlier clicks; the tests click checkboxes on these views to select accounts.
        ListView list = fragment.getView().findViewById(R.id.accsList);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Clicks a row as a tap would, passing the position as both position and id, then calls idle
     * so the screen that the click opens can appear.
     */
    static void pickRow(Fragment fragment, int position) {
        ListView list = fragment.getView().findViewById(R.id.accsList);
        list.performItemClick(row(fragment, position), position, position);
        AppTestSupport.idle();
    }

    /** On screen 119, the day of the account at that row of screen 32. */
    static DraftDateMultipleAccsSelectFragment setDay(DraftDateMultipleAccsSelectFragment option, int position, String day) {
        // Picking the row opens that account's day screen; once the day is typed and accepted, the
        // option screen comes back and is returned, so calls chain as setDay(setDay(option, 0,
        // "12"), 1, "25").
        AccountMemberActivity activity = (AccountMemberActivity) option.getActivity();
        pickRow(option, position);
        DraftDateMultipleAccsSelectDateFragment dayScreen = open(activity, DraftDateMultipleAccsSelectDateFragment.class);
        type(dayScreen, R.id.draftdate, day);
        click(dayScreen, R.id.btn_continue);
        return open(activity, DraftDateMultipleAccsSelectFragment.class);
    }

    @Test
    public void draftsOfSeveralAccountsAreSetUpEachOnItsDay() throws Exception {
        AccountMemberActivity activity = signIn("mhollis", "Pecan#Grove1");
        DraftMultipleAccountsFragment draft = drafts(activity, DraftMultipleAccountsFragment.class);
        // Rows 0 and 2 of the picker are 5001002 and 5001004, so the draft screen then counts two
        // accounts.
        click(draft, R.id.newDraft);
        DraftCreateAccsFragment picker = open(activity, DraftCreateAccsFragment.class);
        assertEquals("5001002 - Residential", ((TextView) row(picker, 0).findViewById(R.id.accountNumber)).getText().toString());
        row(picker, 0).findViewById(R.id.selectAcc).performClick();
        row(picker, 2).findViewById(R.id.selectAcc).performClick();
        click(picker, R.id.btn_continue);
        draft = open(activity, DraftMultipleAccountsFragment.class);
        assertEquals("2", text(draft, R.id.total_accounts));
        // Listed before any option is chosen, each selected account shows that it has no details.
        activity.navigateToScreen(120);
        assertEquals(View.GONE, row(open(activity, DraftCreateAccsSelectedFragment.class), 1).findViewById(R.id.detailsEntered).getVisibility());
        // Goes from the selected-accounts list back to the draft screen.
        activity.navigateToScreenDraftMultiple("second");
        draft = open(activity, DraftMultipleAccountsFragment.class);

        click(draft, R.id.draft_option);
        DraftDateMultipleAccsSelectFragment option = open(activity, DraftDateMultipleAccsSelectFragment.class);
        // Day of month is set per account: row 1, 5001004, opens its own day screen, whose hint
        // states the allowed range.
        click(option, R.id.method_day_of_month);
        pickRow(option, 1);
        DraftDateMultipleAccsSelectDateFragment day = open(activity, DraftDateMultipleAccsSelectDateFragment.class);
        assertEquals("Day of month must be after 5 and before 26.", text(day, R.id.validate));
        // The hint allows 6 to 25, so 26 is refused; 20 is accepted and row 1 then shows Day 20.
        type(day, R.id.draftdate, "26");
        click(day, R.id.btn_continue);
        assertEquals("Day of month must be after 5 and before 26.", alert());
        type(day, R.id.draftdate, "20");
        click(day, R.id.btn_continue);
        option = open(activity, DraftDateMultipleAccsSelectFragment.class);
        assertEquals("Day 20", ((TextView) row(option, 1).findViewById(R.id.draftdate)).getText().toString());
        // Continue is refused while any selected account lacks a day; row 0 still has none, so
        // setDay gives it 10.
        click(option, R.id.btn_continue);
        assertEquals("Please choose the day of month of each account.", alert());
        option = setDay(option, 0, "10");
        click(option, R.id.btn_continue);

        draft = open(activity, DraftMultipleAccountsFragment.class);
        assertEquals("Day Of Month", text(draft, R.id.draft_option));
        // With a day on each account, the row of 5001004, row 1 of the selected list, now shows
        // the details mark.
        activity.navigateToScreen(120);
        DraftCreateAccsSelectedFragment selected = open(activity, DraftCreateAccsSelectedFragment.class);
        assertEquals("5001004", ((TextView) row(selected, 1).findViewById(R.id.accNumber)).getText().toString());
        assertEquals(View.VISIBLE, row(selected, 1).findViewById(R.id.detailsEntered).getVisibility());
        click(selected, R.id.btn_continue);

        // Chooses the card type first, then enters the card; the draft screen shows only the last
        // four digits.
        click(chooseType(activity, DraftMultipleAccountsFragment.class, R.id.cc), R.id.payment_method);
        addCard(activity, "5555555555554444", "12/38");
        draft = open(activity, DraftMultipleAccountsFragment.class);
        assertEquals("Card ending in 4444", text(draft, R.id.payment_method_display));
        click(draft, R.id.terms);
        click(draft, R.id.setup);

        // With a different day on each account, the receipt hides its single pay date; the server
        // holds one draft per account, each with its own day and the same masked card.
        DraftSuccessFragment receipt = open(activity, DraftSuccessFragment.class);
        assertEquals("Card ending in 4444", text(receipt, R.id.paySource));
        assertEquals(View.GONE, receipt.getView().findViewById(R.id.payDate).getVisibility());
        JsonObject first = server().account("5001002").getAsJsonObject("draft");
        JsonObject second = server().account("5001004").getAsJsonObject("draft");
        assertEquals(10, first.get("draftDay").getAsInt());
        assertEquals(20, second.get("draftDay").getAsInt());
        assertEquals("4444", second.get("draftAccountNumberMasked").getAsString());
    }

    @Test
    public void selectAllAndABankDraftOfSeveralAccountsEachOnItsDay() throws Exception {
        AccountMemberActivity activity = signIn("mhollis", "Pecan#Grove1");
        click(drafts(activity, DraftMultipleAccountsFragment.class), R.id.newDraft);
        DraftCreateAccsFragment picker = open(activity, DraftCreateAccsFragment.class);
        // Select all checks every one of the four rows and fills the input with all four numbers;
        // continue is refused because the selection includes an account that allows neither
        // payment type.
        click(picker, R.id.selectall);
        assertTrue(((CheckBox) row(picker, 3).findViewById(R.id.selectAcc)).isChecked());
        assertEquals("[5001002, 5001003, 5001004, 5001005]", input(activity).getAccountNumbers().toString());
        click(picker, R.id.btn_continue);
        assertEquals("Selected account(s) does not allow either E-check/CC payments.", alert());
        // Pressing select all again unchecks every row; the input keeps one entry per row, each
        // now empty.
        click(picker, R.id.selectall);
        assertFalse(((CheckBox) row(picker, 0).findViewById(R.id.selectAcc)).isChecked());
        assertEquals("[, , , ]", input(activity).getAccountNumbers().toString());
        // Rows 0 and 3 are 5001002 and 5001005.
        row(picker, 0).findViewById(R.id.selectAcc).performClick();
        row(picker, 3).findViewById(R.id.selectAcc).performClick();
        click(picker, R.id.btn_continue);

        click(open(activity, DraftMultipleAccountsFragment.class), R.id.draft_option);
        DraftDateMultipleAccsSelectFragment option = open(activity, DraftDateMultipleAccsSelectFragment.class);
        click(option, R.id.method_day_of_month);
        // Days 12 and 25 go to rows 0 and 1 of the option list, the two selected accounts; 25 is
        // the top of the allowed range.
        click(setDay(setDay(option, 0, "12"), 1, "25"), R.id.btn_continue);
        // 5001005 allows bank drafts only: a card is refused on 35 and nothing is kept.
        click(chooseType(activity, DraftMultipleAccountsFragment.class, R.id.cc), R.id.payment_method);
        addCard(activity, "4111111111111111", "09/39");
        // The refused card leaves neither a card profile nor a profile selection in the input.
        assertEquals("Credit card drafts are not allowed on the selected account(s).", alert());
        assertNull(input(activity).getDraftCCProfile());
        assertNull(input(activity).getProfileSelection());
        // The payment method screen must still be shown; Back leaves it for the draft screen
        // before the bank type is chosen.
        AppTestSupport.screen(activity, DraftPaymentMethodFragment.class);
        activity.findViewById(R.id.action_back).performClick();
        click(chooseType(activity, DraftMultipleAccountsFragment.class, R.id.ec), R.id.payment_method);
        // The bank account is marked savings, and both screens show its last four digits, 6789.
        DraftTest.addBankAccount(activity, true);
        DraftMultipleAccountsFragment draft = open(activity, DraftMultipleAccountsFragment.class);
        assertEquals("Account ending in 6789", text(draft, R.id.payment_method_display));
        click(draft, R.id.terms);
        click(draft, R.id.setup);

        DraftSuccessFragment receipt = open(activity, DraftSuccessFragment.class);
        assertEquals("Account ending in 6789", text(receipt, R.id.paySource));
        assertEquals(12, server().account("5001002").getAsJsonObject("draft").get("draftDay").getAsInt());
        assertEquals(25, server().account("5001005").getAsJsonObject("draft").get("draftDay").getAsInt());
        assertEquals("Savings", server().account("5001005").getAsJsonObject("draft").get("draftAccountType").getAsString());
    }

    @Test
    public void pastDueAccountsAreLockedAndExistingDraftsAreRemoved() throws Exception {
        AccountMemberActivity activity = signIn("mhollis", "Pecan#Grove1");
        // The past-due setting is placed at the head of the global settings before any draft
        // screen opens.
        MeridianAPIResponses.getInstance(activity).getGlobalConfigParams().add(0,
                new Gson().fromJson("{key: 'PREVENT_DRAFT_SETUP_WHEN_PAST_DUE', value: 'Y'}", ConfigParam.class));
        DraftMultipleAccountsFragment draft = drafts(activity, DraftMultipleAccountsFragment.class);
        // Setup with no account selected is refused.
        click(draft, R.id.setup);
        assertEquals("Please Select Accounts", alert());
        click(draft, R.id.newDraft);
        DraftCreateAccsFragment picker = open(activity, DraftCreateAccsFragment.class);
        // With the setting on, the past-due account at row 0 cannot be checked and carries an info
        // icon whose dialog gives the reason, while row 2 can be checked and has no icon.
        assertFalse(row(picker, 0).findViewById(R.id.selectAcc).isEnabled());
        assertTrue(row(picker, 2).findViewById(R.id.selectAcc).isEnabled());
        assertEquals(View.GONE, row(picker, 2).findViewById(R.id.infoIcon).getVisibility());
        row(picker, 0).findViewById(R.id.infoIcon).performClick();
        AppTestSupport.idle();
        assertEquals("Draft Information", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals("Please pay your past due amount and try again.", alert());
        // Row 1 also carries an info icon, here for a payment type its account does not allow.
        row(picker, 1).findViewById(R.id.infoIcon).performClick();
        assertEquals("Bank account payments are not allowed on this account.", alert());
        // Nothing was checked, so continue is refused.
        click(picker, R.id.btn_continue);
        assertEquals("Please select the accounts", alert());

        // Navigating to 1 returns to the home, so drafts can be opened again to manage the
        // existing ones.
        activity.navigateToScreen(1);
        click(drafts(activity, DraftMultipleAccountsFragment.class), R.id.manageDrafts);
        DraftPaymentsManageFragment manage = open(activity, DraftPaymentsManageFragment.class);
        assertEquals("5001001 - Residential", ((TextView) row(manage, 0).findViewById(R.id.accountNumber)).getText().toString());
        // Remove with nothing selected is refused; after select all, it asks for confirmation
        // instead.
        click(manage, R.id.remove);
        assertEquals("Please Select Accounts.", alert());
        click(manage, R.id.selectall);
        click(manage, R.id.remove);
        assertEquals("This account will be removed from draft payments.", dialogMessage());
        // The positive button deletes the draft on the server; the negative button then closes the
        // success dialog and the home comes back.
        DraftTest.press(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> "Draft deleted successfully.".equals(dialogMessage()));
        assertTrue(server().account("5001001").get("draft").isJsonNull());
        DraftTest.press(DialogInterface.BUTTON_NEGATIVE);
        open(activity, HomeFragment.class);
    }

    @Test
    public void aBankDraftGoesStraightToTheServerWhenTheSettingsAreEmpty() throws Exception {
        AccountMemberActivity activity = signIn("mhollis", "Pecan#Grove1");
        // With the global settings emptied, the bank draft is still created, with no type or
        // option chosen beforehand.
        MeridianAPIResponses.getInstance(activity).getGlobalConfigParams().clear();
        click(drafts(activity, DraftMultipleAccountsFragment.class), R.id.newDraft);
        DraftCreateAccsFragment picker = open(activity, DraftCreateAccsFragment.class);
        row(picker, 0).findViewById(R.id.selectAcc).performClick();
        click(picker, R.id.btn_continue);
        click(open(activity, DraftMultipleAccountsFragment.class), R.id.payment_method);
        // Savings is not asked for, so the server stores the account type as Checking.
        DraftTest.addBankAccount(activity, false);
        DraftMultipleAccountsFragment draft = open(activity, DraftMultipleAccountsFragment.class);
        click(draft, R.id.terms);
        click(draft, R.id.setup);
        open(activity, DraftSuccessFragment.class);
        assertEquals("Checking", server().account("5001002").getAsJsonObject("draft").get("draftAccountType").getAsString());
    }

    @Test
    public void aSharedOptionGoesToEverySelectedAccount() throws Exception {
        AccountMemberActivity activity = signIn("mhollis", "Pecan#Grove1");
        click(drafts(activity, DraftMultipleAccountsFragment.class), R.id.newDraft);
        DraftCreateAccsFragment picker = open(activity, DraftCreateAccsFragment.class);
        row(picker, 0).findViewById(R.id.selectAcc).performClick();
        row(picker, 2).findViewById(R.id.selectAcc).performClick();
        click(picker, R.id.btn_continue);
        click(open(activity, DraftMultipleAccountsFragment.class), R.id.draft_option);
        // When billed takes no day, so the day is left empty, and this one option applies to every
        // selected account.
        DraftTest.chooseOption(activity, R.id.method_when_billed, "");
        click(open(activity, DraftMultipleAccountsFragment.class), R.id.payment_method);
        DraftTest.addBankAccount(activity, false);
        DraftMultipleAccountsFragment draft = open(activity, DraftMultipleAccountsFragment.class);
        click(draft, R.id.terms);
        click(draft, R.id.setup);

        // The receipt puts the shared option in words, and both accounts' drafts are stored as
        // WHEN_BILLED.
        assertEquals("The same day I am billed", text(open(activity, DraftSuccessFragment.class), R.id.payDate));
        assertEquals("WHEN_BILLED", server().account("5001002").getAsJsonObject("draft").get("draftType").getAsString());
        assertEquals("WHEN_BILLED", server().account("5001004").getAsJsonObject("draft").get("draftType").getAsString());
    }
}
