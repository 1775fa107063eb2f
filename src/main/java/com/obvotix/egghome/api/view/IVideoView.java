/*
 * Single callback that receives a list of PostCategory, the same type IHomeView.showCategory
 * takes.
 */
package com.obvotix.egghome.api.view;

import com.obvotix.egghome.api.response.model.PostCategory;

import java.util.List;

public interface IVideoView {
    /**
     * 获取动态的分类列表
     * @param data
     */
    void showCategory(List<PostCategory> data);
}
