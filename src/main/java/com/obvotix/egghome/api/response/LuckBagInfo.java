/*
 * Holds a page of lucky bags as id and current amount. The list is null if the reply omits it.
 */
package com.obvotix.egghome.api.response;

import java.util.List;

/**
 * A page of lucky bags, full or not yet full.
 */
public class LuckBagInfo extends BaseResult {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One lucky bag.
     */
    public static class ListBean {
        private int id;
        /**
         * This reads 0 for a bag with nothing in it yet.
         */
        private int current_amount;

        public int getId() {
            return id;
        }

        public int getCurrent_amount() {
            return current_amount;
        }
    }
}
