/*
 * Describes one lucky bag offered in the market. It does not extend BaseResult, so it has no
 * success flag or message, only the name and three integer amounts.
 */
package com.obvotix.egghome.api.response;

/**
 * A lucky bag offered in the market.
 */
public class ExchangeResp {
    private String name;
    /**
     * All three amounts are ints and read 0 when absent.
     */
    private int sale_amount;
    private int current_amount;
    private int full_amount;

    public String getName() {
        return name;
    }

    public int getSale_amount() {
        return sale_amount;
    }

    public int getCurrent_amount() {
        return current_amount;
    }

    public int getFull_amount() {
        return full_amount;
    }
}
