/*
 * Reads and clears the user's browsing history through the post-user-history API. Each call sends
 * the AppContext uuid with either a page number or a list of post codes. Results go to
 * showHistoryList and showDeleteHistory.
 */
package com.obvotix.egghome.api.presenter.user.setting;

import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.PostHistoryResp;
import com.obvotix.egghome.api.view.user.setting.IPostUserHistoryView;

import java.util.List;

public class PostUserHistoryPresenter extends BasePresenter<IPostUserHistoryView> {
    public PostUserHistoryPresenter(IPostUserHistoryView view) {
        super(view);
    }

    /**
     * There is no onError override, so a failed page load is handled by BaseCallback's default.
     */
    public void getHistoryList(int page){
        addSubscription(ApiFactory.getPostUserHistoryAPI().list(AppContext.getUuid(), page), new BaseCallback<PostHistoryResp>() {
            @Override
            public void onNext(PostHistoryResp resp) {
                mView.showHistoryList(resp);
            }
        });
    }

    /**
     * 删除浏览记录
     */
    public void delete(List<String> postCodes){
        // A null or empty list returns before any request is made, so showDeleteHistory is not
        // called; for example, delete(new ArrayList<>()) does nothing.
        if(postCodes==null||postCodes.isEmpty()){
            return;
        }
        addSubscription(ApiFactory.getPostUserHistoryAPI().delete(AppContext.getUuid(), postCodes), new BaseCallback<BaseResult>() {
            @Override
            public void onNext(BaseResult result) {
                mView.showDeleteHistory(result);
            }
        });
    }
}
