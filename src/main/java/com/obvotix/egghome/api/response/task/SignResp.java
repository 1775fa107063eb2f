/*
 * Adds the int coin amount earned by the day's sign-in to the shared reply fields.
 */
package com.obvotix.egghome.api.response.task;

import com.obvotix.egghome.api.response.BaseResult;

/**
 * Reply to signing in for the day, with the coins earned.
 */
public class SignResp extends BaseResult {
    private int profit;

    public int getProfit() {
        return profit;
    }
}
