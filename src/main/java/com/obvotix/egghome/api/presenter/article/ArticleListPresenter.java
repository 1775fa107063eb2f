/*
 * Loads pages of posts either by category ID and mode or by city, and both paths deliver a
 * PostList to the same showArticleList method. The caller's type value is never sent to the
 * server; it is only echoed back alongside the result.
 */
package com.obvotix.egghome.api.presenter.article;

import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.response.model.PostList;
import com.obvotix.egghome.api.view.article.IArticleListView;

public class ArticleListPresenter extends BasePresenter<IArticleListView> {
    public ArticleListPresenter(IArticleListView view) {
        super(view);
    }

    public void getArticleList(int page, int id, final int type, String mode) {
        addSubscription(ApiFactory.getArticleAPI().getArticles(page, id, mode), new BaseCallback<PostList>() {

            @Override
            public void onNext(PostList postList) {
                mView.showArticleList(postList, type);
            }
        });
    }

    /**
     * Delivers results the same way as getArticleList, but the request is keyed by page and city.
     */
    public void getLocalArticleList(int page, String city, final int type) {
        addSubscription(ApiFactory.getArticleAPI().getLocalList(page, city), new BaseCallback<PostList>() {
            @Override
            public void onNext(PostList postList) {
                mView.showArticleList(postList, type);
            }
        });
    }
}
