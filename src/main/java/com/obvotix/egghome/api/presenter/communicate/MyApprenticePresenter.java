/*
 * Loads the current user's apprentice and fan list, their invite summary, and a check on
 * apprentice messages, each request passing its response to IMyApprenticeView. The list and invite
 * requests identify the user with AppContext.getUuid(), and the message check sends no arguments.
 * Only the list load overrides onError, so only a failed list page produces a
 * showMyApprenticeListError call on the view.
 */
package com.obvotix.egghome.api.presenter.communicate;

import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.InviteDataResp;
import com.obvotix.egghome.api.response.UserFansListResp;
import com.obvotix.egghome.api.view.communicate.IMyApprenticeView;

public class MyApprenticePresenter extends BasePresenter<IMyApprenticeView> {
    public MyApprenticePresenter(IMyApprenticeView mView) {
        super(mView);
    }

    //获取我的徒弟粉丝列表
    public void getMyApprenticeList(int page) {
        addSubscription(
                ApiFactory.getCommunicateAPI().getMyApprenticeList(AppContext.getUuid(),page),
                new BaseCallback<UserFansListResp>() {
                    @Override
                    public void onNext(UserFansListResp response) {
                        mView.showMyApprenticeList(response);
                    }

                    @Override
                    public void onError(Throwable t){
                        mView.showMyApprenticeListError();
                    }
                }
        );
    }


    //获取师徒、欣赏信息
    public void getData() {
        // This request uses the invite API rather than the communicate API used elsewhere in this
        // class.
        addSubscription(
                ApiFactory.getInviteAPI().data(AppContext.getUuid()),
                new BaseCallback<InviteDataResp>() {
                    @Override
                    public void onNext(InviteDataResp response) {
                        mView.showData(response);
                    }
                }
        );
    }

    //查询所有带观点的徒弟信息接口
    public void checkSendAllTeachPicketMessage() {
        // No arguments are sent, and the outcome reaches the view only as the BaseResult.
        addSubscription(
                ApiFactory.getCommunicateAPI().checkSendAllTeachPicketMessage(),
                new BaseCallback<BaseResult>() {
                    @Override
                    public void onNext(BaseResult response) {
                        mView.showCheckSendAllTeachPicketMessage(response);
                    }
                }
        );
    }
}
