/*
 * Single callback through which an implementer receives a PostList of search results.
 */
package com.obvotix.egghome.api.view.search;

import com.obvotix.egghome.api.response.model.PostList;

public interface ISearchListView {
    void onSearchSuccess(PostList data);
}
