/*
 * Image grid row for a multi-type list: either a NORMAL row holding an ImageItem or an ADD row.
 */
package com.obvotix.egghome.bean.bubble;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obvotix.egghome.bean.ImageItem;

public class BubbleImgListItem implements MultiItemEntity {

    public static final int NORMAL = 1;
    public static final int ADD= 2;

    private int itemType;
    private ImageItem imageItem;

    public BubbleImgListItem(int itemType, ImageItem imageItem) {
        this.itemType = itemType;
        this.imageItem = imageItem;
    }

    /**
     * Builds a row with no ImageItem, so getImageItem returns null until setImageItem is called.
     */
    public BubbleImgListItem(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public ImageItem getImageItem() {
        return imageItem;
    }

    public void setImageItem(ImageItem imageItem) {
        this.imageItem = imageItem;
    }
}
