/*
 * Wraps the shared API service so callers can fetch the recharge plan list asynchronously, with
 * the result or error going straight to the caller's Retrofit callback.
 */
package com.zaldatro.cwsgoodpay648556.repository;

import com.zaldatro.cwsgoodpay648556.api.ApiService;
import com.zaldatro.cwsgoodpay648556.api.RetrofitClient;
import com.zaldatro.cwsgoodpay648556.models.RechargePlan;

import java.util.List;

import retrofit2.Callback;

public class RechargePlanRepository {
    private ApiService apiService;

    public RechargePlanRepository() {
        apiService = RetrofitClient.getApiService();
    }

    public void getRechargePlans(Callback<List<RechargePlan>> callback) {
        apiService.getPlans().enqueue(callback);
    }
}
