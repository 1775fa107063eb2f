/*
 * Runs an article search filtered by type and hands the resulting PostList to
 * ISearchListView.onSearchSuccess. The request and its callback are registered together through
 * addSubscription.
 */
package com.obvotix.egghome.api.presenter.search;

import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.response.model.PostList;
import com.obvotix.egghome.api.view.search.ISearchListView;

public class SearchListPresenter extends BasePresenter<ISearchListView> {
    public SearchListPresenter(ISearchListView view) {
        super(view);
    }

    /**
     * type, key and page go to the article API unchanged. Only onNext is overridden, so a failure
     * makes no view call here.
     */
    public void search(String type, String key, int page) {
        BaseCallback<PostList> subscriber = new BaseCallback<PostList>() {
            @Override
            public void onNext(PostList postList) {
                mView.onSearchSuccess(postList);
            }
        };

        addSubscription(ApiFactory.getArticleAPI().search(type, key, page), subscriber);
    }
}
