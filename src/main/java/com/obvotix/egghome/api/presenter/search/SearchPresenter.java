/*
 * Serves a search screen: it loads hot topic names, runs free-text and per-topic article searches,
 * and fetches a search address string. Each request is registered through addSubscription with a
 * callback that forwards the result to ISearchView. search and searchHot both report through
 * onSearchSuccess, so the view handles results from either path the same way.
 */
package com.obvotix.egghome.api.presenter.search;

import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BaseCallback;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.api.response.model.PostList;
import com.obvotix.egghome.api.response.model.PostTopicName;
import com.obvotix.egghome.api.view.search.ISearchView;

import java.util.List;

public class SearchPresenter extends BasePresenter<ISearchView> {
    public SearchPresenter(ISearchView view) {
        super(view);
    }

    public void getHotList() {
        BaseCallback<List<PostTopicName>> subscriber = new BaseCallback<List<PostTopicName>>() {
            @Override
            public void onNext(List<PostTopicName> postTopicNames) {
                mView.onGetHotSuccess(postTopicNames);
            }
        };

        // Asks for a fixed count of 10 topic names; the view cannot choose the count.
        addSubscription(ApiFactory.getArticleAPI().topicNames(10), subscriber);
    }

    public void search(String key, int page) {
        BaseCallback<PostList> subscriber = new BaseCallback<PostList>() {
            @Override
            public void onNext(PostList postList) {
                mView.onSearchSuccess(postList);
            }
        };

        // Passes an empty type, unlike SearchListPresenter, which supplies one.
        addSubscription(ApiFactory.getArticleAPI().search("", key, page), subscriber);
    }

    public void searchHot(int topicId, int page) {
        BaseCallback<PostList> subscriber = new BaseCallback<PostList>() {
            @Override
            public void onNext(PostList postList) {
                mView.onSearchSuccess(postList);
            }
        };

        // Adds the value of AppContext.getUuid() to the topic search, which the plain key search
        // does not send.
        addSubscription(ApiFactory.getArticleAPI().topicSearch(topicId, AppContext.getUuid(), page), subscriber);
    }

    public void smsearch() {
        BaseCallback<String> subscriber = new BaseCallback<String>() {
            @Override
            public void onNext(String searchUrl) {
                // The received string goes to onSearchPsot unchanged.
                mView.onSearchPsot(searchUrl);
            }
        };

        addSubscription(ApiFactory.getArticleAPI().getsmsearch(), subscriber);
    }
}
