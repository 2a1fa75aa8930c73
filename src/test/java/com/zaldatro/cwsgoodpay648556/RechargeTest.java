/*
 * Covers picking a number to recharge (from contacts, by typing, or from recent recharges), the
 * recharge screen with its plan list and result dialogs, the DTH form's checks, and the
 * transaction history. rechargeScreen opens RechargeDetailsActivity for a number and waits for its
 * network loads; topUp credits the wallet through the same Retrofit calls the app makes once a
 * payment completes, so balances are set without driving the payment screens. Results are checked
 * on both sides: the balance held by standIns.backend and the copy cached in SharedPrefManager.
 */
package com.zaldatro.cwsgoodpay648556;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldatro.cwsgoodpay648556.activities.DthRechargeActivity;
import com.zaldatro.cwsgoodpay648556.activities.HomeActivity;
import com.zaldatro.cwsgoodpay648556.activities.LoginActivity;
import com.zaldatro.cwsgoodpay648556.activities.MobileRechargeActivity;
import com.zaldatro.cwsgoodpay648556.activities.RechargeDetailsActivity;
import com.zaldatro.cwsgoodpay648556.activities.ReportHistoryActivity;
import com.zaldatro.cwsgoodpay648556.stubs.ContactsStub;
import com.zaldatro.cwsgoodpay648556.utils.SharedPrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 7, 8, 9 and 18: choosing a number, recharging it, DTH, and the history. */
public class RechargeTest extends AppTestSupport {

    private Activity rechargeScreen(String phone) throws Exception {
        Activity screen = start(new Intent(context, RechargeDetailsActivity.class).putExtra("phone_number", phone));
        // The 800 ms settle lets the operator lookup and plan list arrive before a test reads
        // those views.
        settle(800);
        return screen;
    }

    @Test
    public void contactOrTypedNumberOpensRechargeAndRecentRechargesFill() throws Exception {
        // Without READ_CONTACTS it is asked for, the list stays empty, and a typed number still works.
        Activity chooser = start(MobileRechargeActivity.class);
        // On first launch without READ_CONTACTS the permission is requested; the next line
        // consumes that entry from the started-activity queue so later started() calls see the
        // recharge intent.
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(chooser).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(chooser).getNextStartedActivity();
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.noRecentRechargesPlaceholder).getVisibility());
        RecyclerView contacts = chooser.findViewById(R.id.contactsRecyclerView);
        assertEquals(0, contacts.getAdapter().getItemCount());
        // A typed number that matches no contact is offered as a single "Unsaved Number" row, and
        // clicking it passes the typed digits as "phone_number".
        type(chooser, R.id.searchBar, "9899999999");
        StartApp.clickItem(contacts, 0);
        assertEquals("Unsaved Number", text(contacts.getChildAt(0), R.id.contactNameTextView));
        assertEquals("9899999999", started(chooser).getStringExtra("phone_number"));

        // Granting the permission and registering ContactsStub under the contacts authority lets
        // the next launch read one real contact row.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(ContactsStub.class, ContactsContract.AUTHORITY);
        ContactsStub.add(context.getContentResolver(), "Ravi Kumar", "+91 98100 00001");
        // Saving a recent recharge before the launch is what makes the recent list non-empty and
        // hides the placeholder.
        new SharedPrefManager(context).saveRecentRecharge(new com.zaldatro.cwsgoodpay648556.models.RecentRecharge("9899999999", "199"));
        Activity again = start(MobileRechargeActivity.class);
        contacts = again.findViewById(R.id.contactsRecyclerView);
        // Searching "ravi" matches the stored name regardless of case, and the click passes the
        // number exactly as stored, spaces and prefix included.
        type(again, R.id.searchBar, "ravi");
        StartApp.clickItem(contacts, 0);
        assertEquals("+91 98100 00001", started(again).getStringExtra("phone_number"));
        // Searching the bare digits still finds the contact stored as "+91 98100 00001", so number
        // matching looks past the prefix and spaces.
        type(again, R.id.searchBar, "9810000001");
        assertEquals("Ravi Kumar", text(contacts.getChildAt(0), R.id.contactNameTextView));

        RecyclerView recent = again.findViewById(R.id.recentRechargesRecyclerView);
        assertEquals(View.GONE, again.findViewById(R.id.noRecentRechargesPlaceholder).getVisibility());
        StartApp.clickItem(recent, 0);
        // Recent amounts are stored as plain strings ("199") and shown with a rupee sign in front.
        assertEquals("₹199", text(recent.getChildAt(0), R.id.amountTextView));
        assertEquals("9899999999", started(again).getStringExtra("phone_number"));
    }

    @Test
    public void rechargeWithPlanDebitsWalletAndGoesHome() throws Exception {
        String phone = newNumber();
        signIn(phone);
        // The wallet starts at 500; recharging 299 must leave 500 − 299 = 201 on the backend and
        // in the cached balance.
        topUp(phone, 500);
        Activity screen = rechargeScreen(phone);
        // Operator and circle come from the backend's lookup for the number, loaded during
        // rechargeScreen's settle.
        assertEquals("Operator: Airtel", text(screen.getWindow().getDecorView(), R.id.operatorTextView));
        assertEquals("Circle: Delhi", text(screen.getWindow().getDecorView(), R.id.circleTextView));

        RecyclerView plans = screen.findViewById(R.id.plansRecyclerView);
        assertEquals(3, plans.getAdapter().getItemCount());
        // Filtering on "84 days" narrows the three plans to one, and picking it copies that plan's
        // price, 719, into the amount field.
        type(screen, R.id.searchPlanEditText, "84 days");
        settle(100);
        assertEquals(1, plans.getAdapter().getItemCount());
        StartApp.clickItem(plans, 0);
        assertEquals("719", text(screen.getWindow().getDecorView(), R.id.manualAmountEditText));

        // The amount field stays editable after picking a plan, and its typed value (299), not the
        // plan price, is what gets charged.
        type(screen, R.id.manualAmountEditText, "299");
        click(screen, R.id.rechargeButton);
        Dialog dialog = awaitDialog();
        assertEquals("Recharge Successful!", text(dialog.getWindow().getDecorView(), R.id.dialogTitle));
        dialog.findViewById(R.id.positiveButton).performClick();
        assertTrue(next(screen) instanceof HomeActivity);
        assertEquals(201.0, standIns.backend.balance(phone), 0.001);
        assertEquals(201.0, Double.parseDouble(new SharedPrefManager(context).getWalletBalance()), 0.001);
        // A successful recharge is saved as the newest recent recharge for the number.
        assertEquals(phone, new SharedPrefManager(context).getRecentRecharges().get(0).getPhoneNumber());
    }

    @Test
    public void rechargeDialogRules() throws Exception {
        String phone = newNumber();
        signIn(phone);

        // Error 1: the balance does not cover the amount; Retry keeps the screen.
        Activity screen = rechargeScreen(phone);
        type(screen, R.id.manualAmountEditText, "199");
        click(screen, R.id.rechargeButton);
        Dialog failed = awaitDialog();
        assertEquals("Recharge Failed", text(failed.getWindow().getDecorView(), R.id.dialogTitle));
        assertEquals("Insufficient wallet balance: ₹0.00", text(failed.getWindow().getDecorView(), R.id.dialogMessage));
        failed.findViewById(R.id.positiveButton).performClick();
        // Retry only closes the dialog; the screen stays open for another attempt.
        assertTrue(!failed.isShowing() && !screen.isFinishing());

        // Error 2: the session ended meanwhile (a login elsewhere); Login Now goes to login.
        signInAgain(phone);
        click(screen, R.id.rechargeButton);
        settle(500);
        Dialog expired = awaitDialog();
        assertEquals("Session Expired", text(expired.getWindow().getDecorView(), R.id.dialogTitle));
        expired.findViewById(R.id.positiveButton).performClick();
        assertTrue(next(screen) instanceof LoginActivity);
    }

    @Test
    public void dthRechargeChecksInOrderThenSends() throws Exception {
        // The checks run in a fixed order (provider, then subscriber ID, then amount) and each
        // click reports only the first one that fails.
        Activity dth = start(DthRechargeActivity.class);
        type(dth, R.id.etSubscriberId, "1234567");
        type(dth, R.id.etRechargeAmount, "300");
        click(dth, R.id.btnProceedRecharge);
        awaitToast("Please select a DTH provider");

        ((Spinner) dth.findViewById(R.id.spinnerDthProviders)).setSelection(2);
        // A lone space counts as an empty subscriber ID, so the ID is trimmed before the check.
        type(dth, R.id.etSubscriberId, " ");
        type(dth, R.id.etRechargeAmount, "");
        click(dth, R.id.btnProceedRecharge);
        awaitToast("Enter Subscriber ID");
        type(dth, R.id.etSubscriberId, "1234567");
        click(dth, R.id.btnProceedRecharge);
        awaitToast("Enter recharge amount");

        type(dth, R.id.etRechargeAmount, "300");
        click(dth, R.id.btnProceedRecharge);
        // The success toast names the amount, the subscriber ID and the provider picked by index 2
        // of the spinner.
        awaitToast("DTH recharge of ₹300 for subscriber 1234567 on Tata Sky accepted");
    }

    @Test
    public void historyListsTopUpAndRechargeNewestFirst() throws Exception {
        String phone = newNumber();
        signIn(phone);
        topUp(phone, 300);
        Activity screen = rechargeScreen(phone);
        type(screen, R.id.manualAmountEditText, "199");
        click(screen, R.id.rechargeButton);
        // awaitDialog waits for the recharge to finish, so both the top-up and the recharge exist
        // before the history loads.
        awaitDialog();

        Activity history = start(ReportHistoryActivity.class);
        settle(800);
        RecyclerView list = history.findViewById(R.id.recyclerTransactions);
        // Newest first: the recharge is at index 0 and the earlier top-up at index 1.
        assertEquals(2, list.getAdapter().getItemCount());
        StartApp.clickItem(list, 0);
        assertEquals("Transaction: 🔄 Recharge", text(list.getChildAt(0), R.id.txtTransactionType));
        assertEquals("Transaction: 🏧 UPI Add Money", text(list.getChildAt(1), R.id.txtTransactionType));
    }

    @Test
    public void historyRules() throws Exception {
        start(ReportHistoryActivity.class);
        // With no session the history request is refused and the server's message is toasted; a
        // freshly signed-in number has no transactions yet.
        awaitToast("Invalid token");
        signIn(newNumber());
        start(ReportHistoryActivity.class);
        awaitToast("No transactions found");
    }

    /** Adds money the way the app does once the gateway reports the payment. */
    private void topUp(String phone, int amount) throws Exception {
        SharedPrefManager prefs = new SharedPrefManager(context);
        String auth = "Bearer " + prefs.getToken();
        // The order is created with the bearer token and user id, and its id is read from the raw
        // JSON body.
        String order = new org.json.JSONObject(com.zaldatro.cwsgoodpay648556.api.RetrofitClient.getApiService()
                .createPaymentOrder(auth, prefs.getUserId(), String.valueOf(amount)).execute().body().string())
                .getString("order_id");
        // Reporting the order as COMPLETED with the same amount is what credits the wallet; the
        // assertion confirms the credit landed.
        com.zaldatro.cwsgoodpay648556.api.RetrofitClient.getApiService()
                .updatePaymentStatus(auth, order, "COMPLETED", String.valueOf(amount), "UTR1").execute();
        assertEquals(amount, standIns.backend.balance(phone), 0.001);
    }
}
