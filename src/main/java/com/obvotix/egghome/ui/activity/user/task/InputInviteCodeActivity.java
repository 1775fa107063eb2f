/*
 * Screen where the user types an invite code and submits it. The OK button is enabled only while
 * the text is long enough, and tapping it sends the code through the profit API on an IO thread,
 * with the reply handled on the main thread. On success it shows the earned profit, posts a
 * task-state change on the EventBus and closes itself; on failure it shows the server message and
 * stays open for another try.
 */
package com.obvotix.egghome.ui.activity.user.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.obvotix.egghome.R;
import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.response.task.InviteResp;
import com.obvotix.egghome.ui.base.BaseActivity;
import com.obvotix.egghome.ui.event.TaskStateChanggeEvent;
import com.obvotix.egghome.utils.ToastUtil;
import com.obvotix.egghome.widget.ClearableEditText;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InputInviteCodeActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.inviteCodeTxt)
    ClearableEditText inviteCodeTxt;
    @BindView(R.id.okBtn)
    Button okBtn;

    @BindView(R.id.tips_text)
    TextView tips_text;

    /**
     * Launches with no extras, so the screen needs nothing from its caller.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, InputInviteCodeActivity.class);
        context.startActivity(intent);
    }

    @OnTextChanged(R.id.inviteCodeTxt)
    void textChanger(){
        // Re-checked on every edit, so the button follows the current length: "abc" (3) leaves it
        // disabled and "abcd" (4) enables it. Before any edit, its state comes from the layout.
        okBtn.setEnabled(inviteCodeTxt.getText().toString().length()>= 4);
    }

    @OnClick(R.id.okBtn)
    void okBtnClicker(){
        // The code is sent as typed, with no trimming, so surrounding spaces count toward both the
        // length check and the request.
        String code = inviteCodeTxt.getText().toString();

            ApiFactory.getProfitAPI()
                    .addInviteCode(code)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<InviteResp>() {
                        @Override
                        public void onCompleted() { }

                        @Override
                        public void onError(Throwable e) { }

                        @Override
                        public void onNext(InviteResp result) {
                            // Only a successful reply closes the screen; the failure branch leaves
                            // the typed code in place so it can be corrected.
                            if (result.isSuccess()) {
                                ToastUtil.profit(InputInviteCodeActivity.this,result.getProfit(),result.getMsg()).show();
                                // Subscribers can refresh their task lists; it is posted before
                                // finish so it goes out while this screen still exists.
                                EventBus.getDefault().post(new TaskStateChanggeEvent());
                                finish();
                            } else {
                                ToastUtil.error(InputInviteCodeActivity.this,result.getMsg()).show();
                            }
                        }
                    });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_input_invite_code;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        initToolbar(toolbar, "邀请码");

        //设置编辑框获取焦点
        inviteCodeTxt.setFocusable(true);
        inviteCodeTxt.setFocusableInTouchMode(true);
        inviteCodeTxt.requestFocus();
        //打开软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
