/*
 * Checks sign-in on LoginActivity against the local back end. A correct OTP stores the session and
 * opens MainActivity, while a wrong one leaves the user logged out. An empty phone sends nothing,
 * and logout clears the session.
 */
package com.obrania;

import android.widget.TextView;

import com.obrania.Activity.LoginActivity;
import com.obrania.Activity.MainActivity;
import com.obrania.Constant.SessionSharePref;
import com.obrania.Dialog.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

import static com.obrania.AppHelper.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private LoginActivity sendOtp(String phone) {
        backend();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.btn_sendOtp).performClick();
        // Waits for both the stored OTP and a toast, so that sending has finished before the test
        // types the code.
        await(() -> backend().otp(phone) != null && ShadowToast.getTextOfLatestToast() != null);
        return login;
    }

    private void enterOtp(LoginActivity login, String otp) {
        ((TextView) login.findViewById(R.id.et_otp)).setText(otp);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void loginWithTheOtpKeepsTheStandInsUserAndOpensMain() {
        String phone = "9876543210";
        Set<Thread> running = requestThreads();
        LoginActivity login = sendOtp(phone);
        SessionSharePref session = new SessionSharePref(login);
        // The code is read from the back end's record, as a user would read it from the SMS.
        enterOtp(login, backend().otp(phone));
        await(session::isLoggedIn);
        // The profile comes from the back end's known user for this phone.
        assertEquals("Asha", session.getUserDetails().get(SessionSharePref.KEY_NAME));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        String userId = session.getUserDetails().get(SessionSharePref.KEY_USER_ID);
        // Signing in again returns the same id, because the back end keeps one user per phone.
        assertEquals(signIn(phone), userId);
        await(() -> running.containsAll(requestThreads()));
    }

    @Test
    public void aWrongOtpLeavesTheUserLoggedOutWithTheMessage() {
        LoginActivity login = sendOtp("9000000301");
        // Five digits can never match, because the back end makes four-digit codes.
        enterOtp(login, "12345");
        await(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new SessionSharePref(login).isLoggedIn());
    }

    @Test
    public void anEmptyPhoneSendsNothing() {
        backend();
        LoadingDialog.cancelLoading();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_sendOtp).performClick();
        assertEquals("Please enter your phone number", ShadowToast.getTextOfLatestToast());
        // No dialog shows that no request was started: the empty phone is refused before any
        // loading dialog appears.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void logoutFromTheMenuClearsTheSessionAndOpensLogin() {
        signIn("9000000302");
        MainActivity main = main();
        shadowOf(main).clickMenuItem(R.id.menu_logout);
        assertFalse(new SessionSharePref(main).isLoggedIn());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
