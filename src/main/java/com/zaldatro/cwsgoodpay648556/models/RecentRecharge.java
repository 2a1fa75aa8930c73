/*
 * A past recharge as kept by SharedPrefManager. MobileRechargeActivity reads only its phone
 * number, to open a new recharge.
 */
package com.zaldatro.cwsgoodpay648556.models;

public class RecentRecharge {
    private String phoneNumber;
    private String amount;

    public RecentRecharge(String phoneNumber, String amount) {
        this.phoneNumber = phoneNumber;
        this.amount = amount;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getAmount() {
        return amount;
    }
}
