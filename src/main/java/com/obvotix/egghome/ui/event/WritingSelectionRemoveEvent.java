/*
 * Identifies the selection to remove either by index or by View. Each constructor sets only one of
 * them, so the other stays 0 or null.
 */
package com.obvotix.egghome.ui.event;

import android.view.View;

/**
 * @Intro: 选择完成或取消
 */
public class WritingSelectionRemoveEvent {
    public int index;
    public View mView;

    public WritingSelectionRemoveEvent(int index) {
        this.index = index;
    }

    public WritingSelectionRemoveEvent(View view) {
        this.mView = view;
    }
}
