/*
 * Wraps one BubbleAllResp.ListBean as a multi-type list row. Its type code (one to six images,
 * video or text) lets the adapter choose a layout for each post.
 */
package com.obvotix.egghome.bean.bubble;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class BubbleListItem implements MultiItemEntity {

    public static final int ONE_IMG = 1;
    public static final int TWO_IMG = 2;
    public static final int THREE_IMG = 3;
    public static final int FOUR_IMG = 4;
    public static final int FIVE_IMG = 5;
    public static final int SIX_IMG = 6;
    public static final int VIDEO=7;
    public static final int TEXT = 8;

    /**
     * There is no setter, so the type chosen at construction stays fixed for the row.
     */
    private int itemType;
    private BubbleAllResp.ListBean listBean;

    public BubbleListItem(int itemType, BubbleAllResp.ListBean listBean) {
        this.itemType = itemType;
        this.listBean = listBean;
    }

    /**
     * listBean stays null here until setListBean supplies it.
     */
    public BubbleListItem(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public BubbleAllResp.ListBean getListBean() {
        return listBean;
    }

    public void setListBean(BubbleAllResp.ListBean listBean) {
        this.listBean = listBean;
    }
}
