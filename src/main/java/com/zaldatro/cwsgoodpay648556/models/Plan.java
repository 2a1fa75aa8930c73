/*
 * An immutable pair of price and description, shown by PlansAdapter and matched by its filter;
 * either may be null when read from JSON.
 */
package com.zaldatro.cwsgoodpay648556.models;

/**
 * A recharge plan. The price is a string, since it is copied into the amount field as it is.
 */
public class Plan {
    private String price;
    private String description;

    public Plan(String price, String description) {
        this.price = price;
        this.description = description;
    }

    public String getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }
}
