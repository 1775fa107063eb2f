/*
 * Holds one withdrawal option read from a reply: its id, label, icon, remark and whether it starts
 * selected. Only getters are offered, so nothing here can change it.
 */
package com.obvotix.egghome.api.response.model;

/**
 * A withdrawal amount offered for one payout channel.
 */
public class CashCard {
    private int id;
    private String name;
    private String icon;
    private String remark;
    private boolean selected;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getRemark() {
        return remark;
    }

    public boolean isSelected() {
        return selected;
    }
}
