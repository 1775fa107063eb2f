/*
 * Builds the home screen: a category tab strip backed by a ViewPager, and a text switcher that
 * rotates hot-search topics. setupViews registers on EventBus and asks HomePresenter for
 * categories and topics. The presenter answers through showCategory and showTopic. showTopic
 * starts an RxJava interval that changes the switcher's text on the main thread. The interval is
 * stopped in onDestroyView and onDestroy, and a CityChangeEvent renames the currently selected
 * tab.
 */
package com.obvotix.egghome.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvotix.egghome.App;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.presenter.HomePresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.HomeTopTopicResp;
import com.obvotix.egghome.api.response.model.PostCategory;
import com.obvotix.egghome.api.view.IHomeView;
import com.obvotix.egghome.greendao.daoOperate.CityConfigDaoOpe;
import com.obvotix.egghome.greendao.entity.CityConfig;
import com.obvotix.egghome.ui.activity.search.SearchActivity;
import com.obvotix.egghome.ui.activity.user.task.bubble.BubbleActivity;
import com.obvotix.egghome.ui.adapter.HomeCategoryAdapter;
import com.obvotix.egghome.ui.base.BaseMvpFragment;
import com.obvotix.egghome.ui.event.CityChangeEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class HomeFragment extends BaseMvpFragment<HomePresenter> implements IHomeView {

    @BindView(R.id.tl_category)
    TabLayout mTab;
    @BindView(R.id.vp_home)
    ViewPager mViewPager;
    @BindView(R.id.switcher)
    TextSwitcher switcher;
    /**
     * The next topic index to show; it starts at 1 because showTopic already shows index 0 before
     * the first tick.
     */
    private int topicIndex = 1;
    private List<HomeTopTopicResp> list = new ArrayList<>();
    /**
     * Handle to the running rotation timer, kept so it can be stopped before a new one starts and
     * when the view or fragment goes away.
     */
    private Subscription subscribe;

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void setupViews(View view, Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        presenter.getCategory();
        presenter.getTopic();
    }

    @Override
    public void showCategory(List<PostCategory> postCategoryList) {
        // A null or empty category list leaves the tabs and pager untouched.
        if (postCategoryList == null
                || postCategoryList.isEmpty()) {
            return;
        }
        // The city is taken from the first stored CityConfig row; with no rows it stays empty and
        // no category is renamed.
        String city = "";
        List<CityConfig> cityConfigs = CityConfigDaoOpe.queryAll(App.getContext());
        if(cityConfigs != null && cityConfigs.size() > 0) {
            city = cityConfigs.get(0).getCity();
        }
        for (PostCategory tmpCategory : postCategoryList) {
            mTab.addTab(mTab.newTab().setText(tmpCategory.getName()));
            // The rename happens after that category's tab is added, so the new name only reaches
            // the list handed to the pager adapter.
            if(!TextUtils.isEmpty(city) && tmpCategory.getId() == 37) {
                tmpCategory.setName(city);
            }
        }
        mViewPager.setAdapter(new HomeCategoryAdapter(getChildFragmentManager(), postCategoryList));
        // setupWithViewPager rebuilds the tab strip from the pager adapter, replacing the tabs
        // added in the loop above.
        mTab.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void showMessageNum(BaseResult result) {
    }

    @Override
    public void showTopic(List<HomeTopTopicResp> result) {
        switcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView tv = new TextView(App.getContext());
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
                tv.setTextColor(ContextCompat.getColor(App.getContext(), R.color.switcher_text_color));
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER_VERTICAL;
                tv.setLayoutParams(lp);
                return tv;
            }
        });
        // With a non-empty result the local list is refilled, the first topic is shown at once and
        // the rotation timer starts; otherwise only the bare label is shown.
        if(result != null && result.size() > 0) {
            list.clear();
            list.addAll(result);
            if(list.get(0) != null) {
                switcher.setText(" 热搜: " + list.get(0).getName());
            }else {
                switcher.setText(" 热搜");
            }
            // rotate the hot-search topic every 10 seconds
            if(subscribe != null && !subscribe.isUnsubscribed()) {
                subscribe.unsubscribe();
            }
            // interval ticks on a background scheduler, so observeOn moves each tick to the main
            // thread before the view is touched; ticks the main thread cannot take in time are
            // dropped.
            subscribe = Observable.interval(10000, TimeUnit.MILLISECONDS)
                    .onBackpressureDrop()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            // The modulo keeps the index in range. With 3 topics, successive ticks
                            // show indexes 1, 2, 0, 1. topicIndex is not reset when a new list
                            // arrives. The list cannot be empty here, because the timer is only
                            // started after a non-empty addAll.
                            HomeTopTopicResp topic = list.get(topicIndex++%list.size());
                            if(topic != null) {
                                switcher.setText(" 热搜: " + topic.getName());
                            }else {
                                switcher.setText(" 热搜");
                            }
                        }
                    });
        }else {
            switcher.setText(" 热搜");
        }
    }

    @OnClick({R.id.ll_hot,R.id.iv_bubble})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_hot:
                SearchActivity.start(getActivity());
                break;
            case R.id.iv_bubble:
                BubbleActivity.start(getActivity());
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCityChangeEvent(CityChangeEvent event) {
        // Renames the selected tab's text to the event's city.
        mTab.getTabAt(mTab.getSelectedTabPosition()).setText(event.getCity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Also stopped here in case onDestroyView did not run first; the null check makes the
        // second stop a no-op.
        if(subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
            subscribe = null;
        }
    }

    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer writes to switcher, so it is stopped as soon as the view hierarchy is
        // destroyed.
        if(subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
            subscribe = null;
        }
    }
}
