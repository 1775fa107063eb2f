/*
 * Shows the reading history kept in a local database as a paged list. Tapping a row opens a detail
 * screen chosen by the entry's type, and an edit mode lets the user pick rows and delete them.
 * setupViews builds the adapter and loads the first page through loadList, and each load-more
 * request advances page and calls loadList again. The menu item switches the adapter's edit mode,
 * and while it is on, row taps fill adapter.isSelected and adapter.hasSelected. The delete button
 * removes the selected entries through the database helper and reloads from page 0. The presenter
 * callbacks update the same adapter and toolbar.
 */
package com.obvotix.egghome.ui.activity.user.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.presenter.user.setting.PostUserHistoryPresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.PostHistoryResp;
import com.obvotix.egghome.api.response.model.PostUserHistory;
import com.obvotix.egghome.api.view.user.setting.IPostUserHistoryView;
import com.obvotix.egghome.helper.OttDBHelper;
import com.obvotix.egghome.ui.activity.article.AlbumDetailActivity;
import com.obvotix.egghome.ui.activity.article.ArticleDetailActivity;
import com.obvotix.egghome.ui.activity.article.FragmentDetailActivity;
import com.obvotix.egghome.ui.activity.video.VideoDetailActivity;
import com.obvotix.egghome.ui.adapter.user.setting.HistoryAdapter;
import com.obvotix.egghome.ui.base.BaseKinedStatusBarActivity;
import com.obvotix.egghome.utils.ToastUtil;
import com.obvotix.egghome.widget.LinearLayoutManagerFixed;

import java.util.ArrayList;
import java.util.List;

public class PostHistoryActivity extends BaseKinedStatusBarActivity<PostUserHistoryPresenter> implements IPostUserHistoryView{

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView title;

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.llDelete)
    LinearLayout llDelete;
    @BindView(R.id.tvDelete)
    TextView tvDelete;

    private HistoryAdapter adapter;
    /**
     * Page counter passed to the database query. Load-more increments it, and a successful delete
     * sets it to 0 so the list is rebuilt from the start, then to 1.
     */
    private int page=1;
    /**
     * List handed to the adapter at construction; showHistoryList later points this field at the
     * response list.
     */
    private List<PostUserHistory> mData = new ArrayList<>();
    /**
     * Set in onCreateOptionsMenu; both delete paths call setTitle on it, so the menu must have
     * been created before a delete succeeds.
     */
    private MenuItem mMenuItem=null;


    public static void start(Context context) {
        Intent intent =new Intent(context,PostHistoryActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_history;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {

        setupToolbar();
        // Vertical list, not reversed.
        recycler_view.setLayoutManager(new LinearLayoutManagerFixed(this, LinearLayoutManagerFixed.VERTICAL, false));

        //历史记录
        adapter=new HistoryAdapter(this,mData);
        adapter.openLoadAnimation();
        // The handler disables load-more before querying, and only loadList's success branch turns
        // it back on, so once a page comes back empty further load-more requests stay off.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                adapter.setEnableLoadMore(false);
                loadList();
            }

        },recycler_view);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @SuppressLint("SetTextI18n")
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // Outside edit mode a tap opens the item; "ext_links" and any unlisted type both
                // open ArticleDetailActivity with the item's code.
                if(!adapter.isShow()) {//删除标记
                    PostUserHistory item = (PostUserHistory) quickAdapter.getItem(position);
                    if (item != null) {
                        String type = item.getType();//类型
                        String code = item.getCode();
                        switch (type) {
                            case "video":
                                VideoDetailActivity.start(PostHistoryActivity.this, code);
                                break;
                            case "albums":
                                AlbumDetailActivity.start(PostHistoryActivity.this,code);
                                break;
                            case "fragment":
                                FragmentDetailActivity.start(PostHistoryActivity.this, code);
                                break;
                            case "ext_links":
                                ArticleDetailActivity.start(PostHistoryActivity.this, code);
                                break;
                            default:
                                ArticleDetailActivity.start(PostHistoryActivity.this, code);
                        }
                    }
                }else {//处理多选逻辑
                    // In edit mode the row's holder is looked up by layout position, and its
                    // checkbox state is mirrored into isSelected under the same position.
                    BaseViewHolder holder= (BaseViewHolder) recycler_view.findViewHolderForLayoutPosition(position);
                    //修改CheckBox的选择状态
                    ((CheckBox)holder.getView(R.id.cb)).toggle();
                    //将CheckBox的选中状况记录下来
                    adapter.isSelected.put(position, ((CheckBox)holder.getView(R.id.cb)).isChecked());
                    //调整选定条目
                    if (adapter.hasSelected.contains(position)) {
                        // The Integer cast makes this call List.remove(Object), removing the
                        // position value rather than the element at that index.
                        adapter.hasSelected.remove((Integer) position);
                    } else {
                        adapter.hasSelected.add(position);
                        // The highlight colour is set only when a row is added to the selection.
                        tvDelete.setTextColor(ContextCompat.getColor(PostHistoryActivity.this, R.color.colorBase));
                    }
                    // The label shows the current selection count; for example, with three rows
                    // picked it reads "删除(3)".
                    tvDelete.setText("删除("+adapter.hasSelected.size()+")");
                }
            }
        });

        recycler_view.setAdapter(adapter);
        loadList();

    }


    /**
     * Reads one page of history for the current page value from the database helper, creating the
     * helper on first use, and feeds it to the adapter.
     */
    private void loadList() {
        //初始化数据库
        if(dbHelper == null) {
            dbHelper = OttDBHelper.factory(getApplicationContext());
        }
        Log.i("》》》获取历史》》》",page + "");
        List<PostUserHistory> list=dbHelper.getReadHistory(page);
        // An empty result is still accepted on page 0, so after deleting every row the list is
        // replaced with an empty one instead of keeping the stale rows.
        if(list != null && (!list.isEmpty() || page == 0)) {
            // Page 0 replaces the adapter's data; any other page is appended.
            if(page == 0) {
                adapter.setNewData(list);
            }else {
                adapter.addData(list);
            }
            // Clears any earlier end state and re-enables load-more before checking whether this
            // was the last page.
            adapter.loadMoreEnd(false);
            adapter.setEnableLoadMore(true);
            // A short page ends paging; for example, 7 rows adds the no-more footer and ends
            // load-more, while 10 rows leaves load-more enabled.
            if(list.size() < 10) {
                adapter.setFooterView(getNotMoreDataView());
                adapter.loadMoreEnd(true);
            }
        }else {
            // A null list, or an empty one past page 0, shows the footer and ends paging without
            // re-enabling load-more.
            adapter.setFooterView(getNotMoreDataView());
            adapter.loadMoreEnd(true);
        }

        // 数据更新完成后，状态恢复
        adapter.loadMoreComplete();
    }



    //历史记录返回的列表
    @Override
    public void showHistoryList(PostHistoryResp resp) {

        // Takes the presenter's list; fewer than ten entries adds the no-more footer, and a null
        // or empty list also ends load-more.
        mData = resp.getList();
        if(mData != null && !mData.isEmpty()) {
            adapter.setList(mData);
            adapter.addData(mData);

            if(mData.size() < 10) {
                adapter.setFooterView(getNotMoreDataView());
            }
        }else {
            adapter.setFooterView(getNotMoreDataView());
            adapter.loadMoreEnd(true);
        }
        // 数据更新完成后，状态恢复
        adapter.loadMoreComplete();
    }


    //删除历史记录
    @OnClick({R.id.tvDelete})
    public void onClick(View view) {

        // With nothing selected only a warning is shown and the database is not touched.
        if(adapter.hasSelected.size()==0){
            ToastUtil.warning(this,"请选择要删除的记录",true).show();
        }else {

            List<PostUserHistory> histories = new ArrayList<>();
            // Collects the entries at each selected position, skipping positions the adapter
            // returns null for, and clears their isSelected flag.
            for (Integer position : adapter.hasSelected) {
                PostUserHistory his = adapter.getItem(position);
                if (his != null) {
                    histories.add(his);
                    adapter.isSelected.put(position, false);
                }
            }
            if(dbHelper == null) {
                dbHelper = OttDBHelper.factory(getApplicationContext());
            }

            // The helper reports success as a boolean; on false the selection and edit mode are
            // left as they were.
            boolean result=dbHelper.deleteReadHistory(histories);
            if(result) {
                ToastUtil.success(this, "删除成功", true).show();
                adapter.setShow(false);
                title.setText("历史阅读");
                mMenuItem.setTitle("编辑");
                llDelete.setVisibility(View.GONE);
                // The delete label is greyed only when rows are still listed.
                if (adapter.getItemCount() > 0) {
                    tvDelete.setTextColor(ContextCompat.getColor(PostHistoryActivity.this, R.color.comm_msg_color));
                }
                // Selection is cleared before the reload so stale positions do not point at the
                // new rows.
                resetState();
                // After a successful delete, the list is reloaded from page 0 so that loadList
                // replaces the data instead of appending to it. Page 0 reads as the first ten rows,
                // so the next load-more asks for page 2.
                page=0;
                loadList();
                page=1;
            }else {
                ToastUtil.error(this,"删除失败，请稍后再试",true).show();
            }
        }
    }

    @Override
    public void showDeleteHistory(BaseResult result) {
        // Same UI reset as a local delete, but the list is only redrawn with notifyDataSetChanged,
        // not reloaded.
        if(result.isSuccess()){
            ToastUtil.success(this, "删除成功", true).show();
            adapter.setShow(false);
            title.setText("历史阅读");
            mMenuItem.setTitle("编辑");
            llDelete.setVisibility(View.GONE);
            if (adapter.getItemCount() > 0) {
                tvDelete.setTextColor(ContextCompat.getColor(PostHistoryActivity.this, R.color.comm_msg_color));
            }
            resetState();
            adapter.notifyDataSetChanged();
        }else {
            ToastUtil.error(this,"删除失败，请稍后再试",true).show();
        }
    }


    //设置Toolbar
    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }
        title.setText("历史阅读");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears any selection before leaving the screen.
                resetState();
                onBackPressed();
            }
        });
    }
    //在创建选项菜单时设置内容
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps the inflated items from piling up when the menu is rebuilt.
        menu.clear();
        getMenuInflater().inflate(R.menu.history_menu, menu);
        mMenuItem = menu.findItem(R.id.icon).setTitle("编辑");
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result=false;
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.icon) {
            // Edit mode toggles only when the list has rows; leaving it also clears the selection.
            if (adapter.getItemCount() > 0) {
                if (!adapter.isShow()) {
                    adapter.setShow(true);
                    title.setText("编辑历史阅读");
                    item.setTitle("取消");
                    llDelete.setVisibility(View.VISIBLE);
                } else {
                    adapter.setShow(false);
                    title.setText("历史阅读");
                    item.setTitle("编辑");
                    llDelete.setVisibility(View.GONE);
                    resetState();
                }
                adapter.notifyDataSetChanged();
            }
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
    //恢复原始状态
    private void resetState(){

        // Resets isSelected keys 0 to size-1; hasSelected is cleared inside the loop, so it is
        // cleared only when isSelected holds at least one entry.
        for(int i=0;i<adapter.isSelected.size();i++){
            adapter.isSelected.put(i,false);
            adapter.hasSelected.clear();
        }
        tvDelete.setText("删除");
    }

    @Override
    protected PostUserHistoryPresenter createPresenter() {
        return new PostUserHistoryPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database helper that loadList created during setupViews.
        dbHelper.closeDB();
    }
}
