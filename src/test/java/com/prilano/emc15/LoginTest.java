package com.prilano.emc15;

import static com.prilano.emc15.AppTestSupport.dialogMessage;
import static com.prilano.emc15.AppTestSupport.signIn;
import static com.prilano.emc15.AppTestSupport.startLauncher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.prilano.emc15.api.MeridianAPIResponses;
import com.prilano.emc15.app_data.PaymentData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void signInStoresWhatTheScreensRead() throws Exception {
        AccountMemberActivity activity = signIn("rtanaka", "Cotton#Field2");
        MeridianAPIResponses responses = MeridianAPIResponses.getInstance(activity);
        assertEquals(Long.valueOf(100871), responses.getAuthDetl().getMemberNumber());
        assertEquals(Long.valueOf(6002001), responses.getAccountInfo().getAccountNumber());
        assertEquals(responses.getAccountInfo(), responses.getAccountInfoDetlList().get(6002001L));
        assertEquals("6002001", responses.getCustomerAccountRes().getCustomerAccounts().get(0).getAccountNumber());
        assertEquals(Long.valueOf(100871), responses.getMyProfileDetails().getMemberNumber());
        assertEquals(1, PaymentData.getInstance().getPayAccountNumbers().size());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStays() throws Exception {
        assertNull(signIn("rtanaka", "wrong"));
        assertEquals("Invalid user name or password.", dialogMessage());
    }

    @Test
    public void guestOpensTheGuestMenu() throws Exception {
        LoginActivity launcher = startLauncher();
        launcher.findViewById(R.id.login_guest).performClick();
        assertEquals(QuickPayActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}
