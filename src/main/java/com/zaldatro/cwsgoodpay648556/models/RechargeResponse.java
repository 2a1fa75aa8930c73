/*
 * Reply to recharge. walletBalance is a primitive double, so a missing key reads as 0.0.
 */
package com.zaldatro.cwsgoodpay648556.models;

public class RechargeResponse {
    private int error;
    private String message;
    private double walletBalance;

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public double getWalletBalance() {
        return walletBalance;
    }
}
