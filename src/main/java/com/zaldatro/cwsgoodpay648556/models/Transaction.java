/*
 * Gson fills these fields from each element of the transactions list. There are only getters, so
 * instances are read-only once parsed.
 */
package com.zaldatro.cwsgoodpay648556.models;

/**
 * One wallet transaction as the backend lists it for the history screen.
 */
public class Transaction {
    private String orderId;
    private String number;
    /**
     * The amounts are boxed Doubles, so a missing or null value stays null rather than becoming 0.
     * Unboxing such a value into a double throws.
     */
    private Double amount;
    private Double totalAmount;
    private Double commission;
    private Double charges;
    private Double openingBalance;
    private Double closingBalance;
    private String status;
    private String path;
    /**
     * Kept as text. ReportHistoryActivity orders rows by comparing these strings, newest first,
     * with nulls last.
     */
    private String createdAt;
    private String transactionType;
    private String fundType;

    public String getOrderId() {
        return orderId;
    }

    public String getNumber() {
        return number;
    }

    public Double getAmount() {
        return amount;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public Double getCommission() {
        return commission;
    }

    public Double getCharges() {
        return charges;
    }

    public Double getOpeningBalance() {
        return openingBalance;
    }

    public Double getClosingBalance() {
        return closingBalance;
    }

    public String getStatus() {
        return status;
    }

    public String getPath() {
        return path;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public String getFundType() {
        return fundType;
    }
}
