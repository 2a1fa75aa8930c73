/*
 * Request body for dthRecharge. With no getters, Gson reads the three fields directly and uses
 * their names as JSON keys.
 */
package com.zaldatro.cwsgoodpay648556.models;

public class DthRechargeRequest {
    private String provider;
    private String subscriberId;
    private String amount;

    public DthRechargeRequest(String provider, String subscriberId, String amount) {
        this.provider = provider;
        this.subscriberId = subscriberId;
        this.amount = amount;
    }
}
