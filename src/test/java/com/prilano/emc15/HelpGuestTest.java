/*
 * Robolectric tests of the help center and the guest menu. The help center test taps each help row
 * and checks that the page loads the right URL, that the title changes and the menu hides, and
 * that back restores the menu. The guest tests go through startLauncher, which resets the stub
 * server and the app's one-instance stores. They then follow the launcher's guest button into
 * QuickPayActivity. The last test swaps in general settings between those two steps and checks
 * which menu rows show.
 */
package com.prilano.emc15;

import static com.prilano.emc15.AppTestSupport.idle;
import static com.prilano.emc15.AppTestSupport.screen;
import static com.prilano.emc15.AppTestSupport.startLauncher;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prilano.emc15.api.MeridianAPIResponses;
import com.prilano.emc15.fragment.ContinueAsGuestFragment;
import com.prilano.emc15.fragment.ViewWebPageFragment;
import com.prilano.emc15.pojo.GeneralConfigRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpGuestTest {

    /**
     * Reads the URL the page's WebView was last told to load, through its Robolectric shadow;
     * page.view must already exist, so call it only after the fragment's view is created.
     */
    private static String loadedUrl(ViewWebPageFragment page) {
        return shadowOf((WebView) page.view.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void helpCenterOpensEachPageUnderItsTitleAndBackReturnsToTheMenu() {
        HelpCenter help = Robolectric.buildActivity(HelpCenter.class).setup().get();
        // Runs work posted to the main looper during setup, so the menu is ready before it is
        // tapped.
        idle();
        // rows, titles and urls are parallel: index i pairs a row with its title and URL. The loop
        // runs over rows.length, so a shorter titles or urls array throws out of bounds.
        int[] rows = {R.id.layout_contactwh, R.id.layout_contactwhsecurity, R.id.layout_contactwhirc,
                R.id.layout_appliancerepair, R.id.layout_energysaving, R.id.layout_treetrimming, R.id.layout_securitysystems};
        int[] titles = {R.string.contact_wh, R.string.contact_wh_security, R.string.contact_whirc,
                R.string.appliance_repair, R.string.energy_savings, R.string.tree_trimming, R.string.security_systems};
        String[] urls = {"http://www.utility-a.example/contact.html", "http://www.utility-b.example/contact.html",
                "http://www.utility-c.example/contact/",
                "https://www.utility.example/services-products/appliance-repair-recycling.html",
                "https://www.utility.example/energy-savings-rebates.html",
                "https://www.utility.example/services-products/tree-trimming/tree-services-trimming.html",
                "https://www.security.example/"};
        TextView title = help.findViewById(R.id.help_title);
        for (int i = 0; i < rows.length; i++) {
            help.findViewById(rows[i]).performClick();
            // Lets the fragment transaction the tap started commit before findFragmentById looks
            // for the page.
            idle();
            ViewWebPageFragment page = (ViewWebPageFragment) help.getSupportFragmentManager().findFragmentById(R.id.help_page);
            assertEquals(urls[i], loadedUrl(page));
            assertEquals(help.getString(titles[i]), title.getText().toString());
            assertEquals(View.GONE, help.findViewById(R.id.help_menu).getVisibility());

            // Back must remove the page and restore the menu and the help_center title, so each
            // pass of the loop starts again from the menu.
            help.onBackPressed();
            idle();
            assertEquals(null, help.getSupportFragmentManager().findFragmentById(R.id.help_page));
            assertEquals(View.VISIBLE, help.findViewById(R.id.help_menu).getVisibility());
            assertEquals(help.getString(R.string.help_center), title.getText().toString());
        }
    }

    /**
     * The guest menu as the launcher's "Continue as guest" opens it.
     */
    private static QuickPayActivity continueAsGuest(LoginActivity launcher) {
        // Robolectric records the started intent instead of launching it, so the guest activity is
        // built from that intent by hand.
        launcher.findViewById(R.id.login_guest).performClick();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(QuickPayActivity.class.getName(), next.getComponent().getClassName());
        QuickPayActivity guest = Robolectric.buildActivity(QuickPayActivity.class, next).setup().get();
        screen(guest, ContinueAsGuestFragment.class);
        return guest;
    }

    @Test
    public void guestMenuOpensQuickPayOutageMapPrivacyAndContactUs() throws Exception {
        // startLauncher returns only after the sign-in button is enabled, meaning the settings
        // replies have arrived.
        QuickPayActivity guest = continueAsGuest(startLauncher());
        for (int id : new int[]{R.id.tv_payment, R.id.layout_quickpay, R.id.tv_outage, R.id.layout_outagemap}) {
            assertEquals(View.VISIBLE, guest.findViewById(id).getVisibility());
        }
        // The guest's payment screens are not in this app: the menu stays.
        guest.findViewById(R.id.layout_quickpay).performClick();
        screen(guest, ContinueAsGuestFragment.class);

        guest.findViewById(R.id.layout_policy).performClick();
        // getNextStartedActivity consumes the intent, so the call below sees only the contact-us
        // one.
        Intent policy = shadowOf(guest).getNextStartedActivity();
        assertEquals(Privacy.class.getName(), policy.getComponent().getClassName());
        Privacy privacy = Robolectric.buildActivity(Privacy.class, policy).setup().get();
        assertEquals(privacy.getString(R.string.privacy_policy), ((TextView) privacy.findViewById(R.id.privacy_text)).getText().toString());
        guest.findViewById(R.id.layout_contactus).performClick();
        assertEquals(HelpCenter.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        guest.findViewById(R.id.layout_outagemap).performClick();
        ViewWebPageFragment map = screen(guest, ViewWebPageFragment.class);
        assertEquals("https://outages.prilano-emc.example/map", loadedUrl(map));
        // The page comes back when the device turns.
        guest.recreate();
        // Nothing is asserted after recreation; the test passes if recreate and idle finish
        // without an exception.
        idle();
    }

    @Test
    public void quickPayNeedsTheFeatureAndTheOutageMapALink() throws Exception {
        // Case 0 has QuickPay on and an empty link: quick pay shows, outage hides. Case 1 is the
        // reverse. Case 2, "{}", has neither features nor link, so both rows hide.
        String[] generals = {"{\"outageMapLink\":\"\",\"features\":{\"QuickPay\":true}}",
                "{\"outageMapLink\":\"https://map.example/\",\"features\":{\"QuickPay\":false}}", "{}"};
        boolean[][] shown = {{true, false}, {false, true}, {false, false}};
        for (int i = 0; i < generals.length; i++) {
            LoginActivity launcher = startLauncher();
            // The settings are set after startLauncher, whose reset would wipe them, and before
            // the guest screen is built, so the menu sees these settings rather than the loaded
            // ones.
            MeridianAPIResponses.getInstance(launcher).setGeneralConfigParams(new Gson().fromJson(generals[i], GeneralConfigRes.class));
            QuickPayActivity guest = continueAsGuest(launcher);
            int quickPay = shown[i][0] ? View.VISIBLE : View.GONE, outage = shown[i][1] ? View.VISIBLE : View.GONE;
            // generals[i] as the message names the case that failed.
            assertEquals(generals[i], quickPay, guest.findViewById(R.id.tv_payment).getVisibility());
            assertEquals(generals[i], quickPay, guest.findViewById(R.id.layout_quickpay).getVisibility());
            assertEquals(generals[i], outage, guest.findViewById(R.id.tv_outage).getVisibility());
            assertEquals(generals[i], outage, guest.findViewById(R.id.layout_outagemap).getVisibility());
        }
    }
}
