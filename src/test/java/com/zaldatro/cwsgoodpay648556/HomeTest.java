/*
 * Checks the home screen and the account screens it leads to. Each test signs in a fresh number
 * through AppTestSupport and starts screens under Robolectric. Navigation is checked through the
 * intents each screen starts, read one at a time by started(), so clicks and assertions must come
 * in the same order. homeSessionRules stops the server mid-test and restarts it in finally, since
 * later tests rely on it.
 */
package com.zaldatro.cwsgoodpay648556;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.widget.GridView;
import android.widget.Switch;
import android.widget.TextView;

import com.zaldatro.cwsgoodpay648556.activities.AddWalletActivity;
import com.zaldatro.cwsgoodpay648556.activities.BiometricAuthActivity;
import com.zaldatro.cwsgoodpay648556.activities.ComingSoonActivity;
import com.zaldatro.cwsgoodpay648556.activities.DthRechargeActivity;
import com.zaldatro.cwsgoodpay648556.activities.HomeActivity;
import com.zaldatro.cwsgoodpay648556.activities.LoginActivity;
import com.zaldatro.cwsgoodpay648556.activities.MobileRechargeActivity;
import com.zaldatro.cwsgoodpay648556.activities.PrivacySettingsActivity;
import com.zaldatro.cwsgoodpay648556.activities.ProfileSettingsActivity;
import com.zaldatro.cwsgoodpay648556.activities.ReferActivity;
import com.zaldatro.cwsgoodpay648556.activities.ReportHistoryActivity;
import com.zaldatro.cwsgoodpay648556.activities.UpiQrScannerActivity;
import com.zaldatro.cwsgoodpay648556.utils.SharedPrefManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowBiometricPrompt;

/** Jobs 6 and 12 to 17: home and the screens it opens for the account. */
public class HomeTest extends AppTestSupport {

    @Test
    public void homeShowsGridsAndOpensEachPart() throws Exception {
        signIn(newNumber());
        Activity home = start(HomeActivity.class);
        // Waiting for this toast means the profile refresh has answered, so the balance and outlet
        // below come from the server.
        awaitToast("User data refreshed successfully");
        // A new account starts at zero, shown with the rupee sign and two decimals.
        assertEquals("₹0.00", text(home.getWindow().getDecorView(), R.id.balenceText));
        assertEquals("Asha's Store", text(home.getWindow().getDecorView(), R.id.addAddressText));

        GridView recharge = home.findViewById(R.id.gridRecharge);
        assertEquals(4, recharge.getAdapter().getCount());
        assertEquals("DTH", text(recharge.getAdapter().getView(1, null, recharge), R.id.gridTitle));
        for (int grid : new int[]{R.id.gridFinancial, R.id.gridTravel, R.id.gridGovernment}) {
            assertEquals(4, ((GridView) home.findViewById(grid)).getAdapter().getCount());
        }
        // The grids are clicked by position with no view: recharge 0 and 1 open mobile and DTH
        // recharge, and travel 2 opens the coming-soon screen.
        recharge.performItemClick(null, 0, 0);
        assertEquals(MobileRechargeActivity.class.getName(), started(home).getComponent().getClassName());
        recharge.performItemClick(null, 1, 1);
        assertEquals(DthRechargeActivity.class.getName(), started(home).getComponent().getClassName());
        GridView travel = home.findViewById(R.id.gridTravel);
        travel.performItemClick(null, 2, 2);
        assertEquals(ComingSoonActivity.class.getName(), started(home).getComponent().getClassName());

        // Parallel arrays: the view at index i must open the screen at index i.
        int[] views = {R.id.nav_upi, R.id.nav_history, R.id.walletBalanceLayout, R.id.profilePic, R.id.nav_refer};
        Class<?>[] screens = {UpiQrScannerActivity.class, ReportHistoryActivity.class, AddWalletActivity.class,
                ProfileSettingsActivity.class, ReferActivity.class};
        for (int i = 0; i < views.length; i++) {
            click(home, views[i]);
            assertEquals(screens[i].getName(), started(home).getComponent().getClassName());
        }
        // On its own screen the home tab is drawn at 0.7 alpha.
        assertEquals(0.7f, home.findViewById(R.id.nav_home).getAlpha(), 0.001);

        click(home, R.id.nav_logout);
        assertEquals(LoginActivity.class.getName(), started(home).getComponent().getClassName());
        // Logout clears the saved token.
        assertNull(new SharedPrefManager(context).getToken());
    }

    @Test
    public void homeSessionRules() throws Exception {
        // No token: straight to login.
        assertTrue(next(start(HomeActivity.class)) instanceof LoginActivity);

        // A session that the server refuses: to login.
        String phone = newNumber();
        // A real session first, so the number is registered before its token is overwritten below.
        signIn(phone);
        SharedPrefManager prefs = new SharedPrefManager(context);
        // A token the server does not know makes the refresh be refused, which must send the user
        // to login within 5 s.
        prefs.saveUserData("1", "Asha Rao", "expired-token", "5", "Cached Store", "", phone, "", "", "42.5", "1");
        assertTrue(next(start(HomeActivity.class)) instanceof LoginActivity);

        // A request that fails keeps the cached data on screen.
        signInAgain(phone);
        // After a fresh sign-in restored a valid token, the cached balance is set to 42.5 for the
        // offline check.
        prefs.updateWalletBalance(42.5);
        // With the server stopped the refresh cannot connect; home must keep the cached 42.5,
        // shown as "₹42.50", and start no screen.
        StartApp.stopStandIns();
        try {
            Activity home = start(HomeActivity.class);
            settle(1000);
            assertEquals("₹42.50", text(home.getWindow().getDecorView(), R.id.balenceText));
            assertNull(shadowOf(home).getNextStartedActivity());
        } finally {
            // Restarted in finally, so the tests that follow still have a server on the same port.
            StartApp.standIns();
        }
    }

    @Test
    public void homeWithScreenLockOpensBiometricGate() throws Exception {
        signIn(newNumber());
        // With screen lock on, the first screen home starts is the biometric gate.
        new SharedPrefManager(context).saveScreenLockPreference(true);
        Activity home = start(HomeActivity.class);
        assertEquals(BiometricAuthActivity.class.getName(), started(home).getComponent().getClassName());
    }

    @Test
    public void referShowsLinkAndSharesCode() throws Exception {
        String phone = newNumber();
        signIn(phone);
        Activity refer = start(ReferActivity.class);
        settle(1000);
        assertEquals("https://payments.example/", text(refer.getWindow().getDecorView(), R.id.tvReferLink));
        click(refer, R.id.btnRefer);
        // Sharing goes through a chooser, so the share itself is the intent inside EXTRA_INTENT.
        Intent share = started(refer).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Use my referral code: GP"));
    }

    @Test
    public void profileSettingsShowUserAndOpenTheirScreens() throws Exception {
        String phone = newNumber();
        signIn(phone);
        Activity profile = start(ProfileSettingsActivity.class);
        assertEquals("Asha Rao", text(profile.getWindow().getDecorView(), R.id.tvUserName));
        assertEquals(phone, text(profile.getWindow().getDecorView(), R.id.tvUserPhone));

        click(profile, R.id.cardRefer);
        assertEquals(ReferActivity.class.getName(), started(profile).getComponent().getClassName());
        click(profile, R.id.cardPrivacySettings);
        assertEquals(PrivacySettingsActivity.class.getName(), started(profile).getComponent().getClassName());

        Switch lock = profile.findViewById(R.id.switchScreenLock);
        SharedPrefManager prefs = new SharedPrefManager(context);
        // Turning the lock on both opens the gate and saves the preference; turning it off only
        // saves it.
        lock.setChecked(true);
        assertEquals(BiometricAuthActivity.class.getName(), started(profile).getComponent().getClassName());
        assertTrue(prefs.isScreenLockEnabled());
        lock.setChecked(false);
        assertFalse(prefs.isScreenLockEnabled());

        click(profile, R.id.cardLogout);
        assertEquals(LoginActivity.class.getName(), started(profile).getComponent().getClassName());
        assertNull(prefs.getToken());
    }

    @Test
    public void privacyPolicyStylesHeadingsAndLinksSupport() throws Exception {
        Activity privacy = start(PrivacySettingsActivity.class);
        Spanned text = (Spanned) ((TextView) privacy.findViewById(R.id.privacyPolicyText)).getText();
        for (String heading : new String[]{"1. Introduction", "4. Security Measures", "7. Contact Us"}) {
            // Only the first character of each heading is checked for a bold StyleSpan.
            StyleSpan[] bold = text.getSpans(text.toString().indexOf(heading), text.toString().indexOf(heading) + 1, StyleSpan.class);
            assertEquals(Typeface.BOLD, bold[0].getStyle());
        }
        // The first link found in the whole text must be the support mail link.
        URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
        assertEquals("mailto:support@contact.example", links[0].getURL());
    }

    @Test
    public void biometricFailureKeepsGateAndSuccessRecordsMarkerAndReturns() throws Exception {
        Activity gate = start(BiometricAuthActivity.class);
        // The sensor is Robolectric's: it answers the prompt that the gate opened.
        ShadowBiometricPrompt.failCurrentSessionOnce();
        // A failed attempt must show this toast and leave the gate open.
        awaitToast("Authentication failed");
        assertFalse(gate.isFinishing());

        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        // Polls about 5 s for the gate to finish after the successful attempt.
        for (int i = 0; i < 250 && !gate.isFinishing(); i++) {
            settle(20);
        }
        assertTrue(gate.isFinishing());
        // A success leaves this marker in the preferences.
        assertEquals("biometric_data", new SharedPrefManager(context).getBiometricData());
    }

    @Test
    public void comingSoonGoesBackHome() throws Exception {
        Activity soon = start(ComingSoonActivity.class);
        click(soon, R.id.backButton);
        assertEquals(HomeActivity.class.getName(), started(soon).getComponent().getClassName());
        // The back button both starts home and finishes the coming-soon screen.
        assertTrue(soon.isFinishing());
    }

    @Test
    public void upiScannerOpensCameraView() throws Exception {
        // Camera permission is granted before the start, so the scanner shows its camera view
        // instead of asking.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity scanner = start(UpiQrScannerActivity.class);
        assertFalse(scanner.isFinishing());
        assertTrue(scanner.findViewById(com.google.zxing.client.android.R.id.zxing_barcode_scanner).isShown());
    }
}
