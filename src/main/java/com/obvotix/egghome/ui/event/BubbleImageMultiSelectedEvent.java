/*
 * Holds the picked image list and an optional type. The one-argument constructor leaves the type
 * null.
 */
package com.obvotix.egghome.ui.event;

import com.obvotix.egghome.bean.ImageItem;

import java.util.ArrayList;

/**
 * Carries the images picked for a bubble post or reply; the type names the screen that asked.
 */
public class BubbleImageMultiSelectedEvent {
    /**
     * The list is kept as passed, not copied, so later changes by the sender show in the event.
     */
    private ArrayList<ImageItem> imageItems;
    private String type;

    public BubbleImageMultiSelectedEvent(ArrayList<ImageItem> imageItems) {
        this.imageItems = imageItems;
    }

    public BubbleImageMultiSelectedEvent(ArrayList<ImageItem> imageItems, String type) {
        this.imageItems = imageItems;
        this.type = type;
    }

    public ArrayList<ImageItem> getImageItems() {
        return imageItems;
    }

    /**
     * Null when posted without a type.
     */
    public String getType() {
        return type;
    }
}
