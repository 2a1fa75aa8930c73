/*
 * Covers adding money: AddWalletActivity's checks and order creation, PaymentActivity's WebView
 * with its UPI-link handling and QR sharing, the return link handled by SplashActivity, and the
 * ApiHelper and repository calls underneath. addMoney250 is the shared entry point; the order it
 * creates is read back with getLastOrderId, and standIns.gateway.markPaid decides whether a later
 * return counts as paid. Callback-based calls are awaited by polling settle in short steps, giving
 * up after about five seconds.
 */
package com.zaldatro.cwsgoodpay648556;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.google.android.material.textfield.TextInputEditText;
import com.zaldatro.cwsgoodpay648556.activities.AddWalletActivity;
import com.zaldatro.cwsgoodpay648556.activities.HomeActivity;
import com.zaldatro.cwsgoodpay648556.activities.PaymentActivity;
import com.zaldatro.cwsgoodpay648556.activities.SplashActivity;
import com.zaldatro.cwsgoodpay648556.models.OtpVerificationResponse;
import com.zaldatro.cwsgoodpay648556.models.RechargePlan;
import com.zaldatro.cwsgoodpay648556.repository.RechargePlanRepository;
import com.zaldatro.cwsgoodpay648556.repository.UserRepository;
import com.zaldatro.cwsgoodpay648556.utils.ApiHelper;
import com.zaldatro.cwsgoodpay648556.utils.SharedPrefManager;

import org.json.JSONObject;
import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Jobs 2, 10, 11 and 20: adding money, the payment's return, the payment page and the helpers. */
public class WalletTest extends AppTestSupport {

    /** Signs the number in and adds ₹250 on AddWalletActivity; returns the intent it starts next. */
    private Intent addMoney250(String phone) throws Exception {
        signIn(phone);
        Activity wallet = start(AddWalletActivity.class);
        type(wallet, R.id.amountEditText, "250");
        click(wallet, R.id.submitButton);
        return started(wallet);
    }

    @Test
    public void addMoneyCreatesOrdersAndOpensPaymentPage() throws Exception {
        Intent page = addMoney250(newNumber());
        // The payment page URL is the base URL plus "pay/" plus the id of the order just created,
        // which SharedPrefManager keeps as the last order.
        String url = standIns.baseUrl + "pay/" + new SharedPrefManager(context).getLastOrderId();
        assertEquals(PaymentActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(url, page.getStringExtra("paymentUrl"));
        // Starting the returned intent must load that same URL into the WebView.
        assertEquals(url, shadowOf((WebView) start(page).findViewById(R.id.paymentWebView)).getLastLoadedUrl());
    }

    @Test
    public void addMoneyRulesSendNothing() throws Exception {
        signIn(newNumber());
        Activity wallet = start(AddWalletActivity.class);
        TextInputEditText amount = wallet.findViewById(R.id.amountEditText);
        click(wallet, R.id.submitButton);
        assertEquals("Amount is required", String.valueOf(amount.getError()));
        // "." is not a number and "0.5" is below the ₹10 minimum; each failure only sets the field
        // error.
        amount.setText(".");
        click(wallet, R.id.submitButton);
        assertEquals("Enter a valid amount", String.valueOf(amount.getError()));
        amount.setText("0.5");
        click(wallet, R.id.submitButton);
        assertEquals("Amount must be at least ₹10", String.valueOf(amount.getError()));
        // After a settle, no stored order and no started screen prove no request was made for any
        // of the three inputs.
        settle(500);
        assertNull(new SharedPrefManager(context).getLastOrderId());
        assertNull(shadowOf(wallet).getNextStartedActivity());
    }

    @Test
    public void paymentReturnCreditsPaidOrderOnce() throws Exception {
        String phone = newNumber();
        addMoney250(phone);
        String orderId = new SharedPrefManager(context).getLastOrderId();
        // The return arrives as a VIEW intent for the app's payment link, aimed at SplashActivity
        // as an outside app would send it.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("goodpay://payment")).setClass(context, SplashActivity.class);

        // Unpaid: nothing is credited.
        start(link);
        // Before the gateway reports payment, handling the return credits nothing.
        settle(1000);
        assertEquals(0.0, standIns.backend.balance(phone), 0.001);

        // Once the gateway marks the order paid with a UTR, the next return credits 250 and shows
        // the success popup with the new balance.
        standIns.gateway.markPaid(orderId, "UTR250");
        Activity paid = start(link);
        Dialog popup = awaitDialog();
        assertEquals("Success", text(popup.getWindow().getDecorView(), cn.pedant.SweetAlert.R.id.title_text));
        assertTrue(text(popup.getWindow().getDecorView(), cn.pedant.SweetAlert.R.id.content_text).endsWith("Wallet Balance: ₹250.0"));
        // The popup stays, and nothing else opens, until the user closes it: then Home.
        shadowOf(paid).clearNextStartedActivities(); // the permission requests and the unpaid return's Home
        // Three seconds is the splash's usual delay; the popup must hold the screen past it
        // instead of letting the splash route on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(paid.isFinishing());
        assertNull(shadowOf(paid).getNextStartedActivity());
        popup.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals(HomeActivity.class.getName(), started(paid).getComponent().getClassName());
        // Closing the popup also leaves the new balance cached as "250.0".
        assertEquals("250.0", new SharedPrefManager(context).getWalletBalance());

        // The same link again credits nothing more.
        start(link);
        settle(1000);
        // Handling the same return a third time leaves the balance at 250, so a paid order is
        // credited once only.
        assertEquals(250.0, standIns.backend.balance(phone), 0.001);
    }

    @Test
    public void paymentPageSharesItsUpiLinkAsQrCode() throws Exception {
        Activity page = start(addMoney250(newNumber()));
        WebView web = page.findViewById(R.id.paymentWebView);
        String url = web.getUrl();
        // Sharing stays off until the page has shown a UPI link; clicking anyway only toasts.
        assertFalse(page.findViewById(R.id.shareQrCodeButton).isEnabled());
        click(page, R.id.shareQrCodeButton);
        awaitToast("QR Code data not found");

        String link = StartApp.pageLink(web);
        // Tapping the page's UPI link hands it to an outside app as the intent data and keeps it
        // for the QR code, which enables sharing.
        StartApp.tapLink(web, link);
        assertEquals("the UPI app gets the link", link, started(page).getDataString());
        assertTrue(page.findViewById(R.id.shareQrCodeButton).isEnabled());
        click(page, R.id.shareQrCodeButton);
        // The share goes through a chooser whose EXTRA_INTENT carries the real share: a PNG served
        // by the app's FileProvider from images/qr_code.png in the cache, drawn 500 × 500.
        Intent qr = started(page).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", qr.getType());
        assertEquals("content://com.zaldatro.cwsgoodpay648556.fileprovider/images/qr_code.png",
                qr.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        BufferedImage saved = ImageIO.read(new File(page.getCacheDir(), "images/qr_code.png"));
        assertEquals(500, saved.getWidth());
        assertEquals(500, saved.getHeight());

        click(page, R.id.openBrowserButton);
        // Open in browser and share URL both use the page's original URL, not the UPI link.
        assertEquals(url, started(page).getDataString());
        click(page, R.id.shareUrlButton);
        assertEquals(url, ((Intent) started(page).getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void paymentPageIgnoresOtherLinks() throws Exception {
        Activity page = start(new Intent(context, PaymentActivity.class).putExtra("paymentUrl", standIns.baseUrl + "pay/GPO2"));
        WebView web = page.findViewById(R.id.paymentWebView);
        // The parameters in another order, or fewer of them, are not the UPI pattern.
        StartApp.tapLink(web, "upi://pay?pn=GoodPay&pa=goodpay@upi&am=1&cu=INR");
        shadowOf(web).getWebViewClient().onPageFinished(web, standIns.baseUrl + "pay/GPO2");
        assertFalse(page.findViewById(R.id.shareQrCodeButton).isEnabled());
    }

    /** Collects what ApiHelper hands its callback. */
    private static class Answers implements ApiHelper.ApiCallback {
        /**
         * Answers arrive in order and await removes the oldest; onFailure's prefix makes the JSON
         * parse in await throw, so a failed call fails the test there.
         */
        final List<String> answers = new ArrayList<>();
        @Override public void onSuccess(String json) { answers.add(json); }
        @Override public void onFailure(String error) { answers.add("failure: " + error); }

        JSONObject await() throws Exception {
            // Polls up to 250 × 20 ms = 5 s; if nothing came, remove(0) throws and the test fails.
            for (int i = 0; i < 250 && answers.isEmpty(); i++) {
                settle(20);
            }
            return new JSONObject(answers.remove(0));
        }
    }

    @Test
    public void apiHelperCallsReachTheBackend() throws Exception {
        String phone = newNumber();
        String token = signIn(phone);
        String userId = new SharedPrefManager(context).getUserId();
        Answers answers = new Answers();

        // The calls run in sequence on one order: created, PENDING, marked COMPLETED (crediting
        // 100), balance 100, then COMPLETED.
        ApiHelper.createPaymentOrder(userId, "100.0", token, answers);
        String orderId = answers.await().getString("order_id");
        ApiHelper.checkOrderStatus(orderId, token, answers);
        assertEquals("PENDING", answers.await().getString("payment_status"));
        ApiHelper.updatePaymentStatus(token, orderId, "COMPLETED", "100.0", "UTR100", answers);
        assertEquals(100.0, answers.await().getDouble("wallet_balance"), 0.001);
        ApiHelper.getUserWalletBalance(userId, token, answers);
        assertEquals(100.0, answers.await().getDouble("wallet_balance"), 0.001);
        ApiHelper.checkOrderStatus(orderId, token, answers);
        assertEquals("COMPLETED", answers.await().getString("payment_status"));
    }

    @Test
    public void repositoriesVerifyOtpAndListPlans() throws Exception {
        String phone = newNumber();
        signIn(phone);
        // Sending an OTP first gives the backend a current code for lastOtp to return.
        com.zaldatro.cwsgoodpay648556.api.RetrofitClient.getApiService()
                .sendOtp(new com.zaldatro.cwsgoodpay648556.models.LoginRequest(phone)).execute();
        List<Object> results = new ArrayList<>();
        // Both callbacks add to one list and may finish in any order, so results are later picked
        // out by type rather than position.
        new UserRepository().verifyOtp(phone, standIns.backend.lastOtp(phone), new Callback<OtpVerificationResponse>() {
            @Override public void onResponse(Call<OtpVerificationResponse> call, Response<OtpVerificationResponse> r) { results.add(r.body()); }
            @Override public void onFailure(Call<OtpVerificationResponse> call, Throwable t) { results.add(t); }
        });
        new RechargePlanRepository().getRechargePlans(new Callback<List<RechargePlan>>() {
            @Override public void onResponse(Call<List<RechargePlan>> call, Response<List<RechargePlan>> r) { results.add(r.body()); }
            @Override public void onFailure(Call<List<RechargePlan>> call, Throwable t) { results.add(t); }
        });
        // Waits up to 5 s for both answers; a Throwable in place of either makes the matching
        // findFirst().get() fail.
        for (int i = 0; i < 250 && results.size() < 2; i++) {
            settle(20);
        }
        OtpVerificationResponse login = (OtpVerificationResponse) results.stream()
                .filter(r -> r instanceof OtpVerificationResponse).findFirst().get();
        assertEquals(0, login.getError());
        assertEquals(phone, login.getMobileNumber());
        @SuppressWarnings("unchecked")
        List<RechargePlan> plans = (List<RechargePlan>) results.stream().filter(r -> r instanceof List).findFirst().get();
        assertEquals("199", plans.get(0).getPrice());
    }
}
