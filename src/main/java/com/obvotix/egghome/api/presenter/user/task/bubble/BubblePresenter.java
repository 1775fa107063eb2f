/*
 * Binds a BubbleView to the base presenter. It adds no requests beyond its constructor.
 */
package com.obvotix.egghome.api.presenter.user.task.bubble;

import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.view.user.task.bubble.BubbleView;

public class BubblePresenter extends BasePresenter<BubbleView> {

    public BubblePresenter(BubbleView iView) {
        super(iView);
    }
}
