/*
 * Returned by InviteAPI.getShareData. It has no success flag, only the share text and a list of
 * picture addresses.
 */
package com.obvotix.egghome.api.response;

import java.util.List;

/**
 * Share text and the pictures to pick from.
 */
public class ShareResp {
    private String text;
    private List<String> images;

    public String getText() {
        return text;
    }

    public List<String> getImages() {
        return images;
    }
}
