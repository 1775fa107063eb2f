/*
 * Shows hot topics: each PostTopicName fills one item_search_hot row, and the only view it binds
 * is the title text, taken from the topic's name.
 */
package com.obvotix.egghome.ui.adapter.search;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.response.model.PostTopicName;

import java.util.List;

public class SearchHotAdapter extends BaseQuickAdapter<PostTopicName, BaseViewHolder> {

    public SearchHotAdapter(List<PostTopicName> data) {
        super(R.layout.item_search_hot, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PostTopicName posts) {
        helper.setText(R.id.tv_hot_title,posts.getName());
    }
}
