/*
 * Binds TopicResult items to rows built from the item_topic layout, writing each item's name into
 * the tv_type text view.
 */
package com.obvotix.egghome.ui.adapter.task.bubble;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvotix.egghome.R;
import com.obvotix.egghome.bean.bubble.TopicResult;

import java.util.List;

public class TopicListAdapter extends BaseQuickAdapter<TopicResult, BaseViewHolder> {

    public TopicListAdapter(@Nullable List<TopicResult> data) {
        super(R.layout.item_topic, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicResult item) {
        helper.setText(R.id.tv_type,item.getName());
    }
}
