/*
 * Holds a transaction-list answer: an int error code, a message and a List of Transaction rows,
 * all read-only through getters.
 */
package com.zaldatro.cwsgoodpay648556.models;

import java.util.List;

public class TransactionResponse {
    private int error;
    private String message;
    private List<Transaction> data;

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public List<Transaction> getData() {
        return data;
    }
}
