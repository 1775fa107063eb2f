/*
 * Carries one chosen video as an ImageItem with a caller-defined type string that receivers use to
 * tell selections apart. Only the type can be changed after construction.
 */
package com.obvotix.egghome.ui.event;

import com.obvotix.egghome.bean.ImageItem;

public class VideoSingleSelectedEvent {
    private ImageItem imageItem;
    private String type;

    public VideoSingleSelectedEvent(ImageItem imageItem,String type) {
        this.imageItem = imageItem;
        this.type = type;
    }

    public ImageItem getImageItem() {
        return imageItem;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
