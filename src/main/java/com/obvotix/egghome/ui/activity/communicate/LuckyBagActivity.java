/*
 * Shows the user's lucky bag summary: how many bags are full and how many are not, plus the
 * occupied bag, if there is one, with its current coins, target and fill percentage. The presenter
 * fetches the summary on setup and again on every restart, and answers through showLuckyBagInfo,
 * which also stores the occupied bag's id in the id field. Tapping the occupied row opens a bottom
 * sheet whose confirm button asks the presenter to deactivate that id, and deactivateLuckyBagResp
 * then hides the row. The two count rows open LuckyBagInfoActivity in not-full or full mode.
 */
package com.obvotix.egghome.ui.activity.communicate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvotix.egghome.R;
import com.obvotix.egghome.api.presenter.communicate.LuckyBagPresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.LuckyBagResult;
import com.obvotix.egghome.api.view.communicate.LuckyBagView;
import com.obvotix.egghome.ui.base.BaseMvpActivity;
import com.obvotix.egghome.utils.ToastUtil;

import java.text.DecimalFormat;

public class LuckyBagActivity extends BaseMvpActivity<LuckyBagPresenter> implements LuckyBagView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_num_full)
    TextView tvNumFull;
    @BindView(R.id.tv_num_full_not)
    TextView tvNumFullNot;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_percent)
    TextView tvPercent;
    @BindView(R.id.line)
    View line;

    private BottomSheetDialog dialog;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be started from a context that is not an activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LuckyBagActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_lucky_bag;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // The summary request is sent once the views are bound, and its answer arrives through
        // showLuckyBagInfo.
        initToolbar(toolbar, "福袋");
        presenter.getLuckyBagInfo();
    }

    /**
     * 显示福袋数量
     *
     * @param resp
     */
    @Override
    public void showLuckyBagInfo(LuckyBagResult resp) {
        tvNumFull.setText(resp.getReach_count() + "个");
        tvNumFullNot.setText(resp.getLack_count() + "个");
        // A null occupied bag hides both the row and its divider line; otherwise the row is shown
        // and its id is saved for the deactivate sheet.
        if (resp.getOccupied() == null) {
            rl.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            rl.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            id = resp.getOccupied().getId();
            tvNum.setText(resp.getOccupied().getCurrent_amount() + "金币");
            tvTime.setText(resp.getOccupied().getFull_amount() + "金币装满");
            DecimalFormat decimalFormat = new DecimalFormat("#.00");
            // The cast makes the division floating point, and the result is scaled by 100 and
            // printed with two decimals: 30 of 200 coins gives 0.15 * 100 = 15.0, shown as 15.00%.
            String format = decimalFormat.format(((float) resp.getOccupied().getCurrent_amount() / resp.getOccupied().getFull_amount()) * 100);
            tvPercent.setText(format + "%");
        }
    }

    @Override
    public void deactivateLuckyBagResp(BaseResult resp) {
        // On success the row is hidden locally and the summary is not fetched again, so the counts
        // stay as they were until the next onRestart.
        if (resp.isSuccess()) {
            ToastUtil.info(LuckyBagActivity.this, resp.getMsg()).show();
            rl.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            ToastUtil.warning(LuckyBagActivity.this, resp.getMsg()).show();
        }
    }

    @OnClick({R.id.item_full_not, R.id.item_full, R.id.rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.item_full_not:
                // An empty userId with fromContact false opens the list in its own mode, where
                // sending goes through SendToFriendActivity instead of straight to a contact.
                LuckyBagInfoActivity.start(this, "notFull", "", false);
                break;
            case R.id.item_full:
                LuckyBagInfoActivity.start(this, "full", "", false);
                break;
            case R.id.rl:
                // This passes the id saved by the latest showLuckyBagInfo, which is 0 if no
                // occupied bag has been loaded yet.
                showBottomDialog(id);
                break;
        }
    }

    /**
     * Holds the occupied bag's id from the latest summary and is read only when the row is tapped.
     */
    private int id;

    private void showBottomDialog(int id) {
        // A new sheet is built on each tap and stored in dialog, so the button listeners dismiss
        // the sheet that was just shown.
        dialog = new BottomSheetDialog(this);
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_close, null);
        dialog.setContentView(contentView);
        dialog.show();
        // Listeners are attached after show; confirm sends the deactivate request and closes the
        // sheet without waiting for the result.
        setListener(contentView, id);
    }

    private void setListener(LinearLayout contentView, int id) {
        TextView tvSend = (TextView) contentView.findViewById(R.id.tv_send);
        TextView tvCancle = (TextView) contentView.findViewById(R.id.tv_cancel);
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.deactivateLuckyBag(id);
                dialog.dismiss();
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected LuckyBagPresenter createPresenter() {
        return new LuckyBagPresenter(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.exchange_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handle = true;
        // The exchange item opens ExchangeActivity and returns false, and every other item is left
        // to the base class.
        if (item.getItemId() == R.id.exchange) {
            ExchangeActivity.start(this);
            handle = false;
        } else {
            handle = super.onOptionsItemSelected(item);
        }
        return handle;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refetches when the user comes back from another screen, so changes made there show up in
        // the counts.
        presenter.getLuckyBagInfo();
    }

}
