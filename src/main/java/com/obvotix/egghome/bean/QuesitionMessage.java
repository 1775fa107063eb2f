/*
 * Wraps one question-thread message for a multi-type list, pairing it with a type code that
 * separates my side from the other side and text from image.
 */
package com.obvotix.egghome.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obvotix.egghome.api.response.QuesitionMessageResp;

public class QuesitionMessage implements MultiItemEntity {
    public static final int TYPE_TEXT_ME = 0;
    public static final int TYPE_TEXT_OTHER = 1;
    public static final int TYPE_IMAGE_ME = 2;
    public static final int TYPE_IMAGE_OTHER = 3;

    public int itemType;
    public QuesitionMessageResp.Message message;

    /**
     * itemType stays 0, which is TYPE_TEXT_ME, until setItemType assigns another code.
     */
    public QuesitionMessage(QuesitionMessageResp.Message message) {
        this.message = message;
    }

    public QuesitionMessage(int itemType, QuesitionMessageResp.Message message) {
        this.itemType = itemType;
        this.message = message;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public QuesitionMessageResp.Message getMessage() {
        return message;
    }

    public void setMessage(QuesitionMessageResp.Message message) {
        this.message = message;
    }

    /**
     * Lets the type be set after construction, since the one-argument constructor does not set it.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
