/*
 * Drives the account and services screens under Robolectric. Each test signs a member in, opens
 * screen 6 from the home tile and follows one job: switching accounts, filing and listing service
 * requests, viewing deposits, the meeting-kit switch, changing the username or average billing.
 * Each job is checked both in the views and in the records held by server(). Small helpers test
 * visibility, click views by id, confirm the latest alert dialog and build list rows straight from
 * the adapter. settle() follows each click that starts a request, so views are read only once no
 * progress indicator remains. The last test calls Util's rules directly, with no screen involved.
 */
package com.prilano.emc15;

import static com.prilano.emc15.AppTestSupport.alertShowing;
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
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prilano.emc15.api.MeridianAPIResponses;
import com.prilano.emc15.fragment.AccountProfileNewFragment;
import com.prilano.emc15.fragment.AnnualMeetingElectionFragment;
import com.prilano.emc15.fragment.ChangeUsernameFragment;
import com.prilano.emc15.fragment.DepositsFragment;
import com.prilano.emc15.fragment.DepositsMoreFragment;
import com.prilano.emc15.fragment.HomeFragment;
import com.prilano.emc15.fragment.ServiceRequestsFragment;
import com.prilano.emc15.fragment.ServiceRequestsSubMenuFragment;
import com.prilano.emc15.fragment.ServiceRequestsViewFragment;
import com.prilano.emc15.pojo.AccountInfo;
import com.prilano.emc15.pojo.ConfigParam;
import com.prilano.emc15.pojo.MyProfileDetails;
import com.prilano.emc15.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;

/**
 * The account and services jobs (screens 6, 39, 301-306) from the home against the stand-in
 * server, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountServicesTest {

    /**
     * Shared Gson used to build ConfigParam, AccountInfo and MyProfileDetails objects from JSON
     * literals.
     */
    private static final Gson GSON = new Gson();

    /**
     * True only for VISIBLE, so INVISIBLE and GONE both count as hidden; an id missing from the
     * fragment's view makes findViewById return null and this throws.
     */
    private static boolean shown(Fragment screen, int id) {
        return screen.getView().findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * performClick runs the view's click listener at once on the test thread; a request that the
     * listener starts still has to be waited for with settle().
     */
    private static void click(Fragment screen, int id) {
        screen.getView().findViewById(id).performClick();
    }

    /**
     * Every test uses this as its signal that a server reply has been handled: nothing on screen
     * is read while a progress indicator is still showing.
     */
    private static void settle() {
        waitUntil(() -> !progressShowing());
    }

    /** Screen 6 from the home's entry, once its profile reply has arrived. */
    private static AccountProfileNewFragment profile(AccountMemberActivity activity) {
        // The home tile's click opens screen 6, and screen(...) then yields that fragment.
        click(screen(activity, HomeFragment.class), R.id.home_account_services);
        AccountProfileNewFragment profile = screen(activity, AccountProfileNewFragment.class);
        settle();
        return profile;
    }

    /**
     * Presses the positive button of the most recent alert dialog, which is how the tests dismiss
     * messages such as a submitted order or no deposits.
     */
    private static void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Builds the row fresh from the adapter with no recycled view, so its texts and background
     * come from the adapter's data even when the list has never been laid out.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String rowText(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /**
     * The member's stored profile JSON on the server, read so that a test can compare the record
     * before and after a save.
     */
    private static JsonObject profileOnServer(String memberNumber) throws Exception {
        return server().member(memberNumber).getAsJsonObject("profile");
    }

    @Test
    public void accountProfileShowsHeaderAndTilesAndSwitchesAccount() throws Exception {
        AccountMemberActivity activity = signIn("mhollis", "Pecan#Grove1");
        // The expected header values belong to the first account of the signed-in member.
        AccountProfileNewFragment profile = profile(activity);
        assertEquals("5001001", text(profile, R.id.account_no));
        assertEquals("412 Pecan Grove Rd, Dalton GA 30720", text(profile, R.id.service_address));
        assertEquals("Active", text(profile, R.id.account_status));
        assertEquals("48211873", text(profile, R.id.tv_meternumber));
        // Each of these tiles must be visible under this member's settings; the resource entry
        // name labels any assertion that fails.
        for (int id : new int[]{R.id.layout_roundup, R.id.layout_paperless, R.id.layout_member_doc,
                R.id.layout_servicerequest, R.id.layout_deposits, R.id.layout_annual, R.id.layout_services, R.id.layout_popup}) {
            assertTrue(profile.getResources().getResourceEntryName(id), shown(profile, id));
        }
        // Average billing and the service request menu stay hidden under the default settings; a
        // later test turns average billing on.
        assertFalse(shown(profile, R.id.layout_averagebilling));
        assertFalse(shown(profile, R.id.service_request_menu));
        assertEquals("Member Information Documents", text(profile, R.id.tv_member_doc));
        assertEquals("Send my annual meeting election kit by email", text(profile, R.id.annual_text));

        // Tapping the header opens the account chooser, and idle() lets the dialog appear before
        // its items are read.
        click(profile, R.id.layout_header);
        AppTestSupport.idle();
        CharSequence[] items = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
        // Five accounts are offered, each item being the account number followed by its service
        // address on a second line; index 3 is the fourth account.
        assertEquals(5, items.length);
        assertEquals("5001004\n1190 Industrial Blvd, Dalton GA 30721", items[3].toString());
        // Choosing an item switches the current account and loads its data, hence the settle()
        // before the header is checked again.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        settle();
        assertEquals("5001004", text(profile, R.id.account_no));
        assertEquals("1190 Industrial Blvd, Dalton GA 30721", text(profile, R.id.service_address));
        assertEquals("60200517", text(profile, R.id.tv_meternumber));
        // The shared MeridianAPIResponses records the choice: the current position is 3 and the
        // cached account info is the fourth account's.
        MeridianAPIResponses responses = MeridianAPIResponses.getInstance(activity);
        assertEquals(3, responses.getCurrentPosition());
        assertEquals(Long.valueOf(5001004), responses.getAccountInfo().getAccountNumber());

        // The round-up and member-document tiles fill the same cache, with five round-up entries
        // and a document keyed Bylaws, and they must leave no alert behind.
        click(profile, R.id.layout_roundup);
        settle();
        assertEquals(5, responses.getRoundUpInquiry().size());
        click(profile, R.id.layout_member_doc);
        settle();
        assertTrue(responses.getMemberDocs().containsKey("Bylaws"));
        assertFalse(alertShowing());
        screen(activity, AccountProfileNewFragment.class);
        // Screen 6 sets no back action of its own: the Back key shows the home.
        activity.onBackPressed();
        screen(activity, HomeFragment.class);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void serviceRequestIsFiledAndListed() throws Exception {
        AccountMemberActivity activity = signIn("mhollis", "Pecan#Grove1");
        click(profile(activity), R.id.layout_servicerequest);
        settle();
        click(screen(activity, ServiceRequestsSubMenuFragment.class), R.id.newservicerequest);
        ServiceRequestsFragment form = screen(activity, ServiceRequestsFragment.class);
        settle();
        // The spinner holds five entries; position 2 is the tree-trimming type, which the server
        // later stores under the work type TRIM.
        Spinner types = form.getView().findViewById(R.id.spinnerServiceType);
        assertEquals(5, types.getCount());
        assertEquals("Tree Trimming Request", types.getItemAtPosition(2));
        EditText phone = form.getView().findViewById(R.id.edt_phonenumber);

        // Validation stops at the first problem, in field order: the unset type, then the empty
        // phone, then a phone with too few digits.
        click(form, R.id.btn_request);
        assertEquals("Service Type: please select service type.", dialogMessage());
        types.setSelection(2);
        // idle() lets the spinner's selection be handled before the next click.
        AppTestSupport.idle();
        click(form, R.id.btn_request);
        assertEquals("Phone Number: this field cannot be empty.", dialogMessage());
        phone.setText("70655");
        click(form, R.id.btn_request);
        assertEquals("Phone Number: Not a valid phone number.", dialogMessage());
        phone.setText("");
        // Digits go in one at a time, as typing would, and the field shows them formatted as (706)
        // 555-0199; the server still receives the ten bare digits.
        for (char digit : "7065550199".toCharArray()) {
            phone.append(String.valueOf(digit));
        }
        assertEquals("(706) 555-0199", phone.getText().toString());
        ((EditText) form.getView().findViewById(R.id.edt_comment)).setText("Limb on the line");
        click(form, R.id.btn_request);
        // The submission finishes asynchronously, so the test waits for the confirmation alert to
        // appear rather than for the progress indicator to vanish.
        waitUntil(AppTestSupport::alertShowing);
        assertEquals("Your service request for Tree Trimming Request has been submitted. "
                + "Your service order number is 240356.", dialogMessage());
        // The new order is first in the account's serviceOrders on the server and carries the
        // number quoted in the message.
        JsonObject order = server().account("5001001").getAsJsonArray("serviceOrders").get(0).getAsJsonObject();
        assertEquals("240356", order.get("soNumber").getAsString());
        assertEquals("TRIM", order.get("workType").getAsString());
        assertEquals("7065550199", order.get("phone").getAsString());
        assertEquals("Limb on the line", order.get("comments").getAsString());

        // Confirming the alert returns to screen 6, which reloads before the submenu is opened
        // again.
        ok();
        AccountProfileNewFragment profile = screen(activity, AccountProfileNewFragment.class);
        settle();
        click(profile, R.id.layout_servicerequest);
        settle();
        click(screen(activity, ServiceRequestsSubMenuFragment.class), R.id.viewservicerequest);
        ListView list = screen(activity, ServiceRequestsViewFragment.class).getView().findViewById(R.id.listview);
        // The list holds the new order and two earlier ones, newest first: today, then 03/11/2025,
        // then 10/02/2024.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("240356", rowText(list, 0, R.id.number));
        // The new order's date is today's, compared in the list's MM/dd/yyyy form.
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("MM/dd/yyyy")), rowText(list, 0, R.id.date));
        assertEquals("No", rowText(list, 0, R.id.status));
        assertEquals("03/11/2025", rowText(list, 1, R.id.date));
        assertEquals("Tree Trimming Request", rowText(list, 1, R.id.service));
        assertEquals("Yes", rowText(list, 2, R.id.status));
        assertEquals("10/02/2024", rowText(list, 2, R.id.date));
        // Row 0 has no background and row 1 has very_light_grey.
        assertNull(row(list, 0).getBackground());
        assertEquals(activity.getColor(R.color.very_light_grey), ((ColorDrawable) row(list, 1).getBackground()).getColor());
    }

    @Test
    public void depositsShowNoneOneOrSeveral() throws Exception {
        AccountMemberActivity activity = signIn("mhollis", "Pecan#Grove1");
        AccountProfileNewFragment profile = profile(activity);
        click(profile, R.id.layout_deposits);
        settle();
        // The first account has no deposits, so the deposit screen opens with only a message and
        // keeps its reason section hidden.
        DepositsFragment none = screen(activity, DepositsFragment.class);
        assertEquals("There are no deposits available.", dialogMessage());
        assertFalse(shown(none, R.id.layout_main_reason));
        ok();

        profile = screen(activity, AccountProfileNewFragment.class);
        settle();
        // After switching to the fourth account, which has two deposits, a list screen opens
        // instead of a single detail.
        pickAccount(profile, 3);
        click(profile, R.id.layout_deposits);
        settle();
        ListView list = screen(activity, DepositsMoreFragment.class).getView().findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Meter Deposit", rowText(list, 1, R.id.type));
        // Tapping a row opens that deposit's detail; the waived one shows $0.00 paid and its
        // reason.
        row(list, 1).performClick();
        DepositsFragment waived = screen(activity, DepositsFragment.class);
        assertEquals("Meter Deposit", text(waived, R.id.deposittype));
        assertEquals("$100.00", text(waived, R.id.depositamount));
        assertEquals("$0.00", text(waived, R.id.paidamount));
        assertEquals("Waived", text(waived, R.id.disposition));
        assertTrue(shown(waived, R.id.reason_layout));
        assertEquals("Twelve months of on-time payments", text(waived, R.id.reason));

        // Back returns to the list; row 0 is a held deposit, $150.00 paid of $300.00, and it shows
        // no reason.
        activity.onBackPressed();
        list = screen(activity, DepositsMoreFragment.class).getView().findViewById(R.id.listview);
        row(list, 0).performClick();
        DepositsFragment held = screen(activity, DepositsFragment.class);
        assertEquals("Commercial Service Deposit", text(held, R.id.deposittype));
        assertEquals("$300.00", text(held, R.id.depositamount));
        assertEquals("$150.00", text(held, R.id.paidamount));
        assertFalse(shown(held, R.id.reason_layout));
    }

    @Test
    public void annualMeetingKitToggleIsSaved() throws Exception {
        AccountMemberActivity activity = signIn("mhollis", "Pecan#Grove1");
        click(profile(activity), R.id.layout_annual);
        AnnualMeetingElectionFragment kit = screen(activity, AnnualMeetingElectionFragment.class);
        settle();
        SwitchMaterial annual = kit.getView().findViewById(R.id.annual);
        // Kit delivery starts off for this member, and the server record is copied before the
        // change.
        assertFalse(annual.isChecked());
        JsonObject before = profileOnServer("100234");

        // The switch is held pressed around the click, as a real touch would leave it.
        annual.setPressed(true);
        annual.performClick();
        annual.setPressed(false);
        settle();
        assertFalse(alertShowing());
        // The save must change only electronicKit; the security question and answer, the paperless
        // and email flags, and each account's settings must match the copy taken before the click.
        JsonObject after = profileOnServer("100234");
        assertTrue(after.get("electronicKit").getAsBoolean());
        for (String key : new String[]{"secretQuestionId", "secretQuestionAnswer", "hasPaperlessBilling", "serviceOrderEmailReceived"}) {
            assertEquals(key, before.get(key), after.get(key));
        }
        JsonArray seeded = before.getAsJsonArray("accounts");
        JsonArray kept = after.getAsJsonArray("accounts");
        for (int i = 0; i < seeded.size(); i++) {
            for (String key : new String[]{"accountNumber", "hasEmailBillNotice", "hasPaperlessBilling", "operationRoundup"}) {
                assertEquals(key, seeded.get(i).getAsJsonObject().get(key), kept.get(i).getAsJsonObject().get(key));
            }
        }
        // The first account's round-up amount of 0.63 must also survive the save.
        assertEquals(0.63, kept.get(0).getAsJsonObject().get("operationRoundupAmount").getAsDouble(), 0.001);
        // The cached profile in MeridianAPIResponses shows the new value as well.
        assertTrue(MeridianAPIResponses.getInstance(activity).getMyProfileDetails().getElectronicKit());
    }

    @Test
    public void usernameIsCheckedThenSaved() throws Exception {
        AccountMemberActivity activity = signIn("mhollis", "Pecan#Grove1");
        click(profile(activity), R.id.username_password);
        ChangeUsernameFragment change = screen(activity, ChangeUsernameFragment.class);
        EditText name = change.getView().findViewById(R.id.username);
        // The field starts filled with the current username.
        assertEquals("mhollis", name.getText().toString());

        // An empty name and a name beginning with a digit are both refused, the latter as
        // Util.isValidUserID would also refuse it, and no progress indicator is left showing.
        name.setText("");
        click(change, R.id.save);
        assertEquals("Please enter a Username to continue.", dialogMessage());
        name.setText("9hollis");
        click(change, R.id.save);
        assertEquals("Error: Username is invalid format.", dialogMessage());
        assertFalse(progressShowing());

        // A name that another member already holds is refused by the server, and the stored
        // username stays unchanged.
        name.setText("rtanaka");
        click(change, R.id.save);
        settle();
        assertEquals("The username rtanaka is already taken. Please choose another.", dialogMessage());
        assertEquals("mhollis", server().member("100234").get("userName").getAsString());

        // A name with a dot is accepted, and the server record takes it.
        name.setText("maggie.hollis");
        click(change, R.id.save);
        settle();
        assertEquals("Username saved successfully.", dialogMessage());
        assertEquals("maggie.hollis", server().member("100234").get("userName").getAsString());
        // Back from the change screen returns to screen 6.
        activity.onBackPressed();
        screen(activity, AccountProfileNewFragment.class);
    }

    @Test
    public void singleAccountMemberHasNoSwitchAndOneDepositOpensAtOnce() throws Exception {
        AccountMemberActivity activity = signIn("rtanaka", "Cotton#Field2");
        AccountProfileNewFragment profile = profile(activity);
        // With only one account there is no chooser: the popup marker is hidden and the header has
        // no click listener.
        assertFalse(shown(profile, R.id.layout_popup));
        assertFalse(profile.getView().findViewById(R.id.layout_header).hasOnClickListeners());
        // A single deposit opens its detail directly, skipping the list screen.
        click(profile, R.id.layout_deposits);
        settle();
        DepositsFragment deposit = screen(activity, DepositsFragment.class);
        assertEquals("Residential Deposit", text(deposit, R.id.deposittype));
        assertEquals("$150.00", text(deposit, R.id.paidamount));
        activity.onBackPressed();
        profile = screen(activity, AccountProfileNewFragment.class);
        settle();
        click(profile, R.id.layout_annual);
        screen(activity, AnnualMeetingElectionFragment.class);
        settle();
        // This member's kit delivery is already on when the screen opens.
        assertTrue(((SwitchMaterial) activity.findViewById(R.id.annual)).isChecked());
    }

    @Test
    public void averageBillingIsNotOfferedOnPrepaidAccounts() throws Exception {
        AccountMemberActivity activity = signIn("mhollis", "Pecan#Grove1");
        // This is the settings list held in the shared cache, so editing it before screen 6 opens
        // changes what that screen shows.
        List<ConfigParam> settings = MeridianAPIResponses.getInstance(activity).getGlobalConfigParams();
        // Settings without a service request menu configure the rest.
        settings.removeIf(p -> p.getKey().matches("FEATURE_FLAG_AVERAGEBILLING|SERVICE_REQUEST_MENU"));
        // With average billing forced on, the tile shows for the first account but not for the
        // third, at index 2.
        settings.add(GSON.fromJson("{\"key\":\"FEATURE_FLAG_AVERAGEBILLING\",\"value\":\"Y\"}", ConfigParam.class));
        AccountProfileNewFragment profile = profile(activity);
        assertTrue(shown(profile, R.id.layout_averagebilling));
        pickAccount(profile, 2);
        assertEquals("5001003", text(profile, R.id.account_no));
        assertFalse(shown(profile, R.id.layout_averagebilling));
        // Open when the device turns, the account popup closes.
        click(profile, R.id.layout_header);
        // recreate() rebuilds the activity as a rotation would, and idle() runs the pending work
        // before the alert is checked.
        activity.recreate();
        AppTestSupport.idle();
        assertFalse(alertShowing());
    }

    @Test
    public void accountStatusPaperlessAndUsernameRules() {
        // Each known code maps to its word, an unknown code such as X comes back unchanged, and a
        // missing status gives "".
        String[] codes = {"A", "I", "F", "P", "X"};
        String[] words = {"Active", "Inactive", "Final Billed", "Pending", "X"};
        for (int i = 0; i < codes.length; i++) {
            assertEquals(words[i], Util.getAccountStatus(GSON.fromJson("{\"accountStatus\":\"" + codes[i] + "\"}", AccountInfo.class)));
        }
        assertEquals("", Util.getAccountStatus(new AccountInfo()));

        // Paperless needs both the flag, matched without regard to case so y counts, and the
        // account number among the profile's accounts, compared as text.
        MyProfileDetails profile = GSON.fromJson("{\"accounts\":[{\"accountNumber\":5001001}]}", MyProfileDetails.class);
        List<ConfigParam> on = Arrays.asList(GSON.fromJson("[{\"key\":\"FEATURE_FLAG_PAPERLESS\",\"value\":\"y\"}]", ConfigParam[].class));
        List<ConfigParam> off = Arrays.asList(GSON.fromJson("[{\"key\":\"FEATURE_FLAG_PAPERLESS\",\"value\":\"N\"}]", ConfigParam[].class));
        assertTrue(Util.isPaperlessAvailable(on, profile, "5001001"));
        assertFalse(Util.isPaperlessAvailable(on, profile, "5001002"));
        assertFalse(Util.isPaperlessAvailable(off, profile, "5001001"));

        Util util = new Util();
        // Length bounds, traced through the pattern: one letter plus 5 to 29 more characters, so 6
        // and 30 characters pass while 5 and 31 fail; a leading digit or a space also fails.
        assertTrue(util.isValidUserID("abcdef"));
        assertTrue(util.isValidUserID("m.hollis_2@x-y"));
        assertTrue(util.isValidUserID("a" + "b".repeat(29)));
        assertFalse(util.isValidUserID("abcde"));
        assertFalse(util.isValidUserID("a" + "b".repeat(30)));
        assertFalse(util.isValidUserID("1abcdef"));
        assertFalse(util.isValidUserID("ab cdef"));
        // A date not in yyyy-MM-dd'T'HH:mm:ss form cannot be parsed, so the fallback string comes
        // back.
        assertEquals("-----", util.serviceRequestDateFormat("03/11/2025"));
    }
}
