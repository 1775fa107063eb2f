/*
 * Binds each search text into its own item_search_history row; BaseQuickAdapter handles the list
 * and calls convert once for each row it binds.
 */
package com.obvotix.egghome.ui.adapter.search;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvotix.egghome.R;

import java.util.List;

/**
 * Rows of earlier search texts.
 */
public class SearchHistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SearchHistoryAdapter(List<String> data) {
        super(R.layout.item_search_history, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String text) {
        helper.setText(R.id.tv_history_text, text);
    }
}
