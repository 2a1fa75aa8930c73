/*
 * Base class for the app tests. Before each test it takes the running StandIns from StartApp and
 * the Robolectric application. It offers helpers that register and sign in a number and launch
 * screens. Other helpers wait in bounded 20 ms steps for screens, intents, toasts and dialogs. The
 * waiting helpers all go through StartApp.settle, so network answers posted to the main looper
 * arrive while they poll.
 */
package com.zaldatro.cwsgoodpay648556;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.zaldatro.cwsgoodpay648556.api.RetrofitClient;
import com.zaldatro.cwsgoodpay648556.models.OtpVerificationRequest;
import com.zaldatro.cwsgoodpay648556.models.OtpVerificationResponse;
import com.zaldatro.cwsgoodpay648556.models.RegisterRequest;
import com.zaldatro.cwsgoodpay648556.stubs.StandIns;
import com.zaldatro.cwsgoodpay648556.utils.SharedPrefManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs each test against the stand-ins from stubs/, with helpers that act as a user of the app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    /**
     * Counts across every test in the JVM, so no two tests share a number.
     */
    private static int numbers;

    protected StandIns standIns;
    protected Context context;

    @Before
    public void startStandIns() throws Exception {
        // Starts a server only when none is running; otherwise the running one is reused and the
        // base-URL property set again.
        standIns = StartApp.standIns();
        context = RuntimeEnvironment.getApplication();
    }

    /** A mobile number that no test has used yet (prefix 98: Airtel, Delhi). */
    protected static String newNumber() {
        // The first call gives 98 followed by 10000001, i.e. "9810000001"; the number stays ten
        // digits until the counter passes 89,999,999.
        return String.format("98%08d", 10_000_000 + ++numbers);
    }

    /** Registers the number and signs it in as OtpVerificationActivity does; returns the token. */
    protected String signIn(String phone) throws Exception {
        // The registration's answer is not checked, so registering a number twice does not stop
        // the sign-in.
        RetrofitClient.getApiService().register(new RegisterRequest("Asha", "Rao", "asha@example.com", phone, "")).execute();
        return signInAgain(phone);
    }

    protected String signInAgain(String phone) throws Exception {
        RetrofitClient.getApiService().sendOtp(new com.zaldatro.cwsgoodpay648556.models.LoginRequest(phone)).execute();
        // The code comes from the backend's last OTP for the number; r is null when verification
        // is refused, and the next line then throws.
        OtpVerificationResponse r = RetrofitClient.getApiService()
                .verifyOtp(new OtpVerificationRequest(phone, standIns.backend.lastOtp(phone))).execute().body();
        // Saved the way the app stores a session, so screens started afterwards find the token and
        // profile.
        new SharedPrefManager(context).saveUserData(r.getUserId(), r.getName(), r.getToken(), r.getRoleId(),
                r.getOutletName(), r.getEmailAddress(), r.getMobileNumber(), r.getProfilePic(), r.getKycId(),
                r.getWalletBalance(), r.getPanStatus());
        return r.getToken();
    }

    protected static Activity start(Class<? extends Activity> type) throws Exception {
        return StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static Activity start(Intent intent) throws Exception {
        return StartApp.launch(intent);
    }

    /** The screen that the activity opens next, started; fails when none opens within 5 s. */
    protected static Activity next(Activity activity) throws Exception {
        Activity next = StartApp.next(activity, 5000);
        if (next == null) {
            throw new AssertionError(activity.getClass().getSimpleName() + " opened no screen");
        }
        return next;
    }

    /** The intent the activity started next, within 5 s, whatever it names. */
    protected static Intent started(Activity activity) throws Exception {
        // 250 rounds of 20 ms make about 5 s; each intent returned is removed, so successive calls
        // see successive starts.
        for (int i = 0; i < 250; i++) {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            StartApp.settle(20);
        }
        throw new AssertionError(activity.getClass().getSimpleName() + " started nothing");
    }

    /** Waits for answers from the network for the given time. */
    protected static void settle(long millis) throws InterruptedException {
        StartApp.settle(millis);
    }

    /** Waits up to 5 s for the latest toast to read the text. */
    protected static void awaitToast(String text) throws InterruptedException {
        // String.valueOf makes a missing toast compare as "null" rather than throw.
        for (int i = 0; i < 250 && !text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())); i++) {
            settle(20);
        }
        org.junit.Assert.assertEquals(text, String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits up to 5 s for a dialog to show. */
    protected static Dialog awaitDialog() throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                return dialog;
            }
            settle(20);
        }
        throw new AssertionError("no dialog showed");
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
