/*
 * Adds the coins earned by entering an invite code, as an int, to the shared reply fields.
 */
package com.obvotix.egghome.api.response.task;

import com.obvotix.egghome.api.response.BaseResult;

/**
 * Reply to entering an invite code, with the coins earned.
 */
public class InviteResp extends BaseResult {
    private int profit;

    public int getProfit() {
        return profit;
    }
}
