/*
 * Adds nothing to Plan; getPlans declares it, so Gson builds RechargePlan objects for that call.
 */
package com.zaldatro.cwsgoodpay648556.models;

/**
 * The recharge plan under the name that RechargePlanRepository uses; it is a Plan.
 */
public class RechargePlan extends Plan {

    public RechargePlan(String price, String description) {
        super(price, description);
    }
}
