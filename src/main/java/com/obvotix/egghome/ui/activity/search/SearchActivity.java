/*
 * Runs the search screen. When no search word arrives with the intent, it focuses the input box,
 * shows saved history from preferences and asks the presenter for hot topics, which come back
 * through onGetHotSuccess. Every search path (keyboard search key, search button, a hot or history
 * tap, or a word passed to start) saves the word into history, hides the hot panel, shows the
 * result panel and builds the result tabs. setupTabs hands the word and the tab titles to
 * SearchFragmentAdapter. History is kept as one '|'-separated preference string that getPrefUtil
 * splits and setPrefUtil prepends to, newest first.
 */
package com.obvotix.egghome.ui.activity.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvotix.egghome.App;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.presenter.search.SearchPresenter;
import com.obvotix.egghome.api.response.model.PostList;
import com.obvotix.egghome.api.response.model.PostTopicName;
import com.obvotix.egghome.api.view.search.ISearchView;
import com.obvotix.egghome.ui.adapter.search.SearchFragmentAdapter;
import com.obvotix.egghome.ui.adapter.search.SearchHistoryAdapter;
import com.obvotix.egghome.ui.adapter.search.SearchHotAdapter;
import com.obvotix.egghome.ui.base.BaseKinedStatusBarActivity;
import com.obvotix.egghome.utils.PreferenceUtils;
import com.obvotix.egghome.utils.ToastUtil;
import com.obvotix.egghome.widget.GridLayoutManagerFixed;
import com.obvotix.egghome.widget.HorizontalDividerItemDecoration;
import com.obvotix.egghome.widget.LinearLayoutManagerFixed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 搜索主页
 */
public class SearchActivity extends BaseKinedStatusBarActivity<SearchPresenter> implements ISearchView {
    @BindView(R.id.back_btn)
    ImageView mBackBtn;
    @BindView(R.id.tv_article_search)
    EditText mTvSearch;
    @BindView(R.id.tv_search)
    TextView mSearch;
    @BindView(R.id.hotRecView)
    RecyclerView mHotRecView;
    @BindView(R.id.searchHistoryRecView)
    RecyclerView mSearchHistoryRecView;
    @BindView(R.id.fl_searchList)
    FrameLayout flSearchList;
    @BindView(R.id.fl_hotList)
    FrameLayout flHotList;
    @BindView(R.id.ll_searchHistory)
    LinearLayout llSearchHistory;
    private SearchHotAdapter mHotAdapter;

    /**
     * Starts empty and is handed to the hot adapter. onGetHotSuccess later replaces the adapter's
     * data wholesale.
     */
    private List<PostTopicName> hotList=new ArrayList<>();
    /**
     * Overwritten from the intent extra in setupViews. getStringExtra yields null when the extra
     * is absent, and TextUtils.isEmpty treats that like an empty string.
     */
    private String searchText="";

    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * One tab is added per title. The same array goes to SearchFragmentAdapter with the search
     * word.
     */
    private static String[] tabArr = new String[]{"综合","视频"};

    public static void start(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * A non-empty word makes setupViews skip the history and hot setup and show results at once.
     */
    public static void start(Context context, String searchText) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("searchText",searchText);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        Intent intent=getIntent();
        if (intent!=null){
            searchText=getIntent().getStringExtra("searchText");
        }
        // Only the empty case wires the input listeners, the history list and the hot list. The
        // preset-word path goes straight to results and leaves them unconfigured.
        if (TextUtils.isEmpty(searchText)) {
            init();
            //搜索历史
            initSearchHistory();
            //初始化热门搜索
            mHotRecView.setLayoutManager(new GridLayoutManagerFixed(this,2));
            mHotAdapter =new SearchHotAdapter(hotList);
            mHotRecView.setAdapter(mHotAdapter);
            mHotRecView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                    .color(ContextCompat.getColor(this, R.color.article_item_pressed_bg_color))
                    .build());
            // Copies the topic name into the box first, because search() reads its word back from
            // the box.
            mHotAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    PostTopicName postTopicName = (PostTopicName) adapter.getItem(position);
                    if (postTopicName!=null){
                        mTvSearch.setText(postTopicName.getName());
                        search();
                    }
                }
            });
            //请求热门搜索
            presenter.getHotList();
        }
        else{
            search(searchText);
        }
    }

    private void init() {
        mTvSearch.setFocusable(true);
        mTvSearch.setFocusableInTouchMode(true);
        mTvSearch.requestFocus();
        mTvSearch.setCursorVisible(true);
        // Hides the cursor once the box holds text. Tapping the box (the tv_article_search case in
        // onClick) shows it again.
        mTvSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (!TextUtils.isEmpty(text)){
                    mTvSearch.setCursorVisible(false);
                }

            }
        });

        //点击键盘搜索事件
        mTvSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed by returning true. Other actions return
                // false so the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Whitespace-only input is caught here by the trim, but search() re-reads the
                    // box without trimming.
                    String text = mTvSearch.getText().toString().trim();
                    if (TextUtils.isEmpty(text)) {
                        ToastUtil.info(SearchActivity.this, "请输入您想搜索的内容", true).show();
                    } else {
                        closeKeyboard();
                        search();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void initSearchHistory() {
        // getPrefUtil returns null when nothing is stored, and then the history section is never
        // made visible.
        final List<String> list=getPrefUtil();
        if (list != null && !list.isEmpty()) {
            llSearchHistory.setVisibility(View.VISIBLE);
            mSearchHistoryRecView.setLayoutManager(new LinearLayoutManagerFixed(this));
            SearchHistoryAdapter mHistoryAdapter = new SearchHistoryAdapter(list);
            mHistoryAdapter.setNewData(list);
            mSearchHistoryRecView.setAdapter(mHistoryAdapter);
            mSearchHistoryRecView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                    .color(ContextCompat.getColor(this, R.color.article_item_pressed_bg_color))
                    .build());
            // Fills the box, then simulates a tap on the search button so the word goes through
            // onClick's tv_search branch into search().
            mHistoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    String name= (String) adapter.getItem(position);
                    mTvSearch.setText(name);
                    mSearch.performClick();
                }
            });
        }
    }

    @Override
    public void onGetHotSuccess(List<PostTopicName> postTopicNames) {
        // A null or empty response leaves the current list unchanged.
        if (postTopicNames!=null && !postTopicNames.isEmpty()){
            mHotAdapter.setNewData(postTopicNames);
        }
    }

    @Override
    public void onSearchSuccess(PostList postList) {

    }

    @Override
    public void onSearchPsot(String str) {

    }

    /**
     * The tv_article_search case re-shows the cursor and keyboard that the text watcher hid after
     * typing.
     */
    @OnClick({R.id.back_btn, R.id.tv_search, R.id.tv_article_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                closeKeyboard();
                finish();
                break;
            case R.id.tv_article_search:
                mTvSearch.setCursorVisible(true);
                showKeyboard(mTvSearch);
                break;
            case R.id.tv_search:
                search();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the box untrimmed, so a word with spaces around it is stored and searched as typed. An
     * empty box only shows a warning and changes nothing.
     */
    private void search(){
        closeKeyboard();
        String searchStr = mTvSearch.getText().toString();
        if (TextUtils.isEmpty(searchStr)) {
            ToastUtil.warning(this, "请输入搜索内容", true).show();
        } else {
            setPrefUtil(searchStr);
            flHotList.setVisibility(View.GONE);
            flSearchList.setVisibility(View.VISIBLE);
            setupTabs(searchStr);
        }
    }

    /**
     * Has no empty check because setupViews calls it only with a non-empty word. It also writes
     * the word into the box so the screen shows what was searched.
     */
    private void search(String searchText){
        closeKeyboard();
        setPrefUtil(searchText);
        mTvSearch.setText(searchText);
        flHotList.setVisibility(View.GONE);
        flSearchList.setVisibility(View.VISIBLE);
        setupTabs(searchText);
    }

    /**
     * The tab strip finally shown comes from the adapter's page titles once setupWithViewPager
     * links the two. Each call builds a new adapter for the given word.
     */
    private void setupTabs(String searchStr) {
        for (String name : tabArr) {
            tabs.addTab(tabs.newTab().setText(name));
        }
        SearchFragmentAdapter searchFragmentAdapter = new SearchFragmentAdapter(getSupportFragmentManager(), tabArr, searchStr);
        viewPager.setAdapter(searchFragmentAdapter);
        tabs.setupWithViewPager(viewPager);
    }


    @Override
    protected SearchPresenter createPresenter() {
        return new SearchPresenter(this);
    }

    /**
     * Preference key under which the whole '|'-separated history string is stored.
     */
    private static String key = "search";
    /**
     * Strips one trailing '|' and splits on '|'. For example, "c|b|a|" becomes "c|b|a", giving
     * ["c","b","a"], and "a|" gives ["a"]. Returns null when nothing is stored. The split branch
     * returns a fixed-size Arrays.asList view.
     */
    private List<String> getPrefUtil() {
        String prefValue = PreferenceUtils.getPrefString(App.getContext(), key, "");
        List list = null;
        String newStr="";
        if (!TextUtils.isEmpty(prefValue)) {
            String last = prefValue.substring(prefValue.length() - 1, prefValue.length());
            if ("|".equals(last)) {
                newStr = prefValue.substring(0, prefValue.length() - 1);
            }else{
                newStr=prefValue;
            }
            if (newStr.contains("|")) {
                String[] attrs = newStr.split("\\|");
                list = Arrays.asList(attrs);
            } else {
                list=new ArrayList();
                list.add(0,newStr);
            }
        }
        return list;
    }
    /**
     * Removes '|' from the word so it cannot split into two entries, then prepends it as "word|".
     * For example, stored "b|a|" plus "c" becomes "c|b|a|". A case-insensitive match with an
     * existing entry leaves the stored string untouched, so repeats are not moved to the front.
     */
    private void setPrefUtil(String value){
        if(value.contains("|")){
            value=value.replace("|","");
        }
        String prefValue = PreferenceUtils.getPrefString(App.getContext(), key, "");
        boolean exists=false;
        String[] attrs = null;
        if(!TextUtils.isEmpty(prefValue)){
            // String.split drops the trailing empty piece, so "b|a|" yields two entries, not
            // three.
            attrs = prefValue.split("\\|");
            for(String attr:attrs){
                if(attr.equalsIgnoreCase(value)){
                    exists=true;
                    break;
                }
            }
            // At five entries the last one is cut, keeping at most five.
            if(attrs.length==5){
                for(int i=0;i<attrs.length;i++){
                    if(i==(attrs.length-1)){
                        // Example: "e|d|c|b|a|" is cut before the last occurrence of "a", leaving
                        // "e|d|c|b|". The new word is then prepended, giving five entries again.
                        prefValue=prefValue.substring(0,prefValue.lastIndexOf(attrs[i]));
                    }
                }
            }
        }
        // The trimmed string is written only together with a new word. A duplicate search leaves
        // the stored history as it was.
        if(!exists){
            PreferenceUtils.setPrefString(App.getContext(), key, value+"|"+prefValue);
        }
    }

}
