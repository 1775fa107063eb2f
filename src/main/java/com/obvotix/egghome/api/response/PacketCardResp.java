/*
 * Lists the user's red packet cards with id, amount and expiry. The result list is null if the
 * reply omits it.
 */
package com.obvotix.egghome.api.response;

import java.util.List;

/**
 * The user's red packet cards.
 */
public class PacketCardResp extends BaseResult {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * A red packet card; expire_time is in epoch milliseconds.
     */
    public static class ResultBean {
        private int id;
        /**
         * Stored as an int, so any fraction in the reply cannot be held here.
         */
        private int amount;
        /**
         * Kept as text, so parse it with Long.parseLong before comparing it with
         * System.currentTimeMillis().
         */
        private String expire_time;

        public int getId() {
            return id;
        }

        public int getAmount() {
            return amount;
        }

        public String getExpire_time() {
            return expire_time;
        }
    }
}
