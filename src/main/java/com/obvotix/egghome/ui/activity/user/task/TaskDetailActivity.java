/*
 * Shows the details of one task and sends the user to the screen that completes it. The caller
 * passes a task type string, the presenter loads the detail for it, and showTaskDetail fills the
 * views and keeps the task's enum type. The action button then branches on that type: sign-in
 * tasks call the presenter and close when the sign-in reply arrives, while the others open another
 * screen or post a main-tab event and close right away.
 */
package com.obvotix.egghome.ui.activity.user.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvotix.egghome.R;
import com.obvotix.egghome.api.presenter.user.task.TaskDetailPresenter;
import com.obvotix.egghome.api.response.task.SignResp;
import com.obvotix.egghome.api.view.user.task.ITaskDetailView;
import com.obvotix.egghome.bean.TaskData;
import com.obvotix.egghome.ui.activity.user.invite.InviteMainActivity;
import com.obvotix.egghome.ui.activity.user.task.bubble.BubbleActivity;
import com.obvotix.egghome.ui.activity.user.wallet.ShareIncomeActivity;
import com.obvotix.egghome.ui.base.BaseMvpActivity;
import com.obvotix.egghome.ui.event.MainFragmentSelectedEvent;
import com.obvotix.egghome.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class TaskDetailActivity extends BaseMvpActivity<TaskDetailPresenter> implements ITaskDetailView {

    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_current)
    TextView tvCurrent;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.bt)
    Button bt;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Stays null until showTaskDetail runs, so button taps before the detail loads do nothing.
     */
    TaskData.TaskItemType type = null;

    public static void start(Context context, String type) {
        Intent intent = new Intent(context, TaskDetailActivity.class);
        intent.putExtra("type", type);
        // NEW_TASK lets callers start this from a context that is not an activity, such as an
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_detail;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        String typeString = getIntent().getStringExtra("type");
        // The type string is passed through unchecked; the presenter decides what it matches.
        presenter.getTaskDetail(typeString);
    }

    @Override
    public void showTaskDetail(TaskData td) {
        tvDes.setText(td.getDetail());
        bt.setText(td.getAction());
        tvTotal.setText(td.getTotal());
        tvCurrent.setText(td.getCurrent());

        // The toolbar gets its title only here, so it has none until the detail loads.
        initToolbar(mToolbar,td.getName());
        type = td.getType();
        // Only ad_content tasks show the extra text in the search line; every other type hides it.
        if(type == TaskData.TaskItemType.ad_content){
            tvSearch.setVisibility(View.VISIBLE);
            tvSearch.setText(td.getExtra());
        }else{
            tvSearch.setVisibility(View.GONE);
        }
    }

    @Override
    public void signInfo(SignResp resp) {
        if (resp.isSuccess()) {
            ToastUtil.profit(this, resp.getProfit(), "").show();
        } else {
            ToastUtil.info(this, resp.getMsg()).show();
        }
        // Closes whether or not sign-in succeeded; the toast shows the profit on success or the
        // server message on failure.
        finish();
    }

    @OnClick(R.id.bt)
    public void onViewClicked() {

    // Without this check, switching on a null enum would throw a NullPointerException.
    if(type != null)
        switch (type) {
            case intivation_code:
                InputInviteCodeActivity.start(this);
                finish();
                break;
            case appstore_good:
                PraiseActivity.start(this);
                finish();
                break;
            case intivation:
                InviteMainActivity.start(this);
                finish();
                break;
            case first_sign_in:
            case sign_in:
                // No finish here; signInfo closes the screen once the reply comes back.
                presenter.sign();
                break;
            case first_share:
            case share:
            case read:
                // Tab index 0 goes out on the EventBus, and whichever screen subscribes decides
                // what it selects.
                EventBus.getDefault().post(new MainFragmentSelectedEvent(0));
                finish();
                break;

            case ad_search:
            case ad_content:
            case ad_video:
                // These ad types and draw only close this screen, with no follow-up action.
                finish();
                break;
            case bubble:
                BubbleActivity.start(this);
                finish();
                break;
            case first_flaunt_income:
            case flaunt_income:
                ShareIncomeActivity.start(this);
                finish();
                break;
            case draw:
                finish();
                break;

            case comment:
                // Same event and tab index as the share and read cases, kept as its own case.
                EventBus.getDefault().post(new MainFragmentSelectedEvent(0));
                finish();
                break;

        }
    }

    @Override
    protected TaskDetailPresenter createPresenter() {
        return new TaskDetailPresenter(this);
    }
}
