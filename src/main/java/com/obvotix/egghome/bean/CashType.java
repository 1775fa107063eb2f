/*
 * Holds one payout channel choice: its icon, label text and whether it starts selected, none of
 * which can be changed here.
 */
package com.obvotix.egghome.bean;

/**
 * A payout channel the user can pick.
 */
public class CashType {
    private String icon;
    private String text;
    private boolean selected;

    public String getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }

    public boolean isSelected() {
        return selected;
    }
}
