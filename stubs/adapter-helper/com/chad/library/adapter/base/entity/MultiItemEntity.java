/* Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): the item of a multi-type adapter. */
package com.chad.library.adapter.base.entity;

/**
 * An item that tells BaseMultiItemQuickAdapter which of its layouts shows it.
 */
public interface MultiItemEntity {
    int getItemType();
}
