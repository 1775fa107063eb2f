/*
 * Lists and deletes the current user's post comments through the comment API, with each call keyed
 * by the AppContext uuid. A loaded page goes to showCommentList, a failed one to
 * showCommentListError, and deletion results go to showDelete.
 */
package com.obvotix.egghome.api.presenter.user.setting;

import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.UserPostCommentResp;
import com.obvotix.egghome.api.view.user.setting.IUserCommentView;

public class UserCommentPresenter extends BasePresenter<IUserCommentView> {
    public UserCommentPresenter(IUserCommentView view) {
        super(view);
    }
    public void getCommentList(int page){
        addSubscription(ApiFactory.getCommentAPI().mylist(AppContext.getUuid(),page), new BaseCallback<UserPostCommentResp>() {
            @Override
            public void onNext(UserPostCommentResp resp) {
                mView.showCommentList(resp);
            }

            @Override
            public void onError(Throwable e) {
                mView.showCommentListError();
            }
        });
    }
    /**
     * id is a boxed Long passed to the API as given. Only success is reported to the view;
     * failures use BaseCallback's default handling.
     */
    public void deleteComment(Long id){
        addSubscription(ApiFactory.getCommentAPI().delete(AppContext.getUuid(),id), new BaseCallback<BaseResult>() {
            @Override
            public void onNext(BaseResult baseResult) {
                mView.showDelete(baseResult);
            }
        });
    }

}
