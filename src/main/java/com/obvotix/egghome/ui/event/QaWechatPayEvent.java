/*
 * Carries a WeChat prepay id in a public field set by the constructor.
 */
package com.obvotix.egghome.ui.event;

public class QaWechatPayEvent {
    public QaWechatPayEvent(String prepayId) {
        this.prepayId = prepayId;
    }

    public String prepayId;
}
