/*
 * Shows the user's collected posts as a paged list and lets them delete a selection of them. The
 * presenter loads pages by a zero-based number. The adapter's load-more callback increases that
 * number, and a failed load-more lowers it again. Outside edit mode, a tapped item opens a detail
 * screen chosen by its type. In edit mode, a tap toggles the row's checkbox and updates the
 * adapter's isSelected map and hasSelected position list. The menu item switches edit mode and
 * shows or hides the delete bar. Deleting removes the selected rows locally, then sends their
 * codes to the presenter, whose result leaves edit mode.
 */
package com.obvotix.egghome.ui.activity.user.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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
import com.obvotix.egghome.api.presenter.user.setting.PostCollectionPresenter;
import com.obvotix.egghome.api.response.BaseResult;
import com.obvotix.egghome.api.response.CollectionListResp;
import com.obvotix.egghome.api.response.model.PostCollection;
import com.obvotix.egghome.api.view.user.setting.IPostCollectionView;
import com.obvotix.egghome.ui.activity.article.AlbumDetailActivity;
import com.obvotix.egghome.ui.activity.article.ArticleDetailActivity;
import com.obvotix.egghome.ui.activity.article.FragmentDetailActivity;
import com.obvotix.egghome.ui.activity.video.VideoDetailActivity;
import com.obvotix.egghome.ui.adapter.user.setting.CollectionAdapter;
import com.obvotix.egghome.ui.base.BaseMvpActivity;
import com.obvotix.egghome.utils.ToastUtil;
import com.obvotix.egghome.widget.LinearLayoutManagerFixed;
import com.obvotix.egghome.widget.LoadDataLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 发文收藏
 */
public class PostCollectionActivity extends BaseMvpActivity<PostCollectionPresenter>
        implements IPostCollectionView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.toolbar_title)
    TextView title;
    @BindView(R.id.llDelete)
    LinearLayout llDelete;
    @BindView(R.id.tvDelete)
    TextView tvDelete;
    @BindView(R.id.loadDataLayout)
    LoadDataLayout loadDataLayout;

    /**
     * Zero-based page index sent to the presenter.
     */
    private int page = 0;
    private CollectionAdapter adapter;
    /**
     * Holds the rows of the most recent page; showCollectionList replaces it on each response.
     */
    private List<PostCollection> mData = new ArrayList<>();
    /**
     * Set in onCreateOptionsMenu; showDeleteCollection uses it to put the title back to the edit
     * label.
     */
    private MenuItem mMenuItem = null;

    public static void start(Context context) {
        Intent intent = new Intent(context, PostCollectionActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_collection;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setupToolbar();
        recycler_view.setLayoutManager(new LinearLayoutManagerFixed(this, LinearLayoutManagerFixed.VERTICAL, false));
        adapter = new CollectionAdapter(this, mData);
        adapter.openLoadAnimation();
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Incremented before the request. If this page fails, showCollectionListError
                // decrements it, so the next load-more asks for the same page again.
                page++;
                loadList();
            }
        }, recycler_view);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // isShow() reports edit mode, which decides whether a tap navigates or selects.
                if(!adapter.isShow()) {
                    PostCollection item = (PostCollection) quickAdapter.getItem(position);
                    if (null != item) {
                        String type = item.getType();
                        String code = item.getCode();

                        // Both "ext_links" and any type not listed here open
                        // ArticleDetailActivity.
                        switch (type) {
                            case "video":
                                VideoDetailActivity.start(PostCollectionActivity.this, code);
                                break;

                            case "albums":
                                AlbumDetailActivity.start(PostCollectionActivity.this, code);
                                break;

                            case "fragment":
                                FragmentDetailActivity.start(PostCollectionActivity.this, code);
                                break;

                            case "ext_links":
                                ArticleDetailActivity.start(PostCollectionActivity.this, code);
                                break;

                            default:
                                ArticleDetailActivity.start(PostCollectionActivity.this, code);
                        }
                    }
                } else {
                    // In edit mode, the visible holder's checkbox is toggled, and its new state is
                    // stored by position so it is kept across rebinds.
                    BaseViewHolder holder = (BaseViewHolder) recycler_view.findViewHolderForLayoutPosition(position);
                    //切换CheckBox的选中状态
                    ((CheckBox) holder.getView(R.id.cb)).toggle();
                    //将CheckBox的选中状况记录下来
                    adapter.isSelected.put(position, ((CheckBox) holder.getView(R.id.cb)).isChecked());
                    //删除时用
                    if (adapter.hasSelected.contains(position)) {
                        // Integer.valueOf removes the value rather than the element at that index.
                        adapter.hasSelected.remove(Integer.valueOf(position));
                    } else {
                        adapter.hasSelected.add(position);
                        // The delete label switches to the base colour as soon as a position is
                        // added.
                        tvDelete.setTextColor(ContextCompat.getColor(PostCollectionActivity.this, R.color.colorBase));
                    }
                    // The count in the label is the size of hasSelected; for example, two selected
                    // rows show 删除(2).
                    tvDelete.setText("删除(" + adapter.hasSelected.size() + ")");
                }
            }
        });

        recycler_view.setAdapter(adapter);

        loadList();
    }

    private void loadList() {
        presenter.getCollectionList(page);

        // Only the first page uses the full-screen loading state; later pages rely on the
        // adapter's load-more footer.
        if (page == 0) {
            setLoadDataStatus(LoadDataLayout.LOADING);
        }
    }

    private void setLoadDataStatus(int status) {
        loadDataLayout.setStatus(status);
        // A tap on the status layout requests the current page again, for example after ERROR on
        // the first load.
        loadDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getCollectionList(page);
            }
        });
    }

    @Override
    public void showCollectionList(CollectionListResp resp) {
        mData = resp.getList();

        if (mData == null || mData.isEmpty()) {
            // An empty later page only ends the list; the empty state is for no collections at all.
            setLoadDataStatus(adapter.getData().isEmpty() ? LoadDataLayout.EMPTY : LoadDataLayout.SUCCESS);
            adapter.setFooterView(getNotMoreDataView());
            adapter.loadMoreEnd(true);
        } else {
            setLoadDataStatus(LoadDataLayout.SUCCESS);

            adapter.setList(mData);
            adapter.addData(mData);

            // A page with fewer than 10 rows is treated as the last one and gets the no-more
            // footer; for example, 7 rows.
            if (mData.size() < 10)
                adapter.setFooterView(getNotMoreDataView());
        }

        // Runs in both branches so the adapter leaves its loading-more state.
        adapter.loadMoreComplete();
    }

    @Override
    public void showCollectionListError() {
        // A page above 0 means a load-more failed: step back and let the adapter show its retry
        // footer. A failed first page shows the error layout instead.
        if (page > 0) {
            page--;
            adapter.loadMoreFail();
        } else {
            setLoadDataStatus(LoadDataLayout.ERROR);
        }
    }

    @OnClick(R.id.tvDelete)
    public void onClick(View view) {
        if (adapter.hasSelected.size() == 0) {
            ToastUtil.warning(this, "请选择要删除的记录", true).show();
        } else {
            List<String> codes = new ArrayList<>();

            // 从后往前删除，避免前面的删除使后面的位置偏移
            List<Integer> positions = new ArrayList<>(adapter.hasSelected);
            // For example, selected positions [1, 4] become [4, 1]: removing 4 first leaves index
            // 1 still pointing at the same row.
            Collections.sort(positions, Collections.<Integer>reverseOrder());

            for(Integer index : positions) {
                PostCollection collection = adapter.getItem(index);
                if(null != collection) {
                    codes.add(collection.getCode());

                    // Clears the stored checkbox state for the index before its row is removed.
                    adapter.isSelected.put(index, false);
                    adapter.remove(index);
                }
            }
            adapter.hasSelected.clear();
            tvDelete.setText("删除");

            // The rows are already gone locally; the server's answer arrives later through
            // showDeleteCollection.
            presenter.delete(codes);
        }
    }

    @Override
    public void showDeleteCollection(BaseResult result) {
        if (result.isSuccess()) {
            ToastUtil.success(this, "删除成功", true).show();

            adapter.setShow(false);
            title.setText("我的收藏");
            mMenuItem.setTitle("编辑");

            llDelete.setVisibility(View.GONE);

            // The delete label is recoloured only while rows remain in the list.
            if(adapter.getItemCount() > 0) {
                tvDelete.setTextColor(ContextCompat.getColor(PostCollectionActivity.this, R.color.comm_msg_color));
            }

            // Clears any leftover selection state before the list is redrawn.
            resetState();

            adapter.notifyDataSetChanged();
        } else {
            ToastUtil.error(this, "删除失败，请稍后再试", true).show();
        }
    }

    /**
     * 初始化toolbar
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }
        title.setText("我的收藏");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection state is cleared before leaving, so an open edit mode does not keep
                // stale positions.
                resetState();

                onBackPressed();
            }
        });
    }

    /**
     * 创建 menu
     *
     * @param menu 菜单
     * @return boolean
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is cleared before inflating so that repeated calls do not add duplicate items.
        menu.clear();
        getMenuInflater().inflate(R.menu.history_menu, menu);

        // The item is kept so that code outside the menu callbacks can reset its title.
        mMenuItem = menu.findItem(R.id.icon).setTitle("编辑");

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consume = false;
        if (item.getItemId() == R.id.icon) { // 编辑
            // Edit mode toggles only when the adapter has at least one item; otherwise the tap
            // does nothing.
            if (adapter.getItemCount() > 0) {
                if (!adapter.isShow()) {
                    adapter.setShow(true);
                    title.setText("编辑收藏");

                    item.setTitle("取消");

                    llDelete.setVisibility(View.VISIBLE);
                } else {
                    adapter.setShow(false);
                    title.setText("我的收藏");
                    item.setTitle("编辑");

                    llDelete.setVisibility(View.GONE);

                    // Leaving edit mode also drops every recorded selection.
                    resetState();
                }
                adapter.notifyDataSetChanged();
            }
        } else {
            // Other items, such as the home arrow, go to the default handling.
            consume = super.onOptionsItemSelected(item);
        }
        return consume;

    }

    private void resetState() {
        // Resets every recorded checkbox state to unchecked, empties the selected-position list
        // and restores the plain delete label.
        for (int i = 0; i < adapter.isSelected.size(); i++) {
            adapter.isSelected.put(i, false);
            adapter.hasSelected.clear();
        }

        tvDelete.setText("删除");
    }

    @Override
    protected PostCollectionPresenter createPresenter() {
        return new PostCollectionPresenter(this);
    }
}
