package com.prilano.emc15;

import static com.prilano.emc15.AppTestSupport.screen;
import static com.prilano.emc15.AppTestSupport.signIn;
import static com.prilano.emc15.AppTestSupport.waitUntil;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilano.emc15.fragment.AccountProfileNewFragment;
import com.prilano.emc15.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): the stub server, then the launcher under Robolectric signing in as a seeded
 * member, printing what the home and the account screen show. An example, not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void signInAndShowTheHome() throws Exception {
        AccountMemberActivity activity = signIn("mhollis", "Pecan#Grove1");
        print("Home", screen(activity, HomeFragment.class).view);
        activity.navigateToScreen(6);
        AccountProfileNewFragment account = screen(activity, AccountProfileNewFragment.class);
        waitUntil(() -> !AppTestSupport.progressShowing());
        print("Account & services (screen 6)", account.view);
    }

    private static void print(String title, View view) {
        System.out.println("== " + title);
        printTexts(view);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText().toString().replace("\n", " | "));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
