/*
 * Takes a DTH provider, subscriber id and amount, checks that each is filled in, and sends them as
 * a DthRechargeRequest through the Retrofit ApiService. The server's message, or a failure text,
 * is shown as a toast. The spinner's first entry is a placeholder that processRecharge rejects by
 * exact string match. The amount is sent as trimmed text with no numeric check, so any non-empty
 * text reaches the server.
 */
package com.zaldatro.cwsgoodpay648556.activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldatro.cwsgoodpay648556.R;
import com.zaldatro.cwsgoodpay648556.api.ApiService;
import com.zaldatro.cwsgoodpay648556.api.RetrofitClient;
import com.zaldatro.cwsgoodpay648556.models.DthRechargeRequest;
import com.zaldatro.cwsgoodpay648556.models.DthRechargeResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DthRechargeActivity extends AppCompatActivity {
    private Spinner spinnerDthProviders;
    private EditText etSubscriberId, etRechargeAmount;
    private Button btnProceedRecharge;
    private ApiService apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dth_recharge);

        spinnerDthProviders = findViewById(R.id.spinnerDthProviders);
        etSubscriberId = findViewById(R.id.etSubscriberId);
        etRechargeAmount = findViewById(R.id.etRechargeAmount);
        btnProceedRecharge = findViewById(R.id.btnProceedRecharge);
        // The service is built once per activity from the shared Retrofit instance and reused for
        // every recharge tap.
        apiService = RetrofitClient.getInstance().create(ApiService.class);

        // Index 0 is the default selection and acts as the "nothing chosen" value; the chosen
        // label itself is what is sent to the server as the provider.
        String[] dthProviders = {"Select Provider", "Airtel DTH", "Tata Sky", "Dish TV", "Sun Direct", "Videocon D2H"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, dthProviders);
        spinnerDthProviders.setAdapter(adapter);

        btnProceedRecharge.setOnClickListener(v -> processRecharge());
    }

    private void processRecharge() {
        // getSelectedItem is non-null here because the adapter always holds at least the
        // placeholder entry.
        String provider = spinnerDthProviders.getSelectedItem().toString();
        String subscriberId = etSubscriberId.getText().toString().trim();
        String amount = etRechargeAmount.getText().toString().trim();

        // This string must match the first array entry exactly; if one is edited without the
        // other, the placeholder passes this check and is sent as a provider.
        if (provider.equals("Select Provider")) {
            Toast.makeText(this, "Please select a DTH provider", Toast.LENGTH_SHORT).show();
            return;
        }

        if (subscriberId.isEmpty()) {
            Toast.makeText(this, "Enter Subscriber ID", Toast.LENGTH_SHORT).show();
            return;
        }

        if (amount.isEmpty()) {
            Toast.makeText(this, "Enter recharge amount", Toast.LENGTH_SHORT).show();
            return;
        }

        // Constructor order is provider, subscriber id, amount, all as trimmed strings; for
        // example "Dish TV", "12345", "299".
        DthRechargeRequest request = new DthRechargeRequest(provider, subscriberId, amount);

        Call<DthRechargeResponse> call = apiService.dthRecharge(request);
        // enqueue runs the call in the background and delivers the callbacks later, so the button
        // stays active and repeated taps send repeated requests.
        call.enqueue(new Callback<DthRechargeResponse>() {
            @Override
            public void onResponse(Call<DthRechargeResponse> call, Response<DthRechargeResponse> response) {
                // A non-2xx status or an empty body both fall to the generic failure text; the
                // server's own error body is not shown.
                if (response.isSuccessful() && response.body() != null) {
                    Toast.makeText(DthRechargeActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(DthRechargeActivity.this, "Recharge failed", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DthRechargeResponse> call, Throwable t) {
                // Reached on network or conversion errors; if the throwable has no message, the
                // toast reads "Error: null".
                Toast.makeText(DthRechargeActivity.this, "Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
