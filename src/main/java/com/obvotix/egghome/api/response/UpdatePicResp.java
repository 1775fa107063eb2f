/*
 * Returned after changing the avatar; url is null if the reply omits it.
 */
package com.obvotix.egghome.api.response;

/**
 * Reply to changing the avatar, with the new picture address.
 */
public class UpdatePicResp extends BaseResult {
    private String url;

    public String getUrl() {
        return url;
    }
}
