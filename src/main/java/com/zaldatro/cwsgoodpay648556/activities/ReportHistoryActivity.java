/*
 * Loads the wallet history once, in onCreate, by sending the stored token to getTransactions. The
 * spinner is shown before the call and hidden first in both callbacks. A failed call, a non-2xx
 * reply or a body with a non-zero error shows a toast and sets no adapter. Otherwise the rows are
 * copied, sorted by creation time and handed to a fresh TransactionAdapter.
 */
package com.zaldatro.cwsgoodpay648556.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldatro.cwsgoodpay648556.R;
import com.zaldatro.cwsgoodpay648556.adapters.TransactionAdapter;
import com.zaldatro.cwsgoodpay648556.api.RetrofitClient;
import com.zaldatro.cwsgoodpay648556.models.Transaction;
import com.zaldatro.cwsgoodpay648556.models.TransactionResponse;
import com.zaldatro.cwsgoodpay648556.utils.SharedPrefManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in user's wallet transactions, newest first.
 */
public class ReportHistoryActivity extends AppCompatActivity {

    private static final String TAG = "ReportHistoryActivity";

    private RecyclerView recyclerTransactions;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_history);

        recyclerTransactions = findViewById(R.id.recyclerTransactions);
        progressBar = findViewById(R.id.progressBar);
        recyclerTransactions.setLayoutManager(new LinearLayoutManager(this));

        fetchTransactions();
    }

    private void fetchTransactions() {
        // The token is passed on exactly as SharedPrefManager returns it, with no prefix added.
        String token = new SharedPrefManager(this).getToken();
        progressBar.setVisibility(View.VISIBLE);

        RetrofitClient.getApiService().getTransactions(token).enqueue(new Callback<TransactionResponse>() {
            @Override
            public void onResponse(Call<TransactionResponse> call, Response<TransactionResponse> response) {
                progressBar.setVisibility(View.GONE);
                TransactionResponse body = response.body();
                if (!response.isSuccessful() || body == null || body.getError() != 0) {
                    String message = body != null ? body.getMessage() : null;
                    Toast.makeText(ReportHistoryActivity.this,
                            message != null ? message : "Failed to load transactions", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Copied into a list this screen owns before sorting. A missing data field gives
                // an empty list instead of a null.
                List<Transaction> transactions = body.getData() != null ? new ArrayList<>(body.getData()) : new ArrayList<>();
                if (transactions.isEmpty()) {
                    // Only a notice: execution continues, and an empty adapter is still set below.
                    Toast.makeText(ReportHistoryActivity.this, "No transactions found", Toast.LENGTH_SHORT).show();
                }
                // Dates come as "yyyy-MM-dd HH:mm:ss", so their text order is their time order.
                transactions.sort(Comparator.comparing(Transaction::getCreatedAt,
                        Comparator.nullsLast(Comparator.reverseOrder())));
                // After the sort, rows with no createdAt come last. List.sort is stable, so rows
                // with equal text keep the order the server sent.
                recyclerTransactions.setAdapter(new TransactionAdapter(transactions));
            }

            @Override
            public void onFailure(Call<TransactionResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Log.e(TAG, "Failed to load transactions: " + t.getMessage());
                // The exception message goes into the toast as well as the log, so the user sees
                // the raw cause.
                Toast.makeText(ReportHistoryActivity.this, "Network error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
