/*
 * Callback contract that takes a BaseResult for a message count, a list of PostCategory and a list
 * of HomeTopTopicResp.
 */
package com.obvotix.egghome.api.view;

import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.HomeTopTopicResp;
import com.obvotix.egghome.api.response.model.PostCategory;

import java.util.List;

public interface IHomeView {
    void showMessageNum(BaseResult resp);

    /**
     * 获取动态的分类列表
     */
    void showCategory(List<PostCategory> list);

    /**
     * Receives the list itself, and the contract does not say whether it may be empty or null.
     */
    void showTopic(List<HomeTopTopicResp> list);

}
