/*
 * Body of recharge, sent along with the token header. The amount is a string, so it goes out in
 * whatever form the caller formatted it.
 */
package com.zaldatro.cwsgoodpay648556.models;

public class RechargeRequest {
    private String phone;
    private String operatorCode;
    private String circleCode;
    private String amount;

    public RechargeRequest(String phone, String operatorCode, String circleCode, String amount) {
        this.phone = phone;
        this.operatorCode = operatorCode;
        this.circleCode = circleCode;
        this.amount = amount;
    }
}
