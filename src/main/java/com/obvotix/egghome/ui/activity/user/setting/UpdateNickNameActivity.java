/*
 * Edits the user's nickname. The OK button is enabled only while the field has text, and a click
 * sends the text to the presenter. The presenter calls back showUpdateNickname, which closes the
 * keyboard and shows the server's message. On success it also posts a UserViewChangeEvent
 * "updateInfo" carrying a User that has only the nickname set. The screen stays open after a
 * successful update.
 */
package com.obvotix.egghome.ui.activity.user.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.obvotix.egghome.R;
import com.obvotix.egghome.api.presenter.user.setting.UpdateNickNamePresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.view.user.setting.IUpdateNickNameView;
import com.obvotix.egghome.bean.User;
import com.obvotix.egghome.ui.base.BaseKinedStatusBarActivity;
import com.obvotix.egghome.ui.event.UserViewChangeEvent;
import com.obvotix.egghome.utils.ToastUtil;
import com.obvotix.egghome.widget.ClearableEditText;

import org.greenrobot.eventbus.EventBus;

public class UpdateNickNameActivity extends BaseKinedStatusBarActivity<UpdateNickNamePresenter> implements IUpdateNickNameView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.nickname_text)
    ClearableEditText nickname_text;
    @BindView(R.id.btnOk)
    Button btnOk;

    public static void start(Context context) {
        Intent intent = new Intent(context, UpdateNickNameActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_nick_name;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        initToolbar(toolbar, "昵称");
    }

    @OnTextChanged(R.id.nickname_text)
    public void textChanger() {
        // Re-evaluated on every text change. For example, clearing the field with its clear
        // control disables the button again.
        btnOk.setEnabled(nickname_text.length() > 0);
    }

    @OnClick(R.id.btnOk)
    public void onBtnClicker() {
        String nick = nickname_text.getText().toString();
        // Guards the request against an empty nickname and shows a warning toast instead.
        if (TextUtils.isEmpty(nick)) {
            ToastUtil.warning(this, "请输入新的昵称", true).show();
        } else {
            presenter.udpateNickname(nick);
        }
    }

    @Override
    public void showUpdateNickname(BaseResult result, String nick) {
        closeKeyboard();
        if (result.isSuccess()) {
            // Only the nickname is set on this User, so subscribers to "updateInfo" can rely on no
            // other field.
            User user = new User();
            user.setNickname(nick);

            EventBus.getDefault().post(new UserViewChangeEvent("updateInfo", user));

            ToastUtil.success(this, result.getMsg(), true).show();

        } else {
            // On failure the server's message is shown as an error toast and no event is posted.
            ToastUtil.error(this, result.getMsg(), true).show();
        }
    }

    @Override
    protected UpdateNickNamePresenter createPresenter() {
        return new UpdateNickNamePresenter(this);
    }
}
