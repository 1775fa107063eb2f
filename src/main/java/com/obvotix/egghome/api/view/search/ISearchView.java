/*
 * Search screen callbacks: a PostList of results, a bare key string passed to onSearchPsot, and a
 * list of PostTopicName entries.
 */
package com.obvotix.egghome.api.view.search;

import com.obvotix.egghome.api.response.model.PostList;
import com.obvotix.egghome.api.response.model.PostTopicName;

import java.util.List;

public interface ISearchView {

    void onSearchSuccess(PostList postList);

    void onSearchPsot(String key);

    void onGetHotSuccess(List<PostTopicName> postTopicNameList);

}
