/*
 * Shows the signed-in user's apprentice reward summary: avatar, nickname, follower count, total
 * earnings, and the active and commission earnings. On setup the toolbar is set and the presenter
 * is asked for the data. The presenter answers through showBonusData, which fills the bound views.
 * Click handlers open the reward rules page or the profit detail screen.
 */
package com.obvotix.egghome.ui.activity.user.invite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.presenter.user.invite.InviateBonusPresenter;
import com.obvotix.egghome.api.response.BonusResp;
import com.obvotix.egghome.api.view.user.invite.IInviteBonusView;
import com.obvotix.egghome.ui.activity.user.WebViewActivity;
import com.obvotix.egghome.ui.activity.user.profitDetail.ProfitDetailMainActivity;
import com.obvotix.egghome.ui.base.BaseMvpActivity;
import com.obvotix.egghome.widget.GlideApp;

public class InviteBonusActivity extends BaseMvpActivity<InviateBonusPresenter> implements IInviteBonusView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.pic_img)
    ImageView pic_img;
    @BindView(R.id.nickname_text)
    TextView nickname_text;
    @BindView(R.id.fans_num_text)
    TextView fans_num_text;
    @BindView(R.id.sum_text)
    TextView sum_text;
    @BindView(R.id.fans_active_text)
    TextView fans_active_text;
    @BindView(R.id.fans_commission_text)
    TextView fans_commission_text;
    @BindView(R.id.scrollView)
    NestedScrollView mScrollView;
    @BindView(R.id.fl_container)
    FrameLayout mContainer;

    /**
     * Launches this screen with a plain explicit intent; no extras are passed, so all content
     * comes from the presenter request made in setupViews.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, InviteBonusActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_bonus;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        initToolbar(toolbar, "徒弟奖励");
        // The toolbar is set up before the request so the title is already in place while the data
        // loads.
        setupData();
    }

    private void setupData() {
        presenter.getBonusData();
    }

    /**
     * The lint suppression covers the text built by joining each value with a unit suffix, which
     * is not a localized resource string.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void showBonusData(BonusResp resp) {
        // The avatar is loaded as a bitmap and cropped to a circle; for example, a fans_num of 12
        // shows as "12" followed by the count suffix, and each money field gets the currency
        // suffix the same way.
        GlideApp.with(this).asBitmap().load(resp.getPic())
                .circleCrop().into(pic_img);
        nickname_text.setText(resp.getNickname());
        fans_num_text.setText(resp.getFans_num()+"人");
        sum_text.setText(resp.getAll()+"元");
        fans_active_text.setText(resp.getFans_active()+"元");
        fans_commission_text.setText(resp.getFans_commission()+"元");
    }

    @OnClick(R.id.rule_link)
    void ruleLinkClick() {
        // The rules page URL is built from the shared API server base plus a fixed path and opened
        // in the in-app web view.
        WebViewActivity.start(this, "邀请好友奖励规则", AppContext.USER_API_SERVER + "/common/invite/fans_rule");
    }

    /**
     * The commission button and the active-earnings button below both open the same profit detail
     * screen, with no argument to tell them apart.
     */
    @OnClick(R.id.fans_commission_button)
    public void commissionButtonClick() {
        ProfitDetailMainActivity.start(this);
    }

    @OnClick(R.id.fans_active_button)
    void fansActiveButtonClick() {
        ProfitDetailMainActivity.start(this);
    }

    @Override
    protected InviateBonusPresenter createPresenter() {
        return new InviateBonusPresenter(this);
    }
}
