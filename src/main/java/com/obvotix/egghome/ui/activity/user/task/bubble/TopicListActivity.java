/*
 * Lets the user pick a topic from a list fetched from the server and returns it to the caller as
 * an activity result. setupViews builds the adapter first and then starts the request, so the
 * adapter exists when the list arrives. The request runs on an IO thread, and its result is
 * delivered on the main thread, where it replaces the adapter's data. Tapping a row sets result
 * code 10001 with the topic id and name and closes the screen.
 */
package com.obvotix.egghome.ui.activity.user.task.bubble;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.base.BasePresenter;
import com.obvotix.egghome.bean.bubble.TopicResult;
import com.obvotix.egghome.ui.adapter.task.bubble.TopicListAdapter;
import com.obvotix.egghome.ui.base.BaseMvpActivity;
import com.obvotix.egghome.widget.LinearLayoutManagerFixed;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TopicListActivity extends BaseMvpActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private List<TopicResult> list = new ArrayList<>();
    TopicListAdapter topicListAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topic_list;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        initToolbar(mToolbar, "话题列表");
        initRecy();
        getData();
    }

    private void initRecy() {
        recyclerView.setLayoutManager(new LinearLayoutManagerFixed(this));
        topicListAdapter = new TopicListAdapter(list);
        recyclerView.setAdapter(topicListAdapter);
        topicListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // The id sent back is the 1-based row position as a string, not a field of the
                // item: the third row gives "3".
                intent.putExtra("topicId", (position + 1) + "");
                TopicResult topicResult = (TopicResult) adapter.getData().get(position);
                String name = topicResult.getName();
                intent.putExtra("topicName", name);
                setResult(10001, intent);
                finish();

            }
        });
    }

    private void getData() {

        // subscribeOn moves the network call to the IO scheduler, and observeOn delivers onNext on
        // the main thread, where setNewData may touch the RecyclerView.
        ApiFactory.getTaskAPI().getTopic()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<TopicResult>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<TopicResult> topicResult) {
                        // setNewData replaces the whole list, so each delivery shows only the
                        // latest topics.
                        topicListAdapter.setNewData(topicResult);
                    }
                });
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; the request goes straight through ApiFactory.
        return null;
    }
}
