/*
 * Lists lucky bag offers fetched by the presenter and lets the user buy one after confirming.
 * setupViews asks for the market info and shows the loading state; BagMarketInfo fills the list or
 * shows the empty state. Tapping a row opens a confirmation dialog whose positive button sends
 * that row's full_amount to the presenter's exchangeBag. exchangeBagResp then closes the screen on
 * success or shows the server's message.
 */
package com.obvotix.egghome.ui.activity.communicate;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.presenter.communicate.ExchangePresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.ExchangeResp;
import com.obvotix.egghome.api.view.communicate.ExchangeView;
import com.obvotix.egghome.ui.adapter.communicate.ExchangeBagListAdapter;
import com.obvotix.egghome.ui.base.BaseMvpActivity;
import com.obvotix.egghome.utils.ToastUtil;
import com.obvotix.egghome.widget.LinearLayoutManagerFixed;
import com.obvotix.egghome.widget.LoadDataLayout;

import java.util.ArrayList;
import java.util.List;

public class ExchangeActivity extends BaseMvpActivity<ExchangePresenter> implements ExchangeView{

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rec)
    RecyclerView rec;
    private ExchangeBagListAdapter mAdapter;
    @BindView(R.id.loadDataLayout)
    LoadDataLayout loadDataLayout;

    public static void start(Context context) {
        Intent intent=new Intent(context,ExchangeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exchange;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        initToolbar(toolbar, "兑换");
        presenter.getBagMarketInfo();
        intRecyclerView();
        setLoadDataStatus(LoadDataLayout.LOADING);
    }

    private void intRecyclerView() {
        LinearLayoutManagerFixed layoutManager = new LinearLayoutManagerFixed(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rec.setLayoutManager(layoutManager);
        // The adapter starts with an empty list that BagMarketInfo replaces once the offers
        // arrive.
        rec.setAdapter(mAdapter=new ExchangeBagListAdapter(new ArrayList<>()));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                showExchangeDialog(position);
            }
        });
    }

    /**
     * position is captured as final so the confirm callback can read that row; the data is read
     * when the user confirms, not when the dialog opens.
     */
    private void showExchangeDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle("确认购买福袋？");
        builder.setPositiveButton("确认购买", new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // The tapped row's full_amount is what the exchange request sends;
                        // exchangeBagResp closes the screen or shows why it failed.
                        int full_amount = mAdapter.getData().get(position).getFull_amount();
                        presenter.exchangeBag(full_amount);
                    }
                });
        // The cancel button has no action of its own; tapping either AlertDialog button dismisses
        // the dialog.
        builder.setNegativeButton("取消", new
                DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {


                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void BagMarketInfo(List<ExchangeResp> resp) {
        if (resp!=null&&resp.size()>0){
            setLoadDataStatus(LoadDataLayout.SUCCESS);
            mAdapter.setNewData(resp);
        }
        else {
            setLoadDataStatus(LoadDataLayout.EMPTY);
        }
    }

    @Override
    public void exchangeBagResp(BaseResult resp) {
        // Only a successful exchange closes the screen, so after a failure the list stays open for
        // another try.
        if (resp.isSuccess()){
            finish();
        }
        else {
            ToastUtil.warning(this,resp.getMsg()).show();
        }
    }

    @Override
    protected ExchangePresenter createPresenter() {
        return new ExchangePresenter(this);
    }

    /**
     * The click listener is set with every status, so tapping the layout requests the market info
     * again in any state.
     */
    private void setLoadDataStatus(int status) {
        loadDataLayout.setStatus(status);
        loadDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getBagMarketInfo();
            }
        });
    }
}
