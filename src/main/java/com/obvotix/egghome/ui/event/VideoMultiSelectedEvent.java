/*
 * Carries a picker's chosen videos as ImageItem entries. The list reference given to the
 * constructor is stored and returned as is.
 */
package com.obvotix.egghome.ui.event;

import com.obvotix.egghome.bean.ImageItem;

import java.util.ArrayList;

public class VideoMultiSelectedEvent {
    private ArrayList<ImageItem> imageItems;

    public VideoMultiSelectedEvent(ArrayList<ImageItem> imageItems) {
        this.imageItems = imageItems;
    }

    public ArrayList<ImageItem> getImageItems() {
        return imageItems;
    }
}
