/*
 * Adds the int coin amount that an earning action gave to the shared reply fields.
 */
package com.obvotix.egghome.api.response.task;

import com.obvotix.egghome.api.response.BaseResult;

/**
 * Reply to an action that earns coins, with the amount.
 */
public class ProfitResult extends BaseResult {
    private int profit;

    public int getProfit() {
        return profit;
    }
}
