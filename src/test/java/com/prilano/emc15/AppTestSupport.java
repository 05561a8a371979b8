package com.prilano.emc15;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.prilano.emc15.api.MeridianAPIResponses;
import com.prilano.emc15.app_data.PaymentData;
import com.prilano.emc15.stub.MemberApiServer;
import com.prilano.emc15.util.DraftInputSingleton;
import com.prilano.emc15.util.NavigationConfig;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the member API stand-in on the port of the app's base URL (started once,
 * reset to its seed for each sign-in), signing in through the launcher, and waiting for replies.
 */
public final class AppTestSupport {

    private static MemberApiServer server;

    private AppTestSupport() {
    }

    /**
     * The stand-in server, as it is now (startLauncher resets it to its seed data); started anew
     * when a test has stopped it.
     */
    public static synchronized MemberApiServer server() throws Exception {
        String baseUrl = RuntimeEnvironment.getApplication().getString(R.string.api_base_url);
        server = MemberApiServer.start(Uri.parse(baseUrl).getPort());
        return server;
    }

    /**
     * Runs the main looper until the condition holds, while the replies come in off the main thread.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Forgets what an earlier test left in the app's one-instance stores.
     */
    public static void resetAppState() throws Exception {
        for (Class<?> store : new Class<?>[]{MeridianAPIResponses.class, NavigationConfig.class,
                DraftInputSingleton.class, PaymentData.class}) {
            Field instance = store.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /**
     * The launcher, once its settings replies have arrived; the server and the app start afresh.
     */
    public static LoginActivity startLauncher() throws Exception {
        server().reset();
        resetAppState();
        final LoginActivity launcher = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitUntil(() -> launcher.findViewById(R.id.login_sign_in).isEnabled());
        return launcher;
    }

    /**
     * Signs in through the launcher and returns the activity it opens, on its home; null when the
     * sign-in was refused.
     */
    public static AccountMemberActivity signIn(String userName, String password) throws Exception {
        LoginActivity launcher = startLauncher();
        ((EditText) launcher.findViewById(R.id.login_username)).setText(userName);
        ((EditText) launcher.findViewById(R.id.login_password)).setText(password);
        launcher.findViewById(R.id.login_sign_in).performClick();
        waitUntil(() -> shadowOf(launcher).peekNextStartedActivity() != null || alertShowing());
        Intent next = shadowOf(launcher).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        assertEquals(AccountMemberActivity.class.getName(), next.getComponent().getClassName());
        AccountMemberActivity activity = Robolectric.buildActivity(AccountMemberActivity.class, next).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The screen the activity shows.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T screen(AppCompatActivity activity, Class<T> type) {
        idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue("shows " + (fragment == null ? null : fragment.getClass().getSimpleName()), type.isInstance(fragment));
        return (T) fragment;
    }

    public static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /**
     * Taps the view of the screen and runs what the tap posted.
     */
    public static void click(Fragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
        idle();
    }

    /**
     * Picks the account at that position in the account popup, which the screen's header opens, and
     * waits for its reply.
     */
    public static void pickAccount(Fragment fragment, int position) {
        click(fragment, R.id.layout_header);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(position);
        waitUntil(() -> !progressShowing());
    }

    /**
     * Whether a progress dialog shows: a reply is awaited.
     */
    public static boolean progressShowing() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog instanceof ProgressDialog && dialog.isShowing();
    }

    /**
     * Whether a message dialog (not a progress one) shows.
     */
    public static boolean alertShowing() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && !(dialog instanceof ProgressDialog) && dialog.isShowing();
    }

    /**
     * The message of the dialog shown last.
     */
    public static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }
}
