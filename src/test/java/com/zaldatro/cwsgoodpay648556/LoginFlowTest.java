/*
 * Drives the sign-in journey under Robolectric: the splash screen's permission request and timed
 * hand-off, phone-number login, registration of new numbers, and OTP entry with its resend
 * cooldown. Each test builds its state with the AppTestSupport helpers (start, type, click, next,
 * signIn, newNumber) and then checks both the screens and the backend reached through standIns.
 * Tests that need a logged-out screen still call signIn first, so the number exists on the server,
 * and then clearAll wipes only the local session. The main looper is advanced explicitly with
 * idleFor, so the three-second splash delay and the thirty-second resend cooldown are checked
 * without real waiting.
 */
package com.zaldatro.cwsgoodpay648556;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zaldatro.cwsgoodpay648556.activities.HomeActivity;
import com.zaldatro.cwsgoodpay648556.activities.LoginActivity;
import com.zaldatro.cwsgoodpay648556.activities.OtpVerificationActivity;
import com.zaldatro.cwsgoodpay648556.activities.RegisterActivity;
import com.zaldatro.cwsgoodpay648556.activities.SplashActivity;
import com.zaldatro.cwsgoodpay648556.sdk.WebhookSDK;
import com.zaldatro.cwsgoodpay648556.utils.SharedPrefManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** Jobs 1, 3, 4 and 5: launch, login, registration and OTP entry. */
public class LoginFlowTest extends AppTestSupport {

    @Test
    public void launchAsksPermissionsStartsWebhookAndOpensLoginWithoutSession() throws Exception {
        // Starting the splash both requests location permission and starts the webhook, so one
        // launch covers both checks.
        Activity splash = start(SplashActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        assertTrue(WebhookSDK.isRunning());
        shadowOf(splash).getNextStartedActivity(); // the permission request
        // The splash routes on a delayed task, so right after launch nothing but the permission
        // request may be in the started-activity queue.
        assertNull("nothing opens before 3 s", shadowOf(splash).peekNextStartedActivity());

        // Advancing the main looper by exactly three seconds runs the delayed routing; with no
        // stored session it must choose login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(next(splash) instanceof LoginActivity);
    }

    @Test
    public void launchWithValidSessionOpensHome() throws Exception {
        // signIn leaves a stored session behind, which is what makes the splash choose Home here
        // instead of login.
        signIn(newNumber());
        Activity splash = start(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(next(splash) instanceof HomeActivity);
    }

    @Test
    public void loginOfRegisteredNumberOpensOtpEntry() throws Exception {
        String phone = newNumber();
        signIn(phone);
        // Clearing the local prefs keeps the number registered on the backend but removes the
        // stored token, so LoginActivity shows its form instead of jumping to Home as in
        // loginWithValidStoredTokenGoesHome.
        new SharedPrefManager(context).clearAll();
        Activity login = start(LoginActivity.class);
        type(login, R.id.etPhone, phone);
        click(login, R.id.btnSendOtp);
        Activity otp = next(login);
        assertTrue(otp instanceof OtpVerificationActivity);
        // The number travels in the "mobile_number" extra, the same key RegisterActivity and
        // OtpVerificationActivity are started with elsewhere in these tests.
        assertEquals(phone, otp.getIntent().getStringExtra("mobile_number"));
    }

    @Test
    public void loginRules() throws Exception {
        Activity login = start(LoginActivity.class);
        EditText phone = login.findViewById(R.id.etPhone);

        // Send OTP waits for ten characters, and only ten digits are sent.
        phone.setText("987654321");
        assertFalse(login.findViewById(R.id.btnSendOtp).isEnabled());
        // "98765 4321" is ten characters, so the button enables, but only nine of them are digits,
        // so the click is refused with the field error instead of a request.
        phone.setText("98765 4321");
        click(login, R.id.btnSendOtp);
        assertEquals("Enter a valid 10-digit phone number", String.valueOf(phone.getError()));

        // Error 2: an unknown number goes to registration with the number.
        String unknown = newNumber();
        phone.setText(unknown);
        click(login, R.id.btnSendOtp);
        Activity register = next(login);
        assertTrue(register instanceof RegisterActivity);
        assertEquals(unknown, register.getIntent().getStringExtra("mobile_number"));

        // Any other error shows the server's message and stays.
        phone.setText("1234567890");
        click(login, R.id.btnSendOtp);
        awaitToast("Enter a valid mobile number");
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loginWithValidStoredTokenGoesHome() throws Exception {
        signIn(newNumber());
        Activity login = start(LoginActivity.class);
        // With a valid stored token, LoginActivity routes to Home as soon as it starts and
        // finishes itself.
        assertTrue(next(login) instanceof HomeActivity);
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerNewNumberReachesOtpEntry() throws Exception {
        String phone = newNumber();
        // RegisterActivity prefills etPhone from the extra it was started with.
        Activity register = start(new Intent(context, RegisterActivity.class).putExtra("mobile_number", phone));
        assertEquals(phone, text(register.getWindow().getDecorView(), R.id.etPhone));

        // Empty required fields get errors and nothing is sent.
        click(register, R.id.btnRegister);
        assertEquals("Enter your first name", String.valueOf(((EditText) register.findViewById(R.id.etFirstName)).getError()));
        // Waiting 300 ms gives any request time to land; lastOtp still being null proves the
        // empty-field click sent nothing.
        settle(300);
        assertNull(standIns.backend.lastOtp(phone));

        type(register, R.id.etFirstName, "Asha");
        type(register, R.id.etLastName, "Rao");
        type(register, R.id.etEmail, "asha@example.com");
        click(register, R.id.btnRegister);
        Activity otp = next(register);
        assertTrue(otp instanceof OtpVerificationActivity);
        assertEquals(phone, otp.getIntent().getStringExtra("mobile_number"));
        assertTrue(register.isFinishing());
        // A successful registration makes the backend issue an OTP for the number, six characters
        // long.
        assertEquals(6, standIns.backend.lastOtp(phone).length());

        // The same number again is refused with the server's message.
        Activity again = start(new Intent(context, RegisterActivity.class).putExtra("mobile_number", phone));
        type(again, R.id.etFirstName, "Asha");
        type(again, R.id.etLastName, "Rao");
        type(again, R.id.etEmail, "asha@example.com");
        // The second registration of the same number reaches the backend, which refuses it, and
        // the refusal's message is toasted.
        click(again, R.id.btnRegister);
        awaitToast("This mobile number is already registered");
    }

    @Test
    public void verifiedOtpStoresSessionAndOpensHomeAndResendWorksAfterCooldown() throws Exception {
        String phone = newNumber();
        signIn(phone);
        new SharedPrefManager(context).clearAll();
        Activity otp = start(new Intent(context, OtpVerificationActivity.class).putExtra("mobile_number", phone));

        // The resend cooldown starts when the screen opens, so resend is off until thirty seconds
        // of looper time have passed.
        assertFalse(otp.findViewById(R.id.tvResendOtp).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(otp.findViewById(R.id.tvResendOtp).isEnabled());
        String before = standIns.backend.lastOtp(phone);
        click(otp, R.id.tvResendOtp);
        awaitToast("OTP sent successfully");
        // A resend replaces the backend's OTP for the number, and re-arms the cooldown, so resend
        // is off again right after.
        assertNotEquals(before, standIns.backend.lastOtp(phone));
        assertFalse("the cooldown starts again", otp.findViewById(R.id.tvResendOtp).isEnabled());

        // Only the latest OTP is valid; verifying it writes number, logged-in flag and token to
        // the prefs, which a fresh SharedPrefManager reads back.
        type(otp, R.id.tvOtpVerification, standIns.backend.lastOtp(phone));
        click(otp, R.id.btnVerifyOtp);
        assertTrue(next(otp) instanceof HomeActivity);
        SharedPrefManager prefs = new SharedPrefManager(context);
        assertEquals(phone, prefs.getMobileNumber());
        assertTrue(prefs.isLoggedIn());
        assertEquals(36, prefs.getToken().length());
    }

    @Test
    public void otpRules() throws Exception {
        String phone = newNumber();
        signIn(phone);
        Activity otp = start(new Intent(context, OtpVerificationActivity.class).putExtra("mobile_number", phone));
        // Only the last four digits are shown: for "9876543210", substring(6) is "3210", giving
        // "+91 XXXXXX3210".
        assertEquals("+91 XXXXXX" + phone.substring(6), text(otp.getWindow().getDecorView(), R.id.tvPhoneNumber));

        // Five characters keep Verify off, and Done sends nothing.
        EditText input = otp.findViewById(R.id.tvOtpVerification);
        input.setText("12345");
        assertFalse(otp.findViewById(R.id.btnVerifyOtp).isEnabled());
        // Done on the keyboard submits like the Verify button would, so this checks that a
        // five-character entry is not sent either way.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle(300);
        assertNull(shadowOf(otp).getNextStartedActivity());

        // A wrong OTP shows the server's message and stays.
        input.setText("000000");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        awaitToast("Invalid OTP");
        assertNull(shadowOf(otp).getNextStartedActivity());

        // A resend that can't reach the server says so.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // With the backend stopped the resend fails and shows its own failure text; the finally
        // block restarts it so later tests still have a server.
        StartApp.stopStandIns();
        try {
            click(otp, R.id.tvResendOtp);
            awaitToast("Failed to resend OTP");
        } finally {
            StartApp.standIns();
        }
    }
}
