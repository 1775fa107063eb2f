/*
 * Fetches share data from the invite API and hands the ShareResp to IShareView.showShareData. The
 * request and its callback are registered together through addSubscription.
 */
package com.obvotix.egghome.api.presenter.user.invite;

import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.response.ShareResp;
import com.obvotix.egghome.api.view.user.invite.IShareView;

public class SharePresenter extends BasePresenter<IShareView> {
    public SharePresenter(IShareView view) {
        super(view);
    }

    /**
     * The request takes no arguments. Only success reaches the view.
     */
    public void getShareData() {
        BaseCallback<ShareResp> subscriber = new BaseCallback<ShareResp>() {
            @Override
            public void onNext(ShareResp shareResp) {
                mView.showShareData(shareResp);
            }
        };
        addSubscription(ApiFactory.getInviteAPI().getShareData(), subscriber);
    }


}
