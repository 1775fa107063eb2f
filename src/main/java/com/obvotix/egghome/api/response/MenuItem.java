/*
 * Describes one user menu entry. Type decides whether href is loaded as a page or names a screen,
 * while tips, num and add_gap shape how the entry is drawn.
 */
package com.obvotix.egghome.api.response;

/**
 * An entry of the user menu; type "web" opens href as a page, "app" names a screen.
 */
public class MenuItem {
    private String name;
    private String icon;
    /**
     * Only read as a page address when type is "web".
     */
    private String href;
    private String type;
    private String tips;
    private int num; //unread count shown as a badge
    private boolean add_gap; //a gap is drawn above the entry

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getHref() {
        return href;
    }

    public String getType() {
        return type;
    }

    public String getTips() {
        return tips;
    }

    public int getNum() {
        return num;
    }

    /**
     * This is the only setter, so the badge count is the one value the client can change after
     * loading, for example set to 0 once read.
     */
    public void setNum(int num) {
        this.num = num;
    }

    public boolean isAdd_gap() {
        return add_gap;
    }
}
