/*
 * Returned by ProfitAPI.upAppsStorePic with the stored picture address.
 */
package com.obvotix.egghome.api.response;

/**
 * Reply to uploading a picture, with its address.
 */
public class UploadImgResp extends BaseResult {
    private String url;

    public String getUrl() {
        return url;
    }
}
