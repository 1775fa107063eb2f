/*
 * Holds one coin history entry: the int amount added, a digest text and the creation time as text.
 */
package com.obvotix.egghome.api.response.model;

/**
 * One entry of the coin history.
 */
public class ProfitDetail {
    private int add_money;
    private String digest;
    private String create_time_str;

    public int getAdd_money() {
        return add_money;
    }

    public String getDigest() {
        return digest;
    }

    public String getCreate_time_str() {
        return create_time_str;
    }
}
