/*
 * Supplies the home screen with three independent server results: post categories, a message count
 * for the current user, and a list of top topics. Each method starts its own subscription through
 * BasePresenter and passes the response unchanged to the matching IHomeView method, so the calls
 * can be made, and their results can arrive, in any order.
 */
package com.obvotix.egghome.api.presenter;

import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.HomeTopTopicResp;
import com.obvotix.egghome.api.response.model.PostCategory;
import com.obvotix.egghome.api.view.IHomeView;

import java.util.List;

public class HomePresenter extends BasePresenter<IHomeView> {
    public HomePresenter(IHomeView view) {
        super(view);
    }

    public void getCategory() {
        addSubscription(ApiFactory.getAppCategoryAPI().list(), new BaseCallback<List<PostCategory>>() {
            @Override
            public void onNext(List<PostCategory> postCategories) {
                mView.showCategory(postCategories);
            }
        });
    }

    /**
     * Identifies the user by AppContext.getUuid(), which is read at call time, so the count
     * belongs to whoever is signed in when the request is made.
     */
    public void getMessageNum(){
        addSubscription(ApiFactory.getMessageAPI().num(AppContext.getUuid()), new BaseCallback<BaseResult>() {
            @Override
            public void onNext(BaseResult result) {
                mView.showMessageNum(result);
            }
        });
    }

    public void getTopic(){
        addSubscription(ApiFactory.getMessageAPI().getTopic(), new BaseCallback<List<HomeTopTopicResp>>() {
            @Override
            public void onNext(List<HomeTopTopicResp> result) {
                mView.showTopic(result);
            }
        });
    }

}
