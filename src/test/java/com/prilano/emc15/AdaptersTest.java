/*
 * Drives the app's list adapters and a few list models under Robolectric, after a real sign-in so
 * the app's one-instance stores hold the seeded accounts. Each test gives an adapter its data,
 * either parsed from JSON with Gson into a store or passed straight in. It then builds row views
 * with getView against a throwaway ListView or FrameLayout and checks texts, visibilities, colours
 * and enabled state. Taps on row views are recorded into lists by small listener implementations,
 * so the order of callbacks is checked along with their arguments.
 */
package com.prilano.emc15;

import static com.prilano.emc15.AppTestSupport.idle;
import static com.prilano.emc15.AppTestSupport.screen;
import static com.prilano.emc15.AppTestSupport.signIn;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.*;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prilano.emc15.adapters.*;
import com.prilano.emc15.adapters.SpinnerAdapter;
import com.prilano.emc15.api.MeridianAPIResponses;
import com.prilano.emc15.app_data.PaymentData;
import com.prilano.emc15.fragment.CreateDraft;
import com.prilano.emc15.pojo.*;
import com.prilano.emc15.pojo.SchedulePaymentResponse.ScheduledPayment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    /**
     * One parser shared by every test; it only turns JSON fixtures into model objects and never
     * checks output.
     */
    private static final Gson GSON = new Gson();

    /**
     * Throws ClassCastException when the id is not a TextView and NullPointerException when the
     * row lacks it, so a wrong layout fails the test instead of passing.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Returns View.VISIBLE, INVISIBLE or GONE, so callers compare against those constants.
     */
    private static int shown(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    /**
     * An ARGB int, compared with a resolved colour resource or a parsed hex string.
     */
    private static int color(View row, int id) {
        return ((TextView) row.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void contactRowsShowTheTypeIconAndReportEditAndDelete() throws Exception {
        AccountMemberActivity activity = signIn("mhollis", "Pecan#Grove1");
        // Mixed case ("HOME", "pager") still maps to the phone and pager icons asserted below, so
        // the icon choice does not depend on the case of the type.
        String[] types = {"Cellular", "HOME", "Fax", "pager", "Work"};
        StringBuilder json = new StringBuilder();
        for (int i = 0; i < types.length; i++) {
            // The comma is skipped for the first entry; for index i the number ends in i and the
            // extension is "1" then i, so row 1 reads 706-555-0101 with extension 11.
            json.append(i == 0 ? "" : ",").append("{\"eCommunicationDescription\":\"").append(types[i])
                    .append("\",\"phoneNumber\":\"706-555-010").append(i).append("\",\"extension\":\"1").append(i).append("\"}");
        }
        // The adapter takes its contacts from this store, so they are set before loadData runs.
        MeridianAPIResponses.getInstance(activity).setContactsInfo(
                GSON.fromJson("{\"contactPhones\":[" + json + "]}", ContactsInfoRes.class));
        // Each tap is logged as a word and a position, so one assertion checks both the callback
        // and the row it came from.
        final List<String> taps = new ArrayList<>();
        ContactsAdapter adapter = new ContactsAdapter(activity, new ContactsAdapter.ContactListener() {
            public void editContact(int position) {
                taps.add("edit " + position);
            }

            public void deleteContact(int position) {
                taps.add("delete " + position);
            }
        });
        adapter.loadData();
        ListView list = new ListView(activity);
        // Cellular and Work share the cellular icon; HOME gets the phone icon. Drawables are
        // compared by constant state because each getDrawable call returns a new object that
        // shares its resource's state.
        int[] icons = {R.drawable.ic_cellular, R.drawable.ic_phone, R.drawable.ic_fax, R.drawable.ic_pager, R.drawable.ic_cellular};
        for (int i = 0; i < icons.length; i++) {
            View row = adapter.getView(i, null, list);
            TextView type = row.findViewById(R.id.contactType);
            assertSame("row " + i, activity.getDrawable(icons[i]).getConstantState(), type.getCompoundDrawables()[0].getConstantState());
        }
        View row = adapter.getView(1, null, list);
        assertEquals("HOME", text(row, R.id.contactType));
        assertEquals("706-555-0101", text(row, R.id.contactName));
        assertEquals("11", text(row, R.id.extension));
        // Clicks go straight to the listener; the delete comes from a separately inflated row for
        // position 3.
        row.findViewById(R.id.editContact).performClick();
        adapter.getView(3, null, list).findViewById(R.id.deleteContact).performClick();
        assertEquals(Arrays.asList("edit 1", "delete 3"), taps);
    }

    /**
     * Logs onAccSelected as its checked flag and position, and onImgInfoClicked as message,
     * position and flag joined by bars.
     */
    private static class PayListener implements PayNowSelectAccsAdapter.OnAccSelectListener {
        final List<String> calls = new ArrayList<>();

        public void onAccSelected(boolean isChked, int pos, List<AccountNumberMultiplePay> list) {
            calls.add("selected " + isChked + " " + pos);
        }

        public void onImgInfoClicked(String msg, int pos, boolean ism) {
            calls.add(msg + "|" + pos + "|" + ism);
        }
    }

    /**
     * Five accounts, one per case: 0 has auto pay and a due date; 1 has a draft date, no bank
     * payments, past-due, cutoff and reconnect amounts and starts selected; 2 owes 12.50 with
     * nothing past due; 3 has a credit balance, allows neither card nor bank and starts selected;
     * 4 has a zero balance, an additional deposit and viewMore set.
     */
    private static final String PAY_ACCOUNTS = "["
            + "{\"accountNumber\":5001001,\"accountBalance\":142.37,\"formattedAccountBalance\":142.37,\"dueDate\":\"2025-05-20T00:00:00\","
            + "\"autoPayExits\":true,\"draftDate\":\"\",\"ccAllowed\":true,\"ecAllowed\":true},"
            + "{\"accountNumber\":5001002,\"accountBalance\":301.15,\"formattedAccountBalance\":186.40,\"autoPayExits\":false,"
            + "\"draftDate\":\"05/15/2025\",\"ccAllowed\":true,\"ecAllowed\":false,\"cutoffAmount\":186.40,\"reconnectFee\":25.0,"
            + "\"pastDueAmount\":186.40,\"cutoffDateVerbiage\":\"Pay by 05/28/2025 to avoid disconnect\",\"payAmount\":186.40,\"selected\":true},"
            + "{\"accountNumber\":5001003,\"accountBalance\":12.50,\"formattedAccountBalance\":12.50,\"autoPayExits\":false,"
            + "\"ccAllowed\":true,\"ecAllowed\":true},"
            + "{\"accountNumber\":5001004,\"accountBalance\":-12.50,\"formattedAccountBalance\":12.50,\"autoPayExits\":false,"
            + "\"ccAllowed\":false,\"ecAllowed\":false,\"selected\":true},"
            + "{\"accountNumber\":5001005,\"accountBalance\":0,\"formattedAccountBalance\":0,\"autoPayExits\":false,"
            + "\"ccAllowed\":true,\"ecAllowed\":true,\"additionalDeposit\":40.0,\"viewMore\":true}]";

    // The pay amount field, whose id the adapter sets to the row's position.
    private static EditText amount(View row) {
        // getChildAt(2) relies on the row layout's child order; reordering that layout breaks
        // every amount check.
        return (EditText) ((ViewGroup) row.findViewById(R.id.doller).getParent()).getChildAt(2);
    }

    private static List<AccountNumberMultiplePay> payAccounts() {
        // Parsed afresh on each call, so selections and amounts one test changes never reach
        // another test's list; the TypeToken keeps the element type for Gson at runtime.
        return GSON.fromJson(PAY_ACCOUNTS, new TypeToken<List<AccountNumberMultiplePay>>() { }.getType());
    }

    @Test
    public void payNowRowsShowBalancesColoursDetailsAndInfo() throws Exception {
        AccountMemberActivity activity = signIn("mhollis", "Pecan#Grove1");
        List<AccountNumberMultiplePay> accounts = payAccounts();
        PayListener listener = new PayListener();
        PayNowSelectAccsAdapter adapter = new PayNowSelectAccsAdapter(activity, accounts, listener);
        ListView list = new ListView(activity);
        int black = activity.getColor(R.color.black), blue = activity.getColor(R.color.blue), grey = activity.getColor(R.color.grey);
        // Every row is built with a null convertView, so each is newly inflated.
        View[] rows = new View[5];
        for (int i = 0; i < 5; i++) {
            rows[i] = adapter.getView(i, null, list);
        }
        assertEquals("5001001", text(rows[0], R.id.selectAcc));
        // The dueDate 2025-05-20T00:00:00 is shown in MM/dd/yyyy form after the balance.
        assertEquals("$142.37 Due on 05/20/2025", text(rows[0], R.id.tv_balancedue));
        // With a past-due amount, the row shows that amount instead of a due date.
        assertEquals("$186.40 past due", text(rows[1], R.id.tv_balancedue));
        // A prepaid account pays at least its reconnect amount (50.00).
        assertEquals("$50.00 past due", text(rows[2], R.id.tv_balancedue));
        // The balance of -12.50 shows as a credit in parentheses.
        assertEquals("$(12.50)", text(rows[3], R.id.tv_balancedue));
        // A zero balance hides the balance line completely.
        assertEquals(View.GONE, shown(rows[4], R.id.tv_balancedue));

        // Not selected: grey zero amount, black balance.
        assertEquals("0.00", amount(rows[0]).getText().toString());
        assertEquals(grey, amount(rows[0]).getCurrentTextColor());
        assertEquals(black, color(rows[0], R.id.tv_balancedue));
        assertEquals(View.GONE, shown(rows[0], R.id.imgInformation));
        assertEquals(View.GONE, shown(rows[0], R.id.layout_bodyviewmore));
        // Selected with amounts due: blue, with its amount and the information icon.
        assertEquals("186.40", amount(rows[1]).getText().toString());
        assertEquals(blue, amount(rows[1]).getCurrentTextColor());
        assertEquals(blue, color(rows[1], R.id.tv_balancedue));
        assertEquals(View.VISIBLE, shown(rows[1], R.id.imgInformation));
        // Selected without amounts due: black balance, no icon; neither card nor bank: locked.
        assertEquals(black, color(rows[3], R.id.tv_balancedue));
        assertEquals(View.GONE, shown(rows[3], R.id.imgInformation));
        assertFalse(rows[3].findViewById(R.id.selectAcc).isEnabled());
        assertFalse(amount(rows[3]).isEnabled());
        // Account 0 with auto pay shows its info icon; account 2, with nothing set up, has it
        // INVISIBLE, so it keeps its space, rather than GONE.
        assertEquals(View.VISIBLE, shown(rows[0], R.id.imgInfo));
        assertEquals(View.INVISIBLE, shown(rows[2], R.id.imgInfo));

        // The row is rebuilt with a null convertView after the tap, so the expanded state is kept
        // outside the view itself.
        rows[1].findViewById(R.id.layout_viewmoreless).performClick();
        View more = adapter.getView(1, null, list);
        assertEquals("View Less", text(more, R.id.tv_viewmoreless));
        assertEquals(View.VISIBLE, shown(more, R.id.layout_more));
        assertEquals("$186.40", text(more, R.id.tv_cutoffamount));
        assertEquals("$25.00", text(more, R.id.tv_reconnectfee));
        // Account 1 has no additionalDeposit, so that line is hidden.
        assertEquals(View.GONE, shown(more, R.id.layout_additionaldeposit));
        // A second tap collapses the row again.
        more.findViewById(R.id.layout_viewmoreless).performClick();
        View less = adapter.getView(1, null, list);
        assertEquals("View More", text(less, R.id.tv_viewmoreless));
        assertEquals(View.GONE, shown(less, R.id.layout_more));

        // Each reason in the message ends with a newline and the next reason follows it; account 1
        // gets both the draft and the bank text, and account 3 one message. Every call passes the
        // row's position and false.
        rows[0].findViewById(R.id.imgInfo).performClick();
        rows[1].findViewById(R.id.imgInfo).performClick();
        rows[3].findViewById(R.id.imgInfo).performClick();
        assertEquals(Arrays.asList("Auto Pay is already setup on this account.\n|0|false",
                "Draft Pay is already setup on this account.\nBank account payments are not allowed on this account.|1|false",
                "Payments are not allowed on this account.|3|false"), listener.calls);

        // This icon opens a plain Dialog rather than an AlertDialog, so it is fetched with
        // ShadowDialog and its views are read through the window's decor view.
        rows[1].findViewById(R.id.imgInformation).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View box = dialog.getWindow().getDecorView();
        assertTrue(dialog.isShowing());
        assertEquals("$186.40", text(box, R.id.tv_pastdue));
        assertEquals("$186.40", text(box, R.id.tv_cutoffamount));
        assertEquals("$25.00", text(box, R.id.tv_reconnectfee));
        assertEquals(View.GONE, shown(box, R.id.additional));
        assertEquals("Pay by 05/28/2025 to avoid disconnect", text(box, R.id.tocutoff));
        dialog.findViewById(R.id.imgClose).performClick();
        assertFalse(dialog.isShowing());

        // A row view drawn again for another account shows that account's balance, body, detail
        // lines and amount.
        assertEquals(View.VISIBLE, shown(adapter.getView(0, rows[4], list), R.id.tv_balancedue));
        assertEquals(View.VISIBLE, shown(adapter.getView(4, rows[0], list), R.id.layout_bodyviewmore));
        assertEquals(View.VISIBLE, shown(adapter.getView(4, more, list), R.id.layout_additionaldeposit));
        // Account 3 is selected but has no pay amount, so the reused field shows 0.00.
        assertEquals("0.00", amount(adapter.getView(3, rows[1], list)).getText().toString());
    }

    @Test
    public void payNowPrepaidMinimumSelectAllAndDeselect() throws Exception {
        AccountMemberActivity activity = signIn("mhollis", "Pecan#Grove1");
        List<AccountNumberMultiplePay> accounts = payAccounts();
        PayListener listener = new PayListener();
        PayNowSelectAccsAdapter adapter = new PayNowSelectAccsAdapter(activity, accounts, listener);
        ListView list = new ListView(activity);
        // Account 2, the one the test treats as prepaid.
        View prepaid = adapter.getView(2, null, list);
        CheckBox check = prepaid.findViewById(R.id.selectAcc);
        check.setPressed(true);
        // The seeded minimum (20.00) is below the reconnect amount (50.00): no message.
        check.performClick();
        assertTrue(accounts.get(2).isSelected());
        assertEquals(activity.getColor(R.color.blue), color(prepaid, R.id.tv_balancedue));
        check.performClick();
        assertFalse(accounts.get(2).isSelected());
        // Each click reports the new checked state with position 2.
        assertEquals(Arrays.asList("selected true 2", "selected false 2"), listener.calls);

        // A prepaid minimum of 75.0 is now above the 50.00 reconnect amount. The message prints it
        // as "$75.0", with a single decimal.
        MeridianAPIResponses.getInstance(activity).setPaymentSettingRes(
                GSON.fromJson("{\"prepaidMinimumPaymentAmount\":75.0}", PaymentSettingRes.class));
        listener.calls.clear();
        check.performClick();
        EditText amount = amount(prepaid);
        amount.setText("30.00");
        amount.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Selecting reports the selection, then the minimum message with position 2 and true. Done
        // on 30.00, still below 75, repeats the message with position -1 and false.
        assertEquals(Arrays.asList("selected true 2", "You must pay the minimum amount of $75.0.|2|true",
                "You must pay the minimum amount of $75.0.|-1|false"), listener.calls);

        listener.calls.clear();
        // Deselecting all leaves account 3 selected.
        adapter.selectAllAction(false);
        // Accounts that allow neither card nor bank keep their selection.
        assertEquals(Arrays.asList(false, false, false, true, false), selection(accounts));
        adapter.selectAllAction(true);
        // Selecting all sets every one of the five.
        assertEquals(Arrays.asList(true, true, true, true, true), selection(accounts));
        // Only account 1 is cleared.
        adapter.deselectAction(1);
        assertEquals(Arrays.asList(true, false, true, true, true), selection(accounts));
        // The bulk actions report position -1, one call each, with the new checked state.
        assertEquals(Arrays.asList("selected true -1", "selected true -1", "selected false -1"), listener.calls);

        // Typed in a row view drawn again for another account, the amount goes to that account
        // alone; an emptied field counts as 0, on Done and on Back too.
        EditText typed = amount(adapter.getView(0, prepaid, list));
        typed.requestFocus();
        typed.setText("40");
        // The value reaches account 0 as it is typed, before any Done, and account 2's amount
        // stays 0.0.
        assertEquals(40.0, accounts.get(0).getPayAmount(), 0);
        assertEquals(0.0, accounts.get(2).getPayAmount(), 0);
        // An emptied field sets the amount to 0.0 rather than failing to parse.
        typed.setText("");
        assertEquals(0.0, accounts.get(0).getPayAmount(), 0);
        typed.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // No assertion follows, so Done and Back on an empty field only have to complete without
        // throwing.
        typed.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Snapshot of each account's selected flag, in list order.
     */
    private static List<Boolean> selection(List<AccountNumberMultiplePay> accounts) {
        List<Boolean> selected = new ArrayList<>();
        for (AccountNumberMultiplePay account : accounts) {
            selected.add(account.isSelected());
        }
        return selected;
    }

    @Test
    public void scheduledPaymentsShowTheirRowsEditModeAndTheTappedPayment() throws Exception {
        AccountMemberActivity activity = signIn("mhollis", "Pecan#Grove1");
        MeridianAPIResponses responses = MeridianAPIResponses.getInstance(activity);
        // Two payments: one with a single account paid by e-check, and one whose 1283.2 card total
        // splits as 186.4 plus 1096.8 over two accounts.
        responses.setSchedulePaymentResponse(GSON.fromJson("{\"scheduledPaymentsList\":["
                + "{\"accountDetails\":[{\"accountNumber\":\"5001001\",\"accountType\":\"Residential\",\"amount\":\"25\"}],"
                + "\"paymentMethod\":\"ECHECK\",\"amount\":\"25\",\"createdDate\":\"2025-03-05T09:15:00\",\"paymentDate\":\"2025-03-12T00:00:00\"},"
                + "{\"accountDetails\":[{\"accountNumber\":\"5001002\",\"accountType\":\"Residential\",\"amount\":\"186.4\"},"
                + "{\"accountNumber\":\"5001004\",\"accountType\":\"Commercial\",\"amount\":\"1096.8\"}],"
                + "\"paymentMethod\":\"VISA\",\"amount\":\"1283.2\",\"createdDate\":\"2025-04-10T14:00:00\",\"paymentDate\":\"2025-04-18T00:00:00\"}]}",
                SchedulePaymentResponse.class));
        // Each tap logs a label followed by the payment object, so the assertion also checks which
        // payment was passed.
        final List<Object> taps = new ArrayList<>();
        SchedulePayListAdapter adapter = new SchedulePayListAdapter(activity, new SchedulePayListAdapter.SchedulePayItemListener() {
            public void onDelete(ScheduledPayment payment) {
                taps.addAll(Arrays.asList("delete", payment));
            }

            public void onDetailClicked(ScheduledPayment payment) {
                taps.addAll(Arrays.asList("detail", payment));
            }
        });
        adapter.loadData();
        assertEquals(2, adapter.getCount());
        ListView list = new ListView(activity);
        View first = adapter.getView(0, null, list), last = adapter.getView(1, null, list);
        // One account detail reads "Single Account", two read "Multiple Accounts"; ECHECK becomes
        // E-Check; an amount of "25" gets a dollar sign and two decimals.
        assertEquals("Single Account", text(first, R.id.tv_account_type));
        assertEquals("E-Check", text(first, R.id.tv_payment_method));
        assertEquals("$25.00", text(first, R.id.tv_amount));
        // Month and day come from createdDate 2025-03-05, not paymentDate 2025-03-12.
        assertEquals("Mar.", text(first, R.id.tv_month));
        assertEquals("05", text(first, R.id.tv_day));
        // The divider shows under the first row and is hidden on the last.
        assertEquals(View.VISIBLE, shown(first, R.id.view_line));
        assertEquals(View.GONE, shown(first, R.id.btn_delete));
        assertEquals("Multiple Accounts", text(last, R.id.tv_account_type));
        assertEquals("Credit/Debit Card", text(last, R.id.tv_payment_method));
        // 1283.2 gets a thousands separator and two decimals.
        assertEquals("$1,283.20", text(last, R.id.tv_amount));
        assertEquals(View.GONE, shown(last, R.id.view_line));

        // Edit mode shows delete and hides the arrow, and only rows built after the call show it.
        adapter.edit(true);
        last = adapter.getView(1, null, list);
        assertEquals(View.VISIBLE, shown(last, R.id.btn_delete));
        assertEquals(View.GONE, shown(last, R.id.img_arrow));
        // Tapping the row reports detail, and the delete button reports delete, both with the
        // second payment.
        last.performClick();
        last.findViewById(R.id.btn_delete).performClick();
        ScheduledPayment payment = responses.getSchedulePaymentResponse().getScheduledPaymentsList().get(1);
        assertEquals(Arrays.asList("detail", payment, "delete", payment), taps);

        SchedulePayDetailListAdapter detail = new SchedulePayDetailListAdapter(activity, payment.getAccountDetails());
        detail.setScheduledPaymentDetail(payment);
        assertEquals(2, detail.getCount());
        // Position 0 is not enabled, so it cannot be tapped.
        assertFalse(detail.isEnabled(0));
        View account = detail.getView(1, null, list);
        assertEquals("5001004", text(account, R.id.tv_account_number));
        assertEquals("Commercial", text(account, R.id.tv_account_type));
        assertEquals("$1,096.80", text(account, R.id.tv_payment_amount));
        // Payment and created dates come out in MMM d, yyyy form.
        assertEquals("Apr 18, 2025", text(account, R.id.tv_payment_date));
        assertEquals("Apr 10, 2025", text(account, R.id.tv_created_date));
        assertEquals("Credit/Debit Card", text(account, R.id.tv_payment_method));

        // Without stored scheduled payments the list is empty again.
        responses.setSchedulePaymentResponse(null);
        // With a null response, loadData leaves zero rows instead of keeping the old ones.
        adapter.loadData();
        assertEquals(0, adapter.getCount());
    }

    @Test
    public void selectAccountsKeepsTheCheckAndLocksAnAccountWithoutABalance() throws Exception {
        AccountMemberActivity activity = signIn("mhollis", "Pecan#Grove1");
        // The list the adapter reads; replacing entry 2 changes what the adapter shows.
        List<PayAccountNumber> payAccounts = PaymentData.getInstance().getPayAccountNumbers();
        // As the accounts reply would store an account that owes nothing.
        payAccounts.set(2, new PayAccountNumber("Lake Cabin", 5001003L, 0.0));
        // No listener is passed, so the clicks below must work without one.
        SelectAccsAdapter adapter = new SelectAccsAdapter(activity, null);
        assertEquals(5, adapter.getCount());
        FrameLayout parent = new FrameLayout(activity);
        View row = adapter.getView(1, null, parent);
        assertEquals("Barn", text(row, R.id.accName));
        assertEquals("5001002", text(row, R.id.accNumber));
        // The balance is shown bare, without a dollar sign.
        assertEquals("301.15", text(row, R.id.accBalance));
        CheckBox check = row.findViewById(R.id.selectAcc);
        assertTrue(check.isEnabled());
        // The click writes the check into the shared PayAccountNumber, and a freshly built row
        // reads it back.
        check.performClick();
        assertTrue(payAccounts.get(1).isChecked());
        assertTrue(((CheckBox) adapter.getView(1, null, parent).findViewById(R.id.selectAcc)).isChecked());

        // A 0.0 balance disables the box and greys the name and number.
        View locked = adapter.getView(2, null, parent);
        assertFalse(locked.findViewById(R.id.selectAcc).isEnabled());
        assertEquals(Color.parseColor("#afa5a6"), color(locked, R.id.accName));
        assertEquals(Color.parseColor("#afa5a6"), color(locked, R.id.accNumber));
    }

    @Test
    public void spinnerRowsShowTheAccountNameAndNumber() throws Exception {
        AccountMemberActivity activity = signIn("mhollis", "Pecan#Grove1");
        ArrayList<String> names = new ArrayList<>();
        ArrayList<Long> numbers = new ArrayList<>();
        for (AccountNumber account : MeridianAPIResponses.getInstance(activity).getAccountNumberList().getAccounts()) {
            names.add(account.getAccountName());
            numbers.add(account.getAccountNumber());
        }
        // A null name must show as empty text.
        names.set(2, null);
        SpinnerAdapter adapter = new SpinnerAdapter(activity, R.layout.spinner_item_account_summary, names, numbers);
        ViewGroup parent = new FrameLayout(activity);
        View row = adapter.getView(0, null, parent);
        assertEquals("Home", text(row, R.id.text1));
        assertEquals("5001001", text(row, R.id.text2));
        // The drop-down row shows the same two fields as the closed spinner.
        View drop = adapter.getDropDownView(4, null, parent);
        assertEquals("Rental House", text(drop, R.id.text1));
        assertEquals("5001005", text(drop, R.id.text2));
        View unnamed = adapter.getView(2, null, parent);
        assertEquals("", text(unnamed, R.id.text1));
        assertEquals("5001003", text(unnamed, R.id.text2));
    }

    @Test
    public void childModelsAreSubscribableChildRowsAndCarryTheirHistory() {
        // Plain models, built without an activity.
        ChildModel child = new ChildModel();
        child.setChild("Outage alerts");
        child.setSubscribed(true);
        ChildHistoryModel history = new ChildHistoryModel();
        NotificationHistory sent = GSON.fromJson("{}", NotificationHistory.class);
        history.setNotificationHistory(sent);
        // Both kinds are non-header rows with drawer id 0.
        for (ListItem item : Arrays.<ListItem>asList(child, history)) {
            assertFalse(item.isHeader());
            assertEquals(0, item.getDrawerId());
        }
        ListItem item = child;
        assertEquals("Outage alerts", item.getName());
        assertTrue(item.isSubscribed());
        // The history set on the model is returned as the same instance.
        assertSame(sent, ((ListHistoryItem) history).notificationHistory());
    }

    @Test
    public void createDraftShowsItsLayout() throws Exception {
        AccountMemberActivity activity = signIn("mhollis", "Pecan#Grove1");
        // Puts the screen in the container directly; idle then runs the commit.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, new CreateDraft()).commit();
        idle();
        CreateDraft draft = screen(activity, CreateDraft.class);
        // The screen's view is a LinearLayout attached to the container, and it holds the hosting
        // activity.
        assertTrue(draft.view instanceof LinearLayout);
        assertSame(activity.findViewById(R.id.container), draft.view.getParent());
        assertSame(activity, draft.activityInstance);
    }
}
