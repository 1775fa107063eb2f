/*
 * Runs an online feedback chat between the user and customer service. setupRecyclerView triggers
 * the first page load, and a scroll listener asks for more pages when the list comes to rest at
 * its first row. showQuestionList turns each response into typed rows and rebuilds the adapter.
 * Typed text and images picked through ImageGridActivity are added at once as loading rows, sent
 * through the presenter, and switched to normal status when the matching callback arrives. Image
 * picks return through EventBus, so the activity registers in setupViews and unregisters in
 * onDestroy.
 */
package com.obvotix.egghome.ui.activity.user.feedback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.presenter.user.feedback.FeedbackPresenter;
import com.obvotix.egghome.api.response.AddQuesitionResp;
import com.obvotix.egghome.api.response.QuesitionMessageResp;
import com.obvotix.egghome.api.view.user.feedback.IFeedbackView;
import com.obvotix.egghome.bean.ImageItem;
import com.obvotix.egghome.bean.QuesitionMessage;
import com.obvotix.egghome.ui.activity.ImagePreviewActivity;
import com.obvotix.egghome.ui.activity.user.setting.ImageGridActivity;
import com.obvotix.egghome.ui.adapter.user.feedback.MessageAdapter;
import com.obvotix.egghome.ui.base.BaseKinedStatusBarActivity;
import com.obvotix.egghome.ui.event.ImageSingleSelectedEvent;
import com.obvotix.egghome.widget.LinearLayoutManagerFixed;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.functions.Action1;

/**
 * 反馈页面
 */
public class FeedbackActivity extends BaseKinedStatusBarActivity<FeedbackPresenter> implements IFeedbackView {
    //toolbar
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    //消息列表
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    //问题框
    @BindView(R.id.edt_question)
    EditText mQuestionView;
    //发送按钮
    @BindView(R.id.btn_send)
    Button mSendView;
    //选择图片
    @BindView(R.id.iv_add_pic)
    ImageView mAddPicView;

    //消息适配器
    private MessageAdapter mAdapter;
    //布局
    private LinearLayoutManager mLinearLayoutManager;
    //当前页数
    private int mPage = 0;
    //消息数据
    private List<QuesitionMessage> mData = new ArrayList<>();
    //用户图像地址
    private String mUserAvatar;
    //客服图像地址
    private String mServiceAvatar;
    //是否加载
    private boolean isLoad = true;

    /**
     * Pattern for the timestamp on locally created messages: two-digit month and day, then the
     * hour on a 24-hour clock and the minute.
     */
    private static final String MMddHHmm = "MM-dd HH:mm";

    public static void start(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        initToolbar(toolbar, "在线反馈");
        // Guarded so that running setupViews again cannot register the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        setupRecyclerView();
    }

    private void setupRecyclerView() {
        mLinearLayoutManager = new LinearLayoutManagerFixed(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Loads the next page only when scrolling stops with the first row visible
                        // and isLoad still true; mPage is incremented first, so the request
                        // carries the new page number.
                        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
                        if (firstItem == 0 && isLoad) {
                            mPage++;
                            // 加载更多
                            loadMessages(2);
                        }
                        break;
                }
            }
        });

        // 首次加载
        loadMessages(1);
    }

    /**
     * 加载数据
     */
    private void loadMessages(int state) {
        // state selects how showQuestionList handles the response: 1 for the first load, 2 for
        // further pages.
        presenter.getQuestionList(mPage, state);
    }

    @Override
    public void showQuestionList(QuesitionMessageResp resp, int state) {
        // Every response replaces both avatars and builds a new adapter over mData, which is then
        // set on the list.
        mUserAvatar = resp.getUser_pic();
        mServiceAvatar = resp.getCs_img();
        mAdapter = new MessageAdapter(this, mData, mUserAvatar, mServiceAvatar);
        mRecyclerView.setAdapter(mAdapter);
        // newData is never null, because processResponse returns an empty list when the response
        // has no messages.
        List<QuesitionMessage> newData = processResponse(resp);
        int newDataLength = newData.size();
        mAdapter.openLoadAnimation();
        // 下拉刷新
        if (state == 1) {
            // 空数据
            if (newDataLength == 0) {
                // On the first load, an empty response turns off load-more in the adapter; the
                // placeholder service message is added further down.
                mAdapter.setEnableLoadMore(false);
            } else {
                // mData keeps every message received so far, while setNewData gives the adapter
                // only this response's list.
                mData.addAll(newData);
                mAdapter.setNewData(newData);
                mAdapter.setEnableLoadMore(true);
            }
            // The first-load branch always leaves mPage at 0.
            mPage = 0;
        } else {
            // 加载更多
            if (newDataLength == 0) {
                // An empty further page stops all later page loads by clearing isLoad.
                isLoad = false;
                mAdapter.loadMoreEnd(true);
            } else {
                // A page of fewer than 10 messages is treated as the last one: with 7 new items
                // they are still added, but isLoad becomes false.
                if (newData.size() < 10) {
                    isLoad = false;
                }

                mData.addAll(newData);
                mAdapter.loadMoreEnd(false);
                mAdapter.notifyDataSetChanged();
            }
            mAdapter.loadMoreComplete();
        }

        // After a further page, the list is positioned at the index equal to the number of new
        // items; with 10 new items, row 10 goes to the top.
        if (mPage > 0 && newData != null) {
            recyclerviewScrollToPosition(newData.size());
        }

        // 没有数据添加一条空消息
        if (mPage == 0 && (newData == null || newData.size() == 0)) {
            // When mPage is 0 and the response holds no messages, the response's msg text becomes
            // one service text row. It is marked replied with normal status, so it does not show
            // as pending.
            QuesitionMessage emptyMessage = createMessage(resp.getMsg(), "text");
            QuesitionMessageResp.Message emptyMessageContent = emptyMessage.getMessage();
            emptyMessageContent.setReplied(true);
            emptyMessageContent.setReplied_users(0l);
            emptyMessageContent.setStatusNormal();
            emptyMessage.setMessage(emptyMessageContent);
            // 客服文字消息
            emptyMessage.setItemType(QuesitionMessage.TYPE_TEXT_OTHER);
            // newData is empty here, so the placeholder goes in at position 0.
            int position = newData.size();
            mAdapter.addData(position, emptyMessage);
            recyclerviewScrollToPosition(position);
        }

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the user's own images open a preview, using the message content as the
                // image path; other row types ignore child clicks.
                QuesitionMessage message = (QuesitionMessage) adapter.getItem(position);

                if (message.getItemType() == QuesitionMessage.TYPE_IMAGE_ME) {
                    // 图片点击
                    String imagePath = message.getMessage().getContext();
                    ImagePreviewActivity.start(FeedbackActivity.this, imagePath);
                }
            }
        });
    }

    /**
     * 类型: 0 我的文字, 1 客服文字, 2 我的图片, 3 客服图片
     */
    private List<QuesitionMessage> processResponse(QuesitionMessageResp resp) {
        // Maps each server message to one of four row types from two flags: isMe picks mine or
        // service, and isText picks text or image. A null or empty list gives an empty result.
        List<QuesitionMessage> mNewData = new ArrayList<>();
        List<QuesitionMessageResp.Message> list = resp.getList();
        if (list != null && !list.isEmpty()) {
            for (QuesitionMessageResp.Message message : list) {
                QuesitionMessage quesitionMessage;
                if (message.isMe()) {
                    if (message.isText()) {
                        quesitionMessage = new QuesitionMessage(QuesitionMessage.TYPE_TEXT_ME, message);
                    } else {
                        quesitionMessage = new QuesitionMessage(QuesitionMessage.TYPE_IMAGE_ME, message);
                    }
                } else {
                    if (message.isText()) {
                        quesitionMessage = new QuesitionMessage(QuesitionMessage.TYPE_TEXT_OTHER, message);
                    } else {
                        quesitionMessage = new QuesitionMessage(QuesitionMessage.TYPE_IMAGE_OTHER, message);
                    }
                }
                mNewData.add(quesitionMessage);
            }
        }
        return mNewData;
    }

    private void submitText() {
        // 获取问题文字
        String content = mQuestionView.getText().toString();

        // Blank or whitespace-only input is ignored; otherwise the untrimmed text is sent.
        if (!TextUtils.isEmpty(content.trim())) {
            closeKeyboard();

            // 清空问题的输入
            mQuestionView.setText("");

            // 添加一条加载中的数据
            QuesitionMessage quesitionMessage = createMessage(content, "text");
            // The new row shows as the user's own text in loading status until the send callback
            // arrives.
            quesitionMessage.setItemType(QuesitionMessage.TYPE_TEXT_ME);
            // Before the first list response there is no adapter, so the row is not shown, though
            // the message is still sent.
            if (mAdapter != null) {
                mAdapter.addData(quesitionMessage);
                recyclerviewScrollToPosition(mAdapter.getItemCount() - 1);
            }

            sendTextMessage(quesitionMessage);
        }
    }

    /**
     * 发送文字类型的数据
     *
     * @param quesitionMessage 问题对象
     */
    private void sendTextMessage(QuesitionMessage quesitionMessage) {
        presenter.sendTextMessage(quesitionMessage);
    }

    @Override
    public void showSendTextMessage(AddQuesitionResp resp, QuesitionMessage qMessage) {
        qMessage.getMessage().setStatusNormal();
        // The row is found by its message object. If it is no longer in the adapter, or there is
        // no adapter, only the status on the object changes.
        int position = mAdapter == null ? -1 : mAdapter.getPosition(qMessage);
        if (position != -1) {
            mAdapter.setData(position, qMessage);
        }
    }

    @Override
    public void showSendTextMessageError(QuesitionMessage message) {

    }

    private void submitImage(ImageItem imageItem) {
        // The local file path serves as the message content until the server answers.
        QuesitionMessage quesitionMessage = createMessage(imageItem.getPath(), "img");
        quesitionMessage.setItemType(QuesitionMessage.TYPE_IMAGE_ME);
        if (mAdapter != null) {
            mAdapter.addData(quesitionMessage);
            recyclerviewScrollToPosition(mAdapter.getItemCount() - 1);
        }
        // 发送图片数据
        sendImageMessage(quesitionMessage);
    }

    private void sendImageMessage(QuesitionMessage quesitionMessage) {
        presenter.sendImageMessage(quesitionMessage);
    }

    @Override
    public void showSendImageMessage(AddQuesitionResp resp, QuesitionMessage qMessage) {
        qMessage.getMessage().setStatusNormal();
        int position = mAdapter == null ? -1 : mAdapter.getPosition(qMessage);
        if (position != -1) {
            mAdapter.setData(position, qMessage);
            // After the row is updated, its content is replaced with the value the server returned
            // for the uploaded image.
            qMessage.getMessage().setContext(resp.getQuestion().getContext());
        }
    }

    @Override
    public void showSendImageMessageError(QuesitionMessage message) {

    }

    @Subscribe
    public void onEvent(ImageSingleSelectedEvent selectedEvent) {
        // Only picks tagged "FeedbackActivity", the tag addPicClick passes to ImageGridActivity,
        // are handled here; picks made for other screens are ignored.
        if ("FeedbackActivity".equals(selectedEvent.getType())) {
            submitImage(selectedEvent.getImageItem());
        }
    }

    /**
     * 移动到指定Position
     * @param position 目标位置
     */
    private void recyclerviewScrollToPosition(int position) {
        // Puts the given row at the top of the list with no offset.
        mLinearLayoutManager.scrollToPositionWithOffset(position, 0);
    }

    @SuppressLint("SimpleDateFormat")
    public QuesitionMessage createMessage(String msg, String type) {
        QuesitionMessageResp.Message message = new QuesitionMessageResp.Message();
        message.setContext(msg);
        // 读取当前时间
        SimpleDateFormat sdf = new SimpleDateFormat(MMddHHmm);
        Calendar c = Calendar.getInstance();
        message.setTime(sdf.format(c.getTime()));
        message.setType(type);
        // Every created message starts in loading status; the send callbacks or the placeholder
        // code switch it to normal.
        message.setStatusLoading();

        return new QuesitionMessage(message);
    }

    /**
     * 添加图片
     */
    @OnClick(R.id.iv_add_pic)
    public void addPicClick() {
        // From Android 6.0, storage read access must be granted at run time, so the picker opens
        // only after the user grants it. Earlier versions grant it at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions.request("android.permission.READ_EXTERNAL_STORAGE")
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (aBoolean) {
                                ImageGridActivity.start(FeedbackActivity.this, false,
                                        "FeedbackActivity");
                            }
                        }
                    });
        } else {
            ImageGridActivity.start(FeedbackActivity.this, false, "FeedbackActivity");
        }
    }

    /**
     * 发送问题
     */
    @OnClick(R.id.btn_send)
    public void sendClick() {
        submitText();
    }

    @Override
    protected FeedbackPresenter createPresenter() {
        return new FeedbackPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in setupViews, so the destroyed activity receives no more image
        // events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
