/*
 * A single text value; it stays null if unset.
 */
package com.obvotix.egghome.bean.bubble;

/**
 * Posting rules shown before publishing in the community.
 */
public class WarningBean {
    private String value;

    public String getValue() {
        return value;
    }
}
