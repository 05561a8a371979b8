/*
 * Drives the single-account draft flow and holds the screen helpers that DraftMultipleTest also
 * uses. A test signs in and opens the draft screen from the home. It chooses a type, an option and
 * a payment method on their own screens, then authorizes and sets up. It then compares the receipt
 * with the draft the test server stored. Other tests cover the refusals met in order when a step
 * is missing, a set-up draft shown read-only and then removed, date pickers and the payment screen
 * after the activity is recreated, and a hosted bank draft whose receipt is saved to the gallery.
 */
package com.prilano.emc15;

import static com.prilano.emc15.AppTestSupport.alertShowing;
import static com.prilano.emc15.AppTestSupport.click;
import static com.prilano.emc15.AppTestSupport.dialogMessage;
import static com.prilano.emc15.AppTestSupport.screen;
import static com.prilano.emc15.AppTestSupport.server;
import static com.prilano.emc15.AppTestSupport.signIn;
import static com.prilano.emc15.AppTestSupport.text;
import static com.prilano.emc15.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prilano.emc15.api.MeridianAPIResponses;
import com.prilano.emc15.fragment.DraftDateMultipleAccsSelectFragment;
import com.prilano.emc15.fragment.DraftFragment;
import com.prilano.emc15.fragment.DraftMultipleAccountsFragment;
import com.prilano.emc15.fragment.DraftPaymentMethodFragment;
import com.prilano.emc15.fragment.DraftSuccessFragment;
import com.prilano.emc15.fragment.DraftTypeFragment;
import com.prilano.emc15.fragment.HomeFragment;
import com.prilano.emc15.pojo.ConfigParam;
import com.prilano.emc15.util.DraftInputSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

/**
 * The draft of a member with one account (rtanaka): set up by card or bank account, the receipt,
 * read-only once set up, removed. The screen helpers here serve DraftMultipleTest too.
 */
@RunWith(RobolectricTestRunner.class)
public class DraftTest {

    /**
     * Unlike the open in ArrangementTest, this one does not wait for a progress indicator to go.
     */
    static <T extends Fragment> T open(AccountMemberActivity activity, Class<T> type) {
        waitUntil(() -> type.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.container)));
        // A frame passes, as on a device before the member taps: the screen is laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return screen(activity, type);
    }

    /**
     * Sets the field's text directly, with no key events.
     */
    static void type(Fragment fragment, int id, String value) {
        ((EditText) fragment.getView().findViewById(id)).setText(value);
    }

    /** Presses a button of the dialog shown last. */
    static void press(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        AppTestSupport.idle();
    }

    /** The message of the alert that shows, which is then closed. */
    static String alert() {
        // Fails if no alert shows; dismissing it means a following alert() call passes only on a
        // dialog shown after this one.
        assertTrue(alertShowing());
        String message = dialogMessage();
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        return message;
    }

    static <T extends Fragment> T drafts(AccountMemberActivity activity, Class<T> type) {
        // The home must be showing, since this clicks its drafts button; the class says which
        // draft screen is expected, single or multiple account.
        click(screen(activity, HomeFragment.class), R.id.home_drafts);
        return open(activity, type);
    }

    /**
     * Fills every card field, with a fixed name, zip and CVV so that only the number and expiry
     * vary, then presses Continue; any refusal is left for the caller to read with alert.
     */
    static void addCard(AccountMemberActivity activity, String number, String expiry) {
        DraftPaymentMethodFragment card = open(activity, DraftPaymentMethodFragment.class);
        type(card, R.id.card_number, number);
        type(card, R.id.card_name, "Ray Tanaka");
        type(card, R.id.card_expiry, expiry);
        type(card, R.id.card_zip, "30755");
        type(card, R.id.card_cvv, "123");
        click(card, R.id.btn_continue);
    }

    /** From the draft screen shown, picks the draft type on screen 307 and returns with Back. */
    static <T extends Fragment> T chooseType(AccountMemberActivity activity, Class<T> draftScreen, int type) {
        // Back after the pick returns to the draft screen, which is waited for again and returned.
        click(open(activity, draftScreen), R.id.draft_type);
        click(open(activity, DraftTypeFragment.class), type);
        activity.findViewById(R.id.action_back).performClick();
        return open(activity, draftScreen);
    }

    @Test
    public void oneAccountDraftIsSetUpByCardShownReadOnlyAndRemoved() throws Exception {
        // The single account 6002001 starts with no payment method, so the field offers to add a
        // bank account.
        AccountMemberActivity activity = signIn("rtanaka", "Cotton#Field2");
        DraftFragment draft = drafts(activity, DraftFragment.class);
        assertEquals("6002001", text(draft, R.id.single_accountNumber));
        assertEquals("Add Bank Account", text(draft, R.id.payment_method_display));

        draft = chooseType(activity, DraftFragment.class, R.id.cc);
        assertEquals("Credit Card Draft", text(draft, R.id.draft_type));

        click(draft, R.id.draft_option);
        DraftDateMultipleAccsSelectFragment option = open(activity, DraftDateMultipleAccsSelectFragment.class);
        click(option, R.id.method_day_of_month);
        // With one account, the day is typed on the option screen itself, with no per-account day
        // screen.
        type(option, R.id.draftdate, "15");
        click(option, R.id.btn_continue);
        draft = open(activity, DraftFragment.class);
        assertEquals("Day Of Month", text(draft, R.id.draft_option));

        click(draft, R.id.payment_method);
        addCard(activity, "4111111111111111", "09/39");
        draft = open(activity, DraftFragment.class);
        assertEquals("Card ending in 1111", text(draft, R.id.payment_method_selection));
        click(draft, R.id.terms);
        click(draft, R.id.setup);
        DraftSuccessFragment receipt = open(activity, DraftSuccessFragment.class);
        assertEquals("Card ending in 1111", text(receipt, R.id.paySource));
        // The receipt spells the day as an ordinal, 15 as 15th; the server stores the type, the
        // day and the card's type.
        assertEquals("On the 15th day of the month", text(receipt, R.id.payDate));
        JsonObject stored = server().account("6002001").getAsJsonObject("draft");
        assertEquals("DAY_OF_MONTH", stored.get("draftType").getAsString());
        assertEquals(15, stored.get("draftDay").getAsInt());
        assertEquals("VISA", stored.get("draftAccountType").getAsString());

        // Going home clears the draft input, leaving profile, method and account numbers all null.
        click(receipt, R.id.goHome);
        open(activity, HomeFragment.class);
        DraftInputSingleton input = DraftInputSingleton.getInstance(activity);
        assertNull(input.getProfileSelection());
        assertNull(input.getDraftMethod());
        assertNull(input.getAccountNumbers());

        // Opened again, the set-up draft shows its values with setup and terms hidden, and taps on
        // payment method and draft date leave the same screen shown.
        draft = drafts(activity, DraftFragment.class);
        assertEquals("Card ending in 1111", text(draft, R.id.payment_method_display));
        assertEquals("Credit Card Draft", text(draft, R.id.draft_type));
        assertEquals("Day Of Month", text(draft, R.id.draft_option));
        assertEquals(View.GONE, draft.getView().findViewById(R.id.setup).getVisibility());
        assertEquals(View.GONE, draft.getView().findViewById(R.id.terms_layout).getVisibility());
        click(draft, R.id.payment_method);
        click(draft, R.id.draft_date);
        screen(activity, DraftFragment.class);
        // Cancel on the confirmation keeps the draft on the server; confirming deletes it, and the
        // negative button closes the success dialog.
        click(draft, R.id.remove);
        assertEquals("Your Account will be removed from draft payments.", dialogMessage());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(server().account("6002001").get("draft").isJsonNull());
        click(draft, R.id.remove);
        press(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> "Draft deleted successfully.".equals(dialogMessage()));
        assertTrue(server().account("6002001").get("draft").isJsonNull());
        press(DialogInterface.BUTTON_NEGATIVE);
        open(activity, HomeFragment.class);
    }

    /**
     * Fills the bank form with a nine-digit routing number and an account number ending in 6789;
     * the account stays checking unless savings is asked for.
     */
    static void addBankAccount(AccountMemberActivity activity, boolean savings) {
        DraftPaymentMethodFragment bank = open(activity, DraftPaymentMethodFragment.class);
        type(bank, R.id.bank_name, "Ray Tanaka");
        type(bank, R.id.bank_routing, "061000104");
        type(bank, R.id.bank_account, "000123456789");
        if (savings) {
            click(bank, R.id.bank_savings);
        }
        click(bank, R.id.btn_continue);
    }

    /** Chooses the draft option on screen 32 and returns to the draft screen. */
    static void chooseOption(AccountMemberActivity activity, int method, String day) {
        // Chooses the option, types the day, which may be empty for options that take none, and
        // continues; the caller then opens the draft screen.
        DraftDateMultipleAccsSelectFragment option = open(activity, DraftDateMultipleAccsSelectFragment.class);
        click(option, method);
        type(option, R.id.draftdate, day);
        click(option, R.id.btn_continue);
    }

    @Test
    public void createRefusesWhatIsMissingAndABankDraftGoesStraightToTheServer() throws Exception {
        AccountMemberActivity activity = signIn("rtanaka", "Cotton#Field2");
        DraftFragment draft = drafts(activity, DraftFragment.class);
        // The refusals come in order as each missing step is filled: first the option, then the
        // payment details, then the authorize box.
        click(draft, R.id.setup);
        assertEquals("Please Select Draft Option", alert());

        click(draft, R.id.draft_option);
        DraftDateMultipleAccsSelectFragment option = open(activity, DraftDateMultipleAccsSelectFragment.class);
        click(option, R.id.btn_continue);
        assertEquals("Please select a draft option.", alert());
        // With one account, the allowed range is 1 to 28, so 29 is refused.
        click(option, R.id.method_day_of_month);
        type(option, R.id.draftdate, "29");
        click(option, R.id.btn_continue);
        assertEquals("Day of month must be after 0 and before 29.", alert());
        chooseOption(activity, R.id.method_end_of_month, "");
        draft = open(activity, DraftFragment.class);
        assertEquals("End Of Month", text(draft, R.id.draft_option));
        click(draft, R.id.setup);
        assertEquals("Please add Card details", alert());

        click(draft, R.id.payment_method_display);
        DraftPaymentMethodFragment bank = open(activity, DraftPaymentMethodFragment.class);
        type(bank, R.id.bank_name, "Ray Tanaka");
        // A seven-digit routing number, with the account number still empty, is refused with the
        // routing message.
        type(bank, R.id.bank_routing, "0610001");
        click(bank, R.id.btn_continue);
        assertEquals("Please enter a valid routing number.", alert());
        addBankAccount(activity, true);
        draft = open(activity, DraftFragment.class);
        assertEquals("Account ending in 6789", text(draft, R.id.payment_method_display));
        click(draft, R.id.setup);
        assertEquals("Please check the authorize checkbox to submit your draft", alert());
        click(draft, R.id.terms);
        click(draft, R.id.setup);

        DraftSuccessFragment receipt = open(activity, DraftSuccessFragment.class);
        // No hosted payment ran, so there is no init payment response; the server keeps only the
        // last four digits, XXXXXX6789 for 000123456789.
        assertNull(MeridianAPIResponses.getInstance(activity).getInitPaymentResponse());
        assertEquals("Account ending in 6789", text(receipt, R.id.paySource));
        assertEquals("Last business day of month", text(receipt, R.id.payDate));
        JsonObject stored = server().account("6002001").getAsJsonObject("draft");
        assertEquals("END_OF_MONTH", stored.get("draftType").getAsString());
        assertEquals("Savings", stored.get("draftAccountType").getAsString());
        assertEquals("XXXXXX6789", stored.get("draftAccountNumberMasked").getAsString());
    }

    @Test
    public void draftScreensTheirDatePickersAndPaymentMethodsComeBackWhenTheDeviceTurns() throws Exception {
        // Runs the same steps twice: once for a single-account member on DraftFragment and once
        // for a multi-account member on DraftMultipleAccountsFragment.
        String[][] members = {{"rtanaka", "Cotton#Field2"}, {"mhollis", "Pecan#Grove1"}};
        List<Class<? extends Fragment>> screens = List.of(DraftFragment.class, DraftMultipleAccountsFragment.class);
        Calendar start = Calendar.getInstance();
        start.add(Calendar.MONTH, 1);
        for (int i = 0; i < 2; i++) {
            AccountMemberActivity activity = signIn(members[i][0], members[i][1]);
            click(drafts(activity, screens.get(i)), R.id.start_date);
            // The activity is recreated while the start date picker is open. The picker shown last
            // belongs to the new activity, which getOwnerActivity returns and the rest of the loop
            // uses.
            activity.recreate();
            AppTestSupport.idle();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // A date one month ahead is set and accepted, and the screen shows it as MMM dd, yyyy.
            picker.getDatePicker().updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AccountMemberActivity turned = (AccountMemberActivity) picker.getOwnerActivity();
            assertEquals(new SimpleDateFormat("MMM dd, yyyy").format(start.getTime()), text(screen(turned, screens.get(i)), R.id.start_date));
            // Navigating to 36 must show the payment method screen, which is then recreated too.
            turned.navigateToScreen(36);
            open(turned, DraftPaymentMethodFragment.class);
            turned.recreate();
            AppTestSupport.idle();
        }
    }

    @Test
    public void hostedBankDraftTakesTheTokenAndProfileAndTheReceiptIsSaved() throws Exception {
        AccountMemberActivity activity = signIn("rtanaka", "Cotton#Field2");
        List<ConfigParam> settings = MeridianAPIResponses.getInstance(activity).getGlobalConfigParams();
        // Both settings are placed at the head of the global settings, the hosted one ending up
        // first, before the draft screen opens.
        settings.add(0, new Gson().fromJson("{key: 'PROCESS_BANKDRAFTS_AS_NACHAFILE', value: 'N'}", ConfigParam.class));
        settings.add(0, new Gson().fromJson("{key: 'USE_HOSTED_ECHECKPAYMENT', value: 'Y'}", ConfigParam.class));
        DraftFragment draft = drafts(activity, DraftFragment.class);
        click(draft, R.id.draft_option);
        // Days after billing takes a day count, here 3.
        chooseOption(activity, R.id.method_days_after_billing, "3");
        click(open(activity, DraftFragment.class), R.id.payment_method);
        addBankAccount(activity, false);
        draft = open(activity, DraftFragment.class);
        // The chosen start date is kept, and reopening the picker shows the same year, month and
        // day.
        click(draft, R.id.start_date);
        Calendar start = Calendar.getInstance();
        start.add(Calendar.MONTH, 1);
        ((DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog()).getDatePicker()
                .updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(new SimpleDateFormat("MMM dd, yyyy").format(start.getTime()), text(draft, R.id.start_date));
        click(draft, R.id.start_date);
        DatePicker reopened = ((DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog()).getDatePicker();
        assertEquals(List.of(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH)),
                List.of(reopened.getYear(), reopened.getMonth(), reopened.getDayOfMonth()));
        press(DialogInterface.BUTTON_POSITIVE);
        click(draft, R.id.terms);
        click(draft, R.id.setup);

        DraftSuccessFragment receipt = open(activity, DraftSuccessFragment.class);
        // The hosted flow leaves an init payment response with a positive transaction number; the
        // server stores the start date as MM/dd/yyyy and the account type as Checking.
        assertTrue(MeridianAPIResponses.getInstance(activity).getInitPaymentResponse().getTransNo() > 0);
        assertEquals("3 days after I am billed", text(receipt, R.id.payDate));
        JsonObject stored = server().account("6002001").getAsJsonObject("draft");
        assertEquals("DAYS_AFTER_BILLING", stored.get("draftType").getAsString());
        assertEquals(3, stored.get("draftDay").getAsInt());
        assertEquals(new SimpleDateFormat("MM/dd/yyyy").format(start.getTime()), stored.get("draftStartDate").getAsString());
        assertEquals("Checking", stored.get("draftAccountType").getAsString());

        // The photo gallery of the device: the picture inserted there is written to this stream.
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        // The insert takes the id after 0, so the image is written to the stream registered at id
        // 1.
        resolver.setNextDatabaseIdForInserts(0);
        resolver.registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), gallery);
        // Save photo inserts one image titled Payment Receipt into the gallery, writes its bytes
        // there and confirms with a toast.
        click(receipt, R.id.savePhoto);
        ShadowContentResolver.InsertStatement insert = resolver.getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals("Payment Receipt", insert.getContentValues().getAsString(MediaStore.Images.Media.TITLE));
        assertTrue(gallery.size() > 0);
        assertEquals("Payment Receipt saved to the photo gallery.", ShadowToast.getTextOfLatestToast());
        // The suffix follows the last digit, so 1 to 3 and 21 to 23 take st, nd and rd, except
        // that endings 11, 12 and 13 take th; 112 ends in 12 and so is 112th.
        assertEquals("1st 2nd 3rd 4th 11th 12th 13th 21st 22nd 23rd 112th", String.join(" ",
                receipt.ordinal(1), receipt.ordinal(2), receipt.ordinal(3), receipt.ordinal(4), receipt.ordinal(11),
                receipt.ordinal(12), receipt.ordinal(13), receipt.ordinal(21), receipt.ordinal(22), receipt.ordinal(23),
                receipt.ordinal(112)));
    }
}
