/*
 * Checks the rules beneath the screens: the capped recent-recharge list in SharedPrefManager, the
 * colour and label mapping in TransactionAdapter, and the webhook server's handling of HTTP
 * methods. bind builds a Transaction from JSON through Gson, so only the named fields are set,
 * then inflates and binds a single row without any RecyclerView; view reads a TextView out of that
 * row. send talks to the webhook over loopback.
 */
package com.zaldatro.cwsgoodpay648556;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zaldatro.cwsgoodpay648556.adapters.TransactionAdapter;
import com.zaldatro.cwsgoodpay648556.models.RecentRecharge;
import com.zaldatro.cwsgoodpay648556.models.Transaction;
import com.zaldatro.cwsgoodpay648556.sdk.WebhookSDK;
import com.zaldatro.cwsgoodpay648556.utils.SharedPrefManager;

import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** The rules under the jobs: recent recharges, the transaction labels, and the webhook (job 19). */
public class RulesTest extends AppTestSupport {

    @Test
    public void recentRechargesKeepNewestFive() {
        SharedPrefManager prefs = new SharedPrefManager(context);
        // Seven saves with amounts 100 to 700 and distinct numbers ("9800000010" for i = 1); only
        // the newest five are kept, newest first, so 700 is at index 0, 300 at index 4, and 100
        // and 200 are dropped.
        for (int i = 1; i <= 7; i++) {
            prefs.saveRecentRecharge(new RecentRecharge("98000000" + i + "0", String.valueOf(i * 100)));
        }
        List<RecentRecharge> recent = prefs.getRecentRecharges();
        assertEquals(5, recent.size());
        assertEquals("700", recent.get(0).getAmount());
        assertEquals("300", recent.get(4).getAmount());
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static RecyclerView.ViewHolder bind(String fundType, String transactionType, String status) {
        // No orderId is given in the JSON, which is why the bound row shows "Order ID: -"; amount
        // 10.5 is shown with two decimals as "₹10.50".
        Transaction transaction = new Gson().fromJson(String.format(
                "{\"amount\":10.5,\"fundType\":\"%s\",\"transactionType\":\"%s\",\"status\":\"%s\"}",
                fundType, transactionType, status), Transaction.class);
        RecyclerView.Adapter adapter = new TransactionAdapter(List.of(transaction));
        // The FrameLayout only serves as the parent for inflation; view type 0 is passed since the
        // row is bound directly.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(org.robolectric.RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        return holder;
    }

    private static TextView view(RecyclerView.ViewHolder holder, int id) {
        return holder.itemView.findViewById(id);
    }

    @Test
    public void transactionColoursAndLabels() {
        // A "Credit" row colours amount, fund type and a "Success" status green, and "Money
        // Reverse" is shown as "Money Reversed".
        RecyclerView.ViewHolder credit = bind("Credit", "Money Reverse", "Success");
        assertEquals(Color.GREEN, view(credit, R.id.txtAmount).getCurrentTextColor());
        assertEquals(Color.GREEN, view(credit, R.id.txtFundType).getCurrentTextColor());
        assertEquals("Transaction: 🔄 Money Reversed", view(credit, R.id.txtTransactionType).getText().toString());
        assertEquals(Color.GREEN, view(credit, R.id.txtStatus).getCurrentTextColor());
        assertEquals("₹10.50", view(credit, R.id.txtAmount).getText().toString());
        assertEquals("Order ID: -", view(credit, R.id.txtOrderId).getText().toString());

        // Lower-case "debit" still turns the total red, so fund type matching ignores case;
        // "Failed" is red.
        RecyclerView.ViewHolder debit = bind("debit", "Refund", "Failed");
        assertEquals(Color.RED, view(debit, R.id.txtTotalAmount).getCurrentTextColor());
        assertEquals("Transaction: 💸 Refund", view(debit, R.id.txtTransactionType).getText().toString());
        assertEquals(Color.RED, view(debit, R.id.txtStatus).getCurrentTextColor());

        // Unknown fund types are grey and unknown transaction types read "Unknown"; "Pending" is
        // amber (204, 153, 0), while an unrecognised status such as "Queued" falls back to grey.
        RecyclerView.ViewHolder other = bind("Hold", "Bonus", "Pending");
        assertEquals(Color.GRAY, view(other, R.id.txtAmount).getCurrentTextColor());
        assertEquals(Color.GRAY, view(other, R.id.txtFundType).getCurrentTextColor());
        assertEquals("Transaction: ❓ Unknown", view(other, R.id.txtTransactionType).getText().toString());
        assertEquals(Color.rgb(204, 153, 0), view(other, R.id.txtStatus).getCurrentTextColor());
        assertEquals(Color.GRAY, view(bind("Credit", "Recharge", "Queued"), R.id.txtStatus).getCurrentTextColor());
    }

    private static int send(String method) throws Exception {
        // Port 8080 on loopback is where startWebhook listens; a POST sends a form body and must
        // be answered as JSON before its status is read.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8080/").openConnection();
        connection.setRequestMethod(method);
        if (method.equals("POST")) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write("order_id=GPO1&status=COMPLETED".getBytes(StandardCharsets.UTF_8));
            }
            assertEquals("application/json", connection.getContentType());
        }
        return connection.getResponseCode();
    }

    @Test
    public void webhookAcceptsPostAndRefusesOtherMethods() throws Exception {
        // The webhook must be running first; POST is accepted with 200 and GET is refused with
        // 405.
        WebhookSDK.startWebhook();
        assertEquals(200, send("POST"));
        assertEquals(405, send("GET"));
    }
}
