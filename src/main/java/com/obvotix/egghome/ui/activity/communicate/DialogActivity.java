/*
 * Shows a paged chat with one other user, whose id, nickname and portrait arrive as Intent extras,
 * and lets the user send text, pictures and red packets. setupViews reads the extras, builds a
 * reversed RecyclerView and asks the presenter for page 1. showCommunicateLogs turns each server
 * log into a row type chosen by sender and message type, then either replaces or appends the rows.
 * Sent text and picked images become new rows at position 0, and tapping a red packet opens it.
 * EventBus delivers picked images and refresh requests between setupViews and onDestroy, and a
 * layout listener reacts to the soft keyboard opening.
 */
package com.obvotix.egghome.ui.activity.communicate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.presenter.communicate.DialogPresenter;
import com.obvotix.egghome.api.response.CommunicateLogsResp;
import com.obvotix.egghome.api.response.CommunicatePickedInfoResp;
import com.obvotix.egghome.api.response.CommunicateTextResp;
import com.obvotix.egghome.api.view.communicate.IDialogView;
import com.obvotix.egghome.bean.DialogList;
import com.obvotix.egghome.bean.ImageItem;
import com.obvotix.egghome.ui.activity.user.setting.ImageGridActivity;
import com.obvotix.egghome.ui.adapter.communicate.DialogAdapter;
import com.obvotix.egghome.ui.base.BaseMvpActivity;
import com.obvotix.egghome.ui.event.ImageMultiSelectedEvent;
import com.obvotix.egghome.ui.event.RefreshDataEvent;
import com.obvotix.egghome.utils.ToastUtil;
import com.obvotix.egghome.widget.LoadDataLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements OnLayoutChangeListener so that a large change in the root view's bottom edge can be
 * treated as the soft keyboard opening.
 */
public class DialogActivity extends BaseMvpActivity<DialogPresenter> implements IDialogView, View.OnLayoutChangeListener {

    /**
     * Intent extra keys that the start methods write and init reads back; only the five-argument
     * start writes REDPAPERID.
     */
    private static final String NICKNAME = "NickName";
    private static final String ID = "Id";
    private static final String PORTRAIT = "Portrait";
    private static final String REDPAPERID = "redPaperId";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rec)
    RecyclerView rec;
    @BindView(R.id.et_message)
    EditText etMessage;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.btn_send)
    Button btSend;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.root_layout)
    LinearLayout activityRootView;
    @BindView(R.id.loadDataLayout)
    LoadDataLayout loadDataLayout;

    /**
     * Tracks whether the llBottom panel is visible; the iv_add click toggles it and onLayoutChange
     * clears it when the keyboard opens.
     */
    private boolean llBottomIsShow = false;
    private String nickName;
    private int id;
    private String portrait;
    private int redpaperId;
    private Subscription subscribe;
    /**
     * Rows collected from every loaded page; showCommunicateLogs appends to it and uses its size
     * to choose the scroll target after a later page.
     */
    private List<DialogList> mData = new ArrayList<>();
    private DialogAdapter adapter;
    /**
     * One-based page number: load-more increments it and a RefreshDataEvent resets it to 1; page 1
     * replaces the adapter rows and higher pages append.
     */
    private int mPage = 1;
    /**
     * Server message type strings compared with ListBean.getType in showCommunicateLogs; EXPIRED
     * and OPENED are compared with a packet's status instead.
     */
    private static final String TEXT = "text";
    private static final String IMG = "img";
    private static final String PACKET = "packet";
    private static final String SYS = "sys";
    private static final String EXPIRED = "expired";
    private static final String OPENED = "opened";
    private static final String LUCKY_BAG="lucky_bag";
    /**
     * Adapter position of the last tapped row; refreshUI reads it when the packet result arrives,
     * so it must still point at the same row then.
     */
    private int clickPosition = -1;//list点击的position

    private int screenHeight = 0;//屏幕高度
    /**
     * Set in init to a third of the screen height, e.g. 1920 px gives 640; onLayoutChange treats a
     * larger drop of the root view's bottom edge as the keyboard opening.
     */
    private int keyHeight = 0; //软件盘弹起后所占高度阀值


    /**
     * FLAG_ACTIVITY_NEW_TASK allows the start from a non-Activity Context; without a packet id,
     * init reads REDPAPERID as -1.
     */
    public static void start(Context context, String nickName, int id, String portrait) {
        Intent intent = new Intent(context, DialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(NICKNAME, nickName);
        intent.putExtra(ID, id);
        intent.putExtra(PORTRAIT, portrait);
        context.startActivity(intent);
    }

    /**
     * Same as the four-argument start, plus the red packet id stored under REDPAPERID.
     */
    public static void start(Context context, String nickName, int id, String portrait, int redPaperId) {
        Intent intent = new Intent(context, DialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(NICKNAME, nickName);
        intent.putExtra(ID, id);
        intent.putExtra(PORTRAIT, portrait);
        intent.putExtra(REDPAPERID, redPaperId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dialog;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        init();
        initToolbar(toolbar, nickName);
        initRecycle();
        addEditTextListener();
        setLoadDataStatus(LoadDataLayout.LOADING);
        presenter.getCommunicateLogs(id, mPage);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The presenter's answer arrives in showOpenPicketResult or showOpenPicketResultError.
     */
    private void openReaPaperData(int redpaperId) {
        presenter.openPicket(redpaperId);
    }

    /**
     * getIntExtra falls back to -1 for a missing id or packet id; a missing nickname or portrait
     * stays null.
     */
    private void init() {
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight(); //获取屏幕高度
        keyHeight = screenHeight / 3;//阀值设置为屏幕高度的1/3
        nickName = getIntent().getStringExtra(NICKNAME);
        portrait = getIntent().getStringExtra(PORTRAIT);
        id = getIntent().getIntExtra(ID, -1);
        redpaperId = getIntent().getIntExtra(REDPAPERID, -1);
    }

    /**
     * With reverse layout and stack-from-end, adapter position 0 is drawn at the bottom beside the
     * input. The newest message therefore sits at index 0, new rows are inserted at 0, and older
     * pages are appended at the end so they appear above.
     */
    private void initRecycle() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(true);
        layoutManager.setReverseLayout(true);
        rec.setLayoutManager(layoutManager);
        adapter = new DialogAdapter(mData, portrait);
        adapter.openLoadAnimation();
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // mPage is advanced before the request, so the reply in showCommunicateLogs is
                // treated as an append rather than a replacement.
                mPage++;
                presenter.getCommunicateLogs(id, mPage);
            }
        }, rec);
        rec.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Recorded before the dispatch below, since refreshUI later uses it to find the
                // packet row.
                clickPosition = position;
                DialogList item = (DialogList) adapter.getItem(position);
                if (item != null) {
                    // Packet rows request the packet details and show a loading dialog;
                    // showOpenPicketResult or showOpenPicketResultError dismisses it.
                    if (item.getItemType() == DialogList.TYPE_ME_PICKET || item.getItemType() == DialogList.TYPE_OTHER_PICKET) {
                        presenter.openPicket(item.getData().getPicket().getId());
                        ToastUtil.showRedPaperLoadingDialog(DialogActivity.this);
                    } else if (item.getItemType() == DialogList.TYPE_ME_IMG || item.getItemType() == DialogList.TYPE_IMG_ADD || item.getItemType() == DialogList.TYPE_OTHER_IMG) {
                        String path = item.getData().getContext();
                        ImageView viewByPosition = (ImageView) adapter.getViewByPosition(position, R.id.iv_messagePhoto);
                        BigImageActivity.start(DialogActivity.this, viewByPosition, path);
                    } else if (item.getItemType()==DialogList.TYPE_ME_LUCKY_BAG||item.getItemType()==DialogList.TYPE_OTHER_LUCKY_BAG){
                        LuckyBagActivity.start(DialogActivity.this);
                    }
                    else {
                        // Tapping any other row type hides the soft keyboard.
                        hideInput(rec);
                    }
                }
            }
        });
    }

    @Override
    public void showCommunicateLogs(CommunicateLogsResp resp) {
        if (resp.isSuccess()) {
            setLoadDataStatus(LoadDataLayout.SUCCESS);
            if (!resp.getList().isEmpty() && resp.getList().size() != 0) {
                List<CommunicateLogsResp.ListBean> list = resp.getList();
                List<DialogList> pageItems = new ArrayList<>();
                DialogList item;
                for (CommunicateLogsResp.ListBean listBean : list) {
                    item = null;
                    // Comparing sender with the current user id picks the ME or OTHER variant; SYS
                    // messages get TYPE_SYS in either case.
                    if (AppContext.getUserId() == listBean.getSender()) {//sent by the current user
                        if (TEXT.equals(listBean.getType())) {
                            item = new DialogList(DialogList.TYPE_ME_TEXT, listBean);
                        } else if (IMG.equals(listBean.getType())) {
                            item = new DialogList(DialogList.TYPE_ME_IMG, listBean);
                        } else if (PACKET.equals(listBean.getType())) {
                            item = new DialogList(DialogList.TYPE_ME_PICKET, listBean);
                        } else if (SYS.equals(listBean.getType())) {
                            item = new DialogList(DialogList.TYPE_SYS, listBean);
                        } else if (LUCKY_BAG.equals(listBean.getType())){
                            item = new DialogList(DialogList.TYPE_ME_LUCKY_BAG, listBean);
                        }
                    } else {//sent by the other party
                        if (TEXT.equals(listBean.getType())) {
                            item = new DialogList(DialogList.TYPE_OTHER_TEXT, listBean);
                        } else if (IMG.equals(listBean.getType())) {
                            item = new DialogList(DialogList.TYPE_OTHER_IMG, listBean);
                        } else if (PACKET.equals(listBean.getType())) {
                            item = new DialogList(DialogList.TYPE_OTHER_PICKET, listBean);
                        } else if (SYS.equals(listBean.getType())) {
                            item = new DialogList(DialogList.TYPE_SYS, listBean);
                        } else if (LUCKY_BAG.equals(listBean.getType())){
                            item = new DialogList(DialogList.TYPE_OTHER_LUCKY_BAG, listBean);
                        }
                    }
                    // A type matching none of the branches leaves item null, and that message is
                    // skipped.
                    if (item == null) {
                        continue;
                    }
                    pageItems.add(item);
                    mData.add(item);
                }

                // Page 1 replaces the rows, and scrolling to 0 shows the newest message at the
                // bottom.
                if (mPage == 1) {
                    adapter.setNewData(pageItems);
                    rec.scrollToPosition(0);
                } else {
                    adapter.addData(pageItems);
                    // Scrolls to the first row of the new page, e.g. with 20 rows already shown
                    // and 20 more loaded, mData holds 40 and the target is 40 - 20 = 20.
                    rec.scrollToPosition(mData.size() - pageItems.size());
                }
            } else {
                adapter.setEnableLoadMore(false);
                adapter.loadMoreEnd(true);
            }
            // Reached whether or not the page held rows, so the load-more footer always leaves its
            // loading state.
            adapter.loadMoreComplete();
        } else {
            setLoadDataStatus(LoadDataLayout.ERROR);
        }
    }

    @Override
    public void showCommunicateLogsError() {
        setLoadDataStatus(LoadDataLayout.ERROR);
    }

    @Override
    public void showTextMessageResult(CommunicateTextResp resp) {
        if (resp.isSuccess()) {
            // The input is cleared only on success, so after a failed send the text stays for
            // another try.
            etMessage.setText("");
            CommunicateLogsResp.ListBean listBean = new CommunicateLogsResp.ListBean();//给item设置数据
            listBean.setId(resp.getLog().getId());
            listBean.setContext(resp.getLog().getContext());
            listBean.setSender(resp.getLog().getSender());
            listBean.setType(resp.getLog().getType());
            listBean.setTime(resp.getLog().getTime());
            DialogList item = new DialogList(DialogList.TYPE_ME_TEXT, listBean);
            if (adapter.getData().size() == 0) {
                adapter.setNewData(mData);
                mData.add(item);
            } else {
                adapter.addData(0, item);
            }
            adapter.notifyDataSetChanged();
        } else {
            ToastUtil.warning(this, resp.getMsg()).show();
        }
    }

    @Override
    public void showOpenPicketResult(CommunicatePickedInfoResp resp) {
        // The loading dialog opened by the row click is dismissed before the outcome is checked,
        // so it closes on success and on failure.
        ToastUtil.dismissRedPaperLoadingDialog();
        if (resp.isSuccess()) {
            CommunicatePicketInfoActivity.start(this, resp.getPicket(), id);
            // Only opened or expired packets redraw the tapped row, which refreshUI marks as
            // opened.
            if (OPENED.equals(resp.getPicket().getStatus()) || EXPIRED.equals(resp.getPicket().getStatus())) {
                refreshUI();
            }
        } else {
            ToastUtil.warning(this, resp.getMsg()).show();
        }
    }

    /**
     * Builds a copy of the tapped row whose packet status is OPENED and puts it in place of the
     * old row. For example, with clickPosition 3 the new row goes in at 3, the old one shifts to
     * 4, and removing 4 drops it.
     */
    private void refreshUI() {//刷新UI
        DialogList item = adapter.getItem(clickPosition);
        CommunicateLogsResp.ListBean listBean = new CommunicateLogsResp.ListBean();
        listBean.setId(item.getData().getPicket().getId());
        listBean.setContext(item.getData().getContext());
        listBean.setSender(item.getData().getSender());
        listBean.setType(item.getData().getType());
        listBean.setTime(item.getData().getTime());
        CommunicateLogsResp.ListBean.PicketBean picketBean = new CommunicateLogsResp.ListBean.PicketBean();
        picketBean.setId(item.getData().getPicket().getId());
        picketBean.setStatus(OPENED);
        listBean.setPicket(picketBean);

        DialogList newItem = new DialogList(item.getItemType(), listBean);
        adapter.addData(clickPosition, newItem);
        mData.add(clickPosition, item);
        adapter.remove(clickPosition + 1);
        mData.remove(clickPosition + 1);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showOpenPicketResultError() {
        ToastUtil.dismissRedPaperLoadingDialog();
    }

    @OnClick({R.id.iv_add, R.id.btn_send, R.id.photo, R.id.sthb, R.id.zshb,R.id.lucky_bag})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_add:
                // The add button toggles the extra panel and hides the keyboard, so the two never
                // cover the input at the same time.
                if (llBottomIsShow) {
                    llBottom.setVisibility(View.GONE);
                    llBottomIsShow = false;
                } else {
                    llBottom.setVisibility(View.VISIBLE);
                    llBottomIsShow = true;
                }
                hideInput(view);
                rec.scrollToPosition(0);
                break;
            case R.id.btn_send:
                // The trim only decides whether the text is blank, so whitespace-only input is
                // rejected, but the untrimmed text is what gets sent.
                if (TextUtils.isEmpty(etMessage.getText().toString().trim())) {
                    ToastUtil.info(this, "请输入要发送内容，再进行发送！").show();
                } else {
                    presenter.sendTextMessage(id, etMessage.getText().toString());
                }

                rec.scrollToPosition(0);

                break;
            case R.id.photo://图片

                // Images picked there come back through ImageMultiSelectedEvent to
                // onImageSelectDialogEvent.
                ImageGridActivity.start(this, true, "DialogActivity");
                break;
            case R.id.sthb://小红包-实体红包
                // Both packet screens receive the conversation partner's id converted to a string.
                PacketCardListActivity.start(this, "" + id, true);
                break;
            case R.id.zshb:
                LuckyBagInfoActivity.start(this, "full", "" + id, true);
                break;
            case R.id.lucky_bag://幸运福袋
                break;
        }
    }


    /**
     * 隐藏软件盘
     */
    public void hideInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Looks the row up again at callback time, because rows inserted at 0 after it shift its
     * position; a row no longer in the list gives -1 and is skipped.
     */
    private void setRowViewVisibility(DialogList item, int viewId, int visibility) {
        int position = adapter.getData().indexOf(item);
        View view = position < 0 ? null : adapter.getViewByPosition(position, viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }


    /**
     * Each selected image is added at position 0 with type 7 before it is uploaded. The upload
     * callbacks then update the progress and failure views of the row holding that image.
     */
    @Subscribe
    public void onImageSelectDialogEvent(ImageMultiSelectedEvent event) {
        ArrayList<ImageItem> imageItems = event.getImageItems();
        for (ImageItem img : imageItems) {
            CommunicateLogsResp.ListBean listBean = new CommunicateLogsResp.ListBean();//给item设置数据
            listBean.setContext(img.getPath());
            listBean.setSender(id);
            listBean.setType(IMG);
            // TYPE_IMG_ADD marks a locally added image whose upload state is shown on its row.
            final DialogList item = new DialogList(DialogList.TYPE_IMG_ADD, listBean);
            if (adapter.getData().size() == 0) {
                adapter.setNewData(mData);
                mData.add(item);
            } else {
                adapter.addData(0, item);
            }
            adapter.notifyDataSetChanged();
            // An image with a null path still gets a row, but nothing is uploaded for it.
            if (img.getPath() != null) {
                File file = new File(img.getPath());
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // The file is sent as a multipart part named pic, under the image's own name.
                MultipartBody.Part body = MultipartBody.Part.createFormData("pic", img.getName(), requestFile);
                Observer<CommunicateTextResp> observer = new Observer<CommunicateTextResp>() {
                    @Override
                    public void onCompleted() {
                        // getViewByPosition returns a view only for a row that is currently laid
                        // out. Rows that are off screen are skipped.
                        setRowViewVisibility(item, R.id.progressBar, View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        setRowViewVisibility(item, R.id.progressBar, View.GONE);
                        setRowViewVisibility(item, R.id.tv_fail, View.VISIBLE);
                    }

                    @Override
                    public void onNext(CommunicateTextResp resp) {
                        if (resp.isSuccess()) {
                            setRowViewVisibility(item, R.id.progressBar, View.GONE);
                            setRowViewVisibility(item, R.id.tv_fail, View.GONE);
                            // Swapping in the server's context means later taps on this row open
                            // the uploaded image instead of the local file.
                            item.getData().setContext(resp.getLog().getContext());
                        } else {
                            setRowViewVisibility(item, R.id.progressBar, View.GONE);
                            setRowViewVisibility(item, R.id.tv_fail, View.VISIBLE);
                        }
                    }
                };
                // The upload runs on the IO scheduler and the observer is called on the main
                // thread, where the row views may be changed.
                ApiFactory.getCommunicateAPI().sendImgMessage(id, "", body).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(observer);
            }

        }
    }


    /**
     * Swaps the add icon and the send button, so send is visible only while the input holds text.
     */
    private void addEditTextListener() {
        etMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())) {
                    ivAdd.setVisibility(View.VISIBLE);
                    btSend.setVisibility(View.GONE);
                } else {
                    btSend.setVisibility(View.VISIBLE);
                    ivAdd.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    ivAdd.setImageResource(R.drawable.ic_communicate_add);
                } else {
                    ivAdd.setImageResource(R.mipmap.ic_launcher);
                }
            }
        });
    }

    @Override
    protected DialogPresenter createPresenter() {
        return new DialogPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }

    /**
     * Each call sets the status and sets the tap action again; a tap reloads the current mPage,
     * not page 1.
     */
    private void setLoadDataStatus(int status) {
        loadDataLayout.setStatus(status);
        loadDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getCommunicateLogs(id, mPage);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityRootView.addOnLayoutChangeListener(this);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
            if (llBottomIsShow) {
                llBottom.setVisibility(View.GONE);
                llBottomIsShow = false;
            }
            rec.scrollToPosition(0);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
        }
    }

    @Subscribe
    public void onRefreshDataEvent(RefreshDataEvent event) {
        // Resetting to page 1 makes the reply replace the rows instead of appending.
        mPage = 1;
        presenter.getCommunicateLogs(id, mPage);
    }
}
