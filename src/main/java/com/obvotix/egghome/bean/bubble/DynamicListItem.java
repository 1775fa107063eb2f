/*
 * Wraps one DynamicAllResp.ListBean as a row in a multi-type activity list. The type code
 * separates published bubbles (by image count, video or text) from bubble and article comments and
 * replies.
 */
package com.obvotix.egghome.bean.bubble;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DynamicListItem implements MultiItemEntity {
    public static final int BUBBLE_PUBLISH_ONE_IMG = 1;
    public static final int BUBBLE_PUBLISH_TWO_IMG = 2;
    public static final int BUBBLE_PUBLISH_THREE_IMG = 3;
    public static final int BUBBLE_PUBLISH_FOUR_IMG = 4;
    public static final int BUBBLE_PUBLISH_FIVE_IMG = 5;
    public static final int BUBBLE_PUBLISH_SIX_IMG = 6;
    public static final int BUBBLE_PUBLISH_VIDEO=7;
    public static final int BUBBLE_PUBLISH_TEXT = 8;
    public static final int BUBBLE_COMMENT = 9;
    public static final int ARTICLE_COMMENT = 10;
    public static final int BUBBLE_REPLY = 11;
    public static final int ARTICLE_REPLY = 12;


    /**
     * Both fields are set only by the constructor and have no setters, so a row's type and data
     * reference are fixed once it is built.
     */
    private int itemType;
    private DynamicAllResp.ListBean listBean;

    public DynamicListItem(int itemType, DynamicAllResp.ListBean listBean) {
        this.itemType = itemType;
        this.listBean = listBean;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public DynamicAllResp.ListBean getListBean() {
        return listBean;
    }
}
