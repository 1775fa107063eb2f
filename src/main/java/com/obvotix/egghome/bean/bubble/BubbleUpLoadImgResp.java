package com.obvotix.egghome.bean.bubble;

import com.obvotix.egghome.api.response.BaseResult;

/**
 * Reply to registering an uploaded picture, with the id it was given.
 */
public class BubbleUpLoadImgResp extends BaseResult {
    private ImageBean image;

    public ImageBean getImage() {
        return image;
    }

    /**
     * The registered picture.
     */
    public static class ImageBean {
        private String id;

        public String getId() {
            return id;
        }
    }
}
