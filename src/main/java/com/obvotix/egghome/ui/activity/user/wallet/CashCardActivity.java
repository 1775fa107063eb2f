/*
 * Shows the user's convertible cash balance and two grids of withdrawal items, one for WeChat and
 * one for Alipay, and calls presenter.create with an item's id once the user confirms it.
 * setupViews registers on EventBus and starts the user-info and card-list requests. showCashCard
 * stores the card response, builds both adapters and only then attaches the click listeners, which
 * read that stored response at click time. A WeChat item needs a nickname, then a successful
 * authorization (pay_success), then a real name, collected through CashPopup when absent. Alipay
 * needs only a real name. A successful BindEvent requests the card list again.
 */
package com.obvotix.egghome.ui.activity.user.wallet;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.presenter.user.wallet.CashCardPresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.CashCardResp;
import com.obvotix.egghome.api.response.UserInfoResp;
import com.obvotix.egghome.api.response.model.CashCard;
import com.obvotix.egghome.api.view.user.wallet.ICashCardView;
import com.obvotix.egghome.ui.activity.user.invite.InviteMainActivity;
import com.obvotix.egghome.ui.adapter.user.wallet.WalletAdapter;
import com.obvotix.egghome.ui.base.BaseKinedStatusBarActivity;
import com.obvotix.egghome.ui.event.BindEvent;
import com.obvotix.egghome.utils.ToastUtil;
import com.obvotix.egghome.widget.CashPopup;
import com.obvotix.egghome.wxapi.WXEntryActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CashCardActivity extends BaseKinedStatusBarActivity<CashCardPresenter> implements ICashCardView {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_cash)
    TextView tvCash;
    @BindView(R.id.tv_wechat_info)
    TextView tvWechatInfo;
    @BindView(R.id.tv_zfb_info)
    TextView tvZfbInfo;

    /**
     * Both grids get three-column layout managers in initData, but their adapters are only
     * attached in showCashCard.
     */
    @BindView(R.id.recWeChat)
    RecyclerView recWeChat;
    @BindView(R.id.recZFB)
    RecyclerView recZFB;
    /**
     * Null until the first showCashCard, and replaced with fresh listeners each time a card
     * response arrives.
     */
    private WalletAdapter weChatAdapter;
    private WalletAdapter zfbAdapter;
    /**
     * Created on the first WeChat click that lacks a real name and reused after that; its submit
     * listener is replaced on every such click.
     */
    private CashPopup mCashPopup;

    /**
     * Latest card response; click handlers read nicknames, real names and items from it when
     * tapped, not when the adapter was built.
     */
    private CashCardResp resp;


    public static void start(Context context) {
        Intent starter = new Intent(context, CashCardActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cash_card;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // The isRegistered check stops a second registration if setupViews runs again; onDestroy
        // mirrors it when unregistering.
        if (!EventBus.getDefault().isRegistered(this)) {  //订阅者注册
            EventBus.getDefault().register(this);
        }
        initToolbar(toolbar, "提现");
        initData();
    }

    private void initData() {
        presenter.getUserInfo();
        presenter.getCashCard();
        GridLayoutManager weChatManager = new GridLayoutManager(this, 3);
        GridLayoutManager zfbManager = new GridLayoutManager(this, 3);
        recWeChat.setLayoutManager(weChatManager);
        recZFB.setLayoutManager(zfbManager);

    }



    @Override
    protected CashCardPresenter createPresenter() {
        return new CashCardPresenter(this);
    }

    @Override
    public void showUserInfo(UserInfoResp resp) {
        // Concatenating with an empty string turns the returned value into its text form for the
        // TextView.
        tvCash.setText(resp.getConvert_cash() + "");
    }

    /**
     * Mirrors pay_success; while false, tapping a WeChat item opens the binding dialog instead of
     * starting a withdrawal.
     */
    private boolean bind;

    /**
     * Text of that binding dialog, taken from pay_msg.
     */
    private String message;

    @Override
    public void showCashCard(CashCardResp resp) {
        this.resp = resp;
        bind = resp.isPay_success();
        message = resp.getPay_msg();
        List<CashCard> wechats = resp.getWechat(); //微信提现卡
        List<CashCard> alipay = resp.getAlipay(); //支付宝提现卡

        //wechat适配器
        weChatAdapter = new WalletAdapter(wechats);
        recWeChat.setAdapter(weChatAdapter);
        //ZFB适配器
        zfbAdapter = new WalletAdapter(alipay);
        recZFB.setAdapter(zfbAdapter);


        // Must come after both adapters exist, because initListener calls methods on weChatAdapter
        // and zfbAdapter.
        initListener();
    }

    private void initListener() {
        weChatAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // A null or empty WeChat nickname ends the click with an error toast, before the
                // binding or real-name checks run.
                if(TextUtils.isEmpty( resp.getWechat_nickname())){
                    ToastUtil.error(CashCardActivity.this,"您选择了微信提现，请在个人资料中绑定微信",true).show();

                }else{
                    if (!bind) {
                        //进行授权绑定
                        AlertDialog.Builder builder = new AlertDialog.Builder(CashCardActivity.this);
                        builder.setMessage(message);
                        builder.setPositiveButton("绑定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only starts WXEntryActivity; the bind flag stays unchanged here
                                // until a later card response replaces it.
                                WXEntryActivity.start(CashCardActivity.this,true);

                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        AlertDialog dialog = builder.create();
                        dialog.show();
                    } else {
                        // position comes from the adapter built on this same list, so it indexes
                        // resp.getWechat() directly. The size check skips an empty list.
                        if(resp.getWechat()!=null&&resp.getWechat().size()>0){
                            int id = resp.getWechat().get(position).getId();
                            // With a real name already on record the user only confirms the item's
                            // remark; otherwise the popup collects a name first.
                            if(!TextUtils.isEmpty( resp.getWechat_realname())){
                                showDialog(resp.getWechat().get(position).getRemark(), id);
                            }else{
                                if(mCashPopup == null){
                                    mCashPopup = new CashPopup(CashCardActivity.this,null);
                                }
                                // Re-set on every click so the captured id is the item just
                                // tapped. A reused popup would otherwise submit an earlier item's
                                // id.
                                mCashPopup.setOnCashPopupClickListener(new CashPopup.CashPopupClickListener() {
                                    @Override
                                    public void onSubmitClick(String data) {
                                        //后台要真实姓名
                                        presenter.addWxRealName(data,id);
                                    }
                                });
                                mCashPopup.show(CashCardActivity.this);

                            }
                        }

                    }
                }

            }
        });

        zfbAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Alipay needs only a real name on file; there is no authorization step as there
                // is for WeChat.
                if(TextUtils.isEmpty(resp.getAlipay_realname())){
                    ToastUtil.error(CashCardActivity.this,"您选择了支付宝提现，请在个人资料中填写支付宝信息",true).show();
                }else{
                    if(resp.getAlipay()!=null&&resp.getAlipay().size()>0){
                        int id = resp.getAlipay().get(position).getId();
                        showDialog(resp.getAlipay().get(position).getRemark(), id);
                    }
                }
            }
        });
    }

    @Override
    public void showCreateCash(BaseResult result) {
        // On success the screen closes once the user acknowledges the notice. On failure it stays
        // open so another item can be tried.
        if (result.isSuccess()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提现完成须知!");
            builder.setMessage(result.getMsg());
            builder.setPositiveButton("我已知晓", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            ToastUtil.error(this, result.getMsg(), true).show();
        }
    }

    @Override
    public void showAddWxRealName(BaseResult result, int itemId) {
        if(result.isSuccess()){
            if(mCashPopup!=null && mCashPopup.isShowing()){
                mCashPopup.dismiss();
            }
            presenter.create(itemId);



        }else{
            ToastUtil.error(this, result.getMsg(), true).show();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps a repeated call from adding the cash_menu items twice.
        menu.clear();
        getMenuInflater().inflate(R.menu.cash_menu, menu);

        // return true so that the menu pop up is opened
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item other than cash_rule is passed to the base class, and its result is returned.
        boolean r = false;
        switch (item.getItemId()) {
            case R.id.cash_rule:
                // The cash_rule item opens the withdrawal record list.
                CashListActivity.start(this);
                break;
            default:
                r = super.onOptionsItemSelected(item);
                break;
        }
        return r;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same guard as in setupViews, so unregistering never runs for a subscriber that is not
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {  //解除订阅
            EventBus.getDefault().unregister(this);
        }
    }

    @OnClick(R.id.btn_invite_friend)
    public void onViewClicked() {
        InviteMainActivity.start(this);
    }

    /**
     * Confirmation dialog used by both payment types: the message is the item's remark. Only the
     * positive button calls presenter.create(id), and the negative button only closes the dialog.
     */
    private void showDialog(String message, final int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle("确认信息？");
        builder.setMessage(message);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.create(id);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) { }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Runs on the main thread, so the presenter call and toasts happen on the UI thread. Success
     * requests the card list again so the bind flag and message can change; failure only shows the
     * event's message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
       public void onBindEvent(BindEvent event) {
        if (event.isBindSuccess()) {
            presenter.getCashCard();
            ToastUtil.info(this, event.getMessage()).show();

        } else {
            ToastUtil.warning(this, event.getMessage()).show();

        }
    }
}
