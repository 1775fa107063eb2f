/*
 * Shows the signed-in user's tasks in three three-column grids (daily, timed and newbie) and opens
 * a different screen for each task type that is tapped. Task data comes from FindPresenter, which
 * calls showTaskInfoResp back through IFindView. The grids are only built once the user is logged
 * in, either in setupViews or when a "logined" UserViewChangeEvent arrives. The task list is
 * fetched again on every resume, when a TabSelectEvent carries position 2, and after login. The
 * fragment stays registered on the default EventBus from setupViews until onDestroy.
 */
package com.obvotix.egghome.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.presenter.FindPresenter;
import com.obvotix.egghome.api.response.task.TaskInfoResp;
import com.obvotix.egghome.api.view.IFindView;
import com.obvotix.egghome.bean.TaskData;
import com.obvotix.egghome.ui.activity.communicate.LuckyBagActivity;
import com.obvotix.egghome.ui.activity.communicate.PacketCardListActivity;
import com.obvotix.egghome.ui.activity.user.WebViewActivity;
import com.obvotix.egghome.ui.activity.user.invite.InviteMainActivity;
import com.obvotix.egghome.ui.activity.user.login.LoginActivity;
import com.obvotix.egghome.ui.activity.user.setting.PhoneAddActivity;
import com.obvotix.egghome.ui.activity.user.task.TaskDetailActivity;
import com.obvotix.egghome.ui.adapter.task.TaskAdapter;
import com.obvotix.egghome.ui.base.BaseMvpFragment;
import com.obvotix.egghome.ui.event.MainFragmentSelectedEvent;
import com.obvotix.egghome.ui.event.TabSelectEvent;
import com.obvotix.egghome.ui.event.UserViewChangeEvent;
import com.obvotix.egghome.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindFragment extends BaseMvpFragment<FindPresenter> implements IFindView {

    @BindView(R.id.rec_task_day)
    RecyclerView recTaskDay;
    @BindView(R.id.rec_task_time)
    RecyclerView recTaskTime;
    @BindView(R.id.ll_task_time)
    LinearLayout llTaskTime;
    @BindView(R.id.rec_task_new)
    RecyclerView recTaskNew;
    private TaskAdapter dayTaskAdapter;
    private TaskAdapter timeTaskAdapter;
    private TaskAdapter newTaskAdapter;
    /**
     * Empty starting lists for the adapters; showTaskInfoResp swaps in the response lists through
     * setNewData instead of filling these.
     */
    private List<TaskData> dayList = new ArrayList<>();
    private List<TaskData> timeList = new ArrayList<>();
    private List<TaskData> newList = new ArrayList<>();

    public static FindFragment newInstance() {
        FindFragment fragment = new FindFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find;
    }

    @Override
    protected void setupViews(View view, Bundle savedInstanceState) {
        // EventBus rejects a second register of the same subscriber, so the check keeps a repeated
        // setupViews from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Without a login the grids and adapters are not built here; they are created later by
        // onEventPost when the login event arrives.
        if (!AppContext.isUserLogedin()) {
            goToLogin();
        } else {
            intRec();
            presenter.getTaskInfo();
        }
    }

    /**
     * Each call creates fresh adapters and layout managers, so a second call (for example after
     * logging in again) replaces the previous ones.
     */
    private void intRec() {
        GridLayoutManager layoutManagerDay = new GridLayoutManager(getActivity(), 3);
        recTaskDay.setLayoutManager(layoutManagerDay);
        // Nested scrolling is turned off on each grid, so the grid does not take part in a
        // parent's nested scrolling.
        recTaskDay.setNestedScrollingEnabled(false);
        dayTaskAdapter = new TaskAdapter(getActivity(), dayList);
        recTaskDay.setAdapter(dayTaskAdapter);

        GridLayoutManager layoutManagerTime = new GridLayoutManager(getActivity(), 3);
        recTaskTime.setLayoutManager(layoutManagerTime);
        recTaskTime.setNestedScrollingEnabled(false);
        timeTaskAdapter = new TaskAdapter(getActivity(), timeList);
        recTaskTime.setAdapter(timeTaskAdapter);

        GridLayoutManager layoutManagerNew = new GridLayoutManager(getActivity(), 3);
        recTaskNew.setLayoutManager(layoutManagerNew);
        recTaskNew.setNestedScrollingEnabled(false);
        newTaskAdapter = new TaskAdapter(getActivity(), newList);
        recTaskNew.setAdapter(newTaskAdapter);

        // The item is read from the adapter's current data, because setNewData replaces the list
        // the adapter was built with.
        dayTaskAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (null != dayTaskAdapter.getData() && dayTaskAdapter.getData().size() > 0) {
                    dealClick(dayTaskAdapter.getData().get(position).getType());
                }
            }
        });

        timeTaskAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (null != timeTaskAdapter.getData() && timeTaskAdapter.getData().size() > 0) {
                    dealClick(timeTaskAdapter.getData().get(position).getType());
                }
            }
        });

        newTaskAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (null != newTaskAdapter.getData() && newTaskAdapter.getData().size() > 0) {
                    dealClick(newTaskAdapter.getData().get(position).getType());
                }
            }
        });
    }

    /**
     * Three task types open dedicated screens; every other type opens the generic task detail
     * screen with the enum constant's name as its key.
     */
    private void dealClick(TaskData.TaskItemType type) {
        switch (type) {
            case lucky_bag:
                LuckyBagActivity.start(getActivity());
                break;
            case bind_mobile:
                PhoneAddActivity.start(getActivity());
                break;
            case red_picket:
                // The red_picket case passes an empty string and false to the card list screen.
                PacketCardListActivity.start(getActivity(), "", false);
                break;
            default:
                TaskDetailActivity.start(getActivity(), type.toString());
                break;
        }
    }

    /**
     * A group is replaced only when the response holds a non-empty list for it, so an empty or
     * null daily or newbie list leaves whatever was shown before.
     */
    @Override
    public void showTaskInfoResp(TaskInfoResp resp) {
        List<TaskData> everyday = resp.getEveryday();
        if (null != everyday && everyday.size() > 0) {
            dayTaskAdapter.setNewData(everyday);
        }

        List<TaskData> newbie = resp.getNewbie();
        if (null != newbie && newbie.size() > 0) {
            newTaskAdapter.setNewData(newbie);
        }

        List<TaskData> times = resp.getTimes();
        if (null != times && times.size() > 0) {
            timeTaskAdapter.setNewData(times);
        } else {
            llTaskTime.setVisibility(View.GONE);
            recTaskTime.setVisibility(View.GONE);
        }
    }

    /**
     * Both buttons need a login; without one a toast is shown, the login screen opens and the
     * click is dropped.
     */
    @OnClick({R.id.iv_invite, R.id.btn_rule})
    public void onViewClicked(View view) {
        if (!AppContext.isUserLogedin()) {
            ToastUtil.info(getActivity(), "请先登录!", true).show();
            LoginActivity.start(getActivity());
            return;
        }
        switch (view.getId()) {
            case R.id.iv_invite:
                InviteMainActivity.start(getActivity());
                break;
            case R.id.btn_rule:
                // The rules page is opened in the in-app web view at the user API server plus a
                // fixed path.
                WebViewActivity.start(getActivity(), "活动规则", AppContext.USER_API_SERVER + "/document/task-center");
                break;
        }
    }

    /**
     * Delivered on the main thread because it builds views; any status other than "logined" is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPost(UserViewChangeEvent event) {
        String state = event.getStatus();
        if ("logined".equals(state)) {
            intRec();
            presenter.getTaskInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabSelectEvent(TabSelectEvent event) {
        // Only a selection event whose position is 2 triggers a refetch.
        if (event.getPosition() == 2) {
            presenter.getTaskInfo();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (!AppContext.isUserLogedin()) {
                goToLogin();
                presenter.getTaskInfo();
            }
        }
    }

    /**
     * Shows the login prompt, opens the login screen, and posts a MainFragmentSelectedEvent with
     * index 0.
     */
    private void goToLogin() {
        ToastUtil.info(getActivity(), "请先登录!", true).show();
        LoginActivity.start(getActivity());
        EventBus.getDefault().post(new MainFragmentSelectedEvent(0));
    }

    @Override
    protected FindPresenter createPresenter() {
        return new FindPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in setupViews so the bus no longer holds this fragment after it
        // is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the task list is reloaded each time the fragment returns to the
        // foreground.
        presenter.getTaskInfo();
    }
}
