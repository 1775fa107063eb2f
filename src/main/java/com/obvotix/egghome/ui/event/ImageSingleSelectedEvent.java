/*
 * Carries one chosen image with a caller-defined type string that receivers can use to tell
 * selections apart. The type can be replaced after construction, but the image cannot.
 */
package com.obvotix.egghome.ui.event;

import com.obvotix.egghome.bean.ImageItem;

public class ImageSingleSelectedEvent {
    private ImageItem imageItem;
    private String type;

    public ImageSingleSelectedEvent(ImageItem imageItem,String type) {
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
