/*
 * Row wrapper for a multi-type list whose type code selects the layout: one to six images, video
 * or text. The row's data is a GetDriftResult.
 */
package com.obvotix.egghome.bean.bubble;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class BubbleCommentTopListItem implements MultiItemEntity {
    public static final int ONE_IMG = 1;
    public static final int TWO_IMG = 2;
    public static final int THREE_IMG = 3;
    public static final int FOUR_IMG = 4;
    public static final int FIVE_IMG = 5;
    public static final int SIX_IMG = 6;
    public static final int VIDEO=7;
    public static final int TEXT = 8;

    private int itemType;
    private GetDriftResult listBean;

    public BubbleCommentTopListItem(int itemType, GetDriftResult listBean) {
        this.itemType = itemType;
        this.listBean = listBean;
    }

    /**
     * Leaves listBean null, so getListBean returns null for rows built this way until setListBean
     * is called.
     */
    public BubbleCommentTopListItem(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public GetDriftResult getListBean() {
        return listBean;
    }

    public void setListBean(GetDriftResult listBean) {
        this.listBean = listBean;
    }
}
