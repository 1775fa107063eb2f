/*
 * Binds each TaskData to an item_task row showing the task name and award text. Finished tasks are
 * drawn disabled, and hot tasks get an icon.
 */
package com.obvotix.egghome.ui.adapter.task;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvotix.egghome.R;
import com.obvotix.egghome.bean.TaskData;

import java.util.List;

public class TaskAdapter extends BaseQuickAdapter<TaskData, BaseViewHolder> {

    private Context mContext;

    public TaskAdapter(Context context, List<TaskData> datas) {
        super(R.layout.item_task,datas);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskData task) {
        helper.setText(R.id.tv_title, task.getName());
        helper.setText(R.id.tv_desc, task.getAward_desc());

        // A finished task disables the title, the description and the row container, so
        // enabled-state styling and click handling follow isFinished. Both branches set all three
        // views because recycled rows keep the state of their last item.
        if (task.isFinished()) {
            helper.getView(R.id.tv_title).setEnabled(false);
            helper.getView(R.id.tv_desc).setEnabled(false);
            helper.getView(R.id.item).setEnabled(false);
        } else {
            helper.getView(R.id.tv_desc).setEnabled(true);
            helper.getView(R.id.tv_title).setEnabled(true);
            helper.getView(R.id.item).setEnabled(true);
        }

        if(task.isHot()) {
            helper.getView(R.id.iv_hot).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_hot).setVisibility(View.GONE);
        }
    }
}
