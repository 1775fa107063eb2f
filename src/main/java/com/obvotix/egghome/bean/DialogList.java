/*
 * Wraps one chat log entry for a multi-type list, pairing the entry's data with a type code that
 * tells the adapter which layout to use.
 */
package com.obvotix.egghome.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obvotix.egghome.api.response.CommunicateLogsResp;

public class DialogList implements MultiItemEntity {
    public static final int TYPE_ME_TEXT = 0;
    public static final int TYPE_ME_IMG = 1;
    public static final int TYPE_ME_PICKET = 2;
    public static final int TYPE_OTHER_TEXT = 3;
    public static final int TYPE_OTHER_IMG = 4;
    public static final int TYPE_OTHER_PICKET = 5;
    public static final int TYPE_SYS = 6;
    public static final int TYPE_IMG_ADD = 7;
    public static final int TYPE_ME_LUCKY_BAG = 8;
    public static final int TYPE_OTHER_LUCKY_BAG = 9;

    /**
     * Public as well as behind a setter, so either route can change it after construction and
     * switch the row's layout.
     */
    public int itemType;
    public CommunicateLogsResp.ListBean data;

    /**
     * Leaves itemType at 0, which equals TYPE_ME_TEXT, so the entry renders as my text until
     * setItemType assigns another code.
     */
    public DialogList(CommunicateLogsResp.ListBean data) {
        this.data = data;
    }

    public DialogList(int itemType, CommunicateLogsResp.ListBean data) {
        this.itemType = itemType;
        this.data = data;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public CommunicateLogsResp.ListBean getData() {
        return data;
    }

    public void setData(CommunicateLogsResp.ListBean data) {
        this.data = data;
    }


}
