/*
 * Single callback that takes a PostList page together with its offset.
 */
package com.obvotix.egghome.api.view.article;

import com.obvotix.egghome.api.response.model.PostList;

public interface IArticleListView {
    void showArticleList(PostList postList, int offset);
}
