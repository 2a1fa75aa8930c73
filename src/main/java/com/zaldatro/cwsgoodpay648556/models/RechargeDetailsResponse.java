/*
 * Reply to getRechargeDetails: an error code and message, the operator and state with their codes,
 * and the offers as Plans. When the reply omits the offers key, offers is null, not an empty list,
 * and a missing error reads as 0.
 */
package com.zaldatro.cwsgoodpay648556.models;

import java.util.List;

public class RechargeDetailsResponse {
    private int error;
    private String message;
    private String operator;
    private String state;
    private String operatorCode;
    private String stateCode;
    private List<Plan> offers;

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public String getOperator() {
        return operator;
    }

    public String getState() {
        return state;
    }

    public String getOperatorCode() {
        return operatorCode;
    }

    public String getStateCode() {
        return stateCode;
    }

    public List<Plan> getOffers() {
        return offers;
    }
}
