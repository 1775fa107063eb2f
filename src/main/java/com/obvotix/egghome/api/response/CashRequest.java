/*
 * Describes one withdrawal in the cash history. All fields are text and read-only, shown as the
 * reply gives them.
 */
package com.obvotix.egghome.api.response;

/**
 * One withdrawal request in the cash history.
 */
public class CashRequest {
    private String pay_type; //"wechat", "alipay" or another channel
    /**
     * The amount is kept as a string, so any maths needs parsing first, for example "12.50" to
     * 12.50.
     */
    private String money;
    private String msg;
    private String stateName;
    private String create_time;

    public String getPay_type() {
        return pay_type;
    }

    public String getMoney() {
        return money;
    }

    public String getMsg() {
        return msg;
    }

    public String getStateName() {
        return stateName;
    }

    public String getCreate_time() {
        return create_time;
    }
}
