/*
 * Shows a paged, sortable list of questionnaires with pull-to-refresh and scroll-to-load-more,
 * under a three-row leaderboard header. For a logged-in user, startup runs a chain of presenter
 * calls: getUserTags, then initTags, then getUserQues, then initUserQues, then getQuestions, then
 * initList. This order puts the user's tags and filled-in records in place before the first page
 * is marked. Every getQuestions call sends the shared fields sort and mPage. Tapping a sort header
 * changes sort, redraws the header and reloads from page 0. initList marks each incoming
 * questionnaire as fillable (1), blocked by a missing tag (0) or already filled in (2) before
 * appending it to the adapter's list.
 */
package ns.kegend.youshenfen.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ns.kegend.youshenfen.R;
import ns.kegend.youshenfen.core.GenApplication;
import ns.kegend.youshenfen.model.pojo.Query;
import ns.kegend.youshenfen.model.pojo.QueryRecord;
import ns.kegend.youshenfen.model.pojo.SimpleUser;
import ns.kegend.youshenfen.ui.activity.SearchActivity;
import ns.kegend.youshenfen.ui.adapter.QueryAdapter;
import ns.kegend.youshenfen.ui.base.BaseFragment;
import ns.kegend.youshenfen.ui.mvpview.QueryMvpView;
import ns.kegend.youshenfen.ui.presenter.QueryPresenter;
import ns.kegend.youshenfen.ui.widget.RecyclerViewLoadMoreListener;
import ns.kegend.youshenfen.ui.widget.VerticalItemDecoration;
import ns.kegend.youshenfen.util.GenUIUtil;

public class QueryFragment extends BaseFragment<QueryMvpView, QueryPresenter> implements QueryMvpView, SwipeRefreshLayout.OnRefreshListener, RecyclerViewLoadMoreListener.OnLoadMoreListener, View.OnClickListener {

    // 问卷分页加载参数
    private int mPage = 0;

    // 问卷排序 0 默认 10/11 米粒 20/21 过期时间 30/31 完成度
    private int sort = 0;

    // 适配器和数据集合
    private QueryAdapter adapter;
    /**
     * The adapter holds this same list instance, so it is only ever cleared and appended in place,
     * followed by notifyDataSetChanged.
     */
    private List<Query> queries = new ArrayList<>();

    // 当前用户的个人标签字符串，以逗号分隔
    private String userTags;

    // 当前用户已经填写过的问卷记录
    private List<QueryRecord> userRecords = new ArrayList<>();

    /**
     * The annotated fields must stay non-private because QueryFragment_ViewBinding assigns them
     * directly; its unbind sets them all back to null.
     */
    @BindView(R.id.fl_status)
    FrameLayout flStatus;
    @BindView(R.id.img_logo)
    ImageView imgLogo;
    @BindView(R.id.img_search)
    ImageView imgSearch;
    @BindView(R.id.name_1)
    TextView name1;
    @BindView(R.id.num_1)
    TextView num1;
    @BindView(R.id.ll_1)
    LinearLayout ll1;
    @BindView(R.id.name_2)
    TextView name2;
    @BindView(R.id.num_2)
    TextView num2;
    @BindView(R.id.ll_2)
    LinearLayout ll2;
    @BindView(R.id.name_3)
    TextView name3;
    @BindView(R.id.num_3)
    TextView num3;
    @BindView(R.id.ll_3)
    LinearLayout ll3;
    @BindView(R.id.txt_default)
    TextView txtDefault;
    @BindView(R.id.txt_mili)
    TextView txtMili;
    @BindView(R.id.img_mili)
    ImageView imgMili;
    @BindView(R.id.rl_mili)
    RelativeLayout rlMili;
    @BindView(R.id.txt_expire)
    TextView txtExpire;
    @BindView(R.id.img_expire)
    ImageView imgExpire;
    @BindView(R.id.rl_expire)
    RelativeLayout rlExpire;
    @BindView(R.id.txt_progress)
    TextView txtProgress;
    @BindView(R.id.img_progress)
    ImageView imgProgress;
    @BindView(R.id.rl_progress)
    RelativeLayout rlProgress;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;

    @Override
    protected int getContentViewId() {
        return R.layout.frag_query;
    }

    @Override
    protected void initViews() {

        // 设置状态栏高度的占位距离
        flStatus.getLayoutParams().height = GenUIUtil.getStatusBarHeight();

        // 设置下拉刷新颜色
        swipe.setColorSchemeResources(R.color.colorAccent);

        // 简单地使用一个列表显示问卷
        adapter = new QueryAdapter(getContext(), queries);
        // This layout manager is also handed to RecyclerViewLoadMoreListener below, so both work
        // on the same instance.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);
        recycler.addItemDecoration(new VerticalItemDecoration(2));

        // 添加下拉和上拉监听
        recycler.addOnScrollListener(new RecyclerViewLoadMoreListener(layoutManager, this, 0));
        swipe.setOnRefreshListener(this);

        rlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View viewSearch) {
                // Opens the search screen as a separate activity from the fragment's context.
                getContext().startActivity(new Intent(getContext(), SearchActivity.class));
            }
        });

        // A logged-in user's tags, then records, come first: initUserQues asks for the questions.
        if (GenApplication.sUid > 0) mPresenter.getUserTags();
        else mPresenter.getQuestions(sort, mPage);
        // The leaderboard is requested whether or not a user is logged in, and again on every
        // onResume.
        mPresenter.getBoard();

        // All four sort headers share this fragment's onClick.
        txtDefault.setOnClickListener(this);
        rlMili.setOnClickListener(this);
        rlExpire.setOnClickListener(this);
        rlProgress.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the leaderboard each time the fragment resumes, so coin counts change after
        // returning from another screen.
        mPresenter.getBoard();
    }

    /**
     * Highlights the label of the active sort key and sets its arrow up for x0 or down for x1;
     * every other label and arrow is reset. A sort value outside the seven cases leaves the header
     * unchanged.
     */
    private void updateSortHeader() {
        switch (sort) {
            case 0:
                txtDefault.setTextColor(Color.parseColor("#d43d3d"));
                txtMili.setTextColor(Color.parseColor("#999999"));
                txtExpire.setTextColor(Color.parseColor("#999999"));
                txtProgress.setTextColor(Color.parseColor("#999999"));
                imgMili.setImageResource(R.mipmap.ic_sort_normal);
                imgExpire.setImageResource(R.mipmap.ic_sort_normal);
                imgProgress.setImageResource(R.mipmap.ic_sort_normal);
                break;
            case 10:
                txtDefault.setTextColor(Color.parseColor("#999999"));
                txtMili.setTextColor(Color.parseColor("#d43d3d"));
                txtExpire.setTextColor(Color.parseColor("#999999"));
                txtProgress.setTextColor(Color.parseColor("#999999"));
                imgMili.setImageResource(R.mipmap.ic_sort_up);
                imgExpire.setImageResource(R.mipmap.ic_sort_normal);
                imgProgress.setImageResource(R.mipmap.ic_sort_normal);
                break;
            case 11:
                txtDefault.setTextColor(Color.parseColor("#999999"));
                txtMili.setTextColor(Color.parseColor("#d43d3d"));
                txtExpire.setTextColor(Color.parseColor("#999999"));
                txtProgress.setTextColor(Color.parseColor("#999999"));
                imgMili.setImageResource(R.mipmap.ic_sort_down);
                imgExpire.setImageResource(R.mipmap.ic_sort_normal);
                imgProgress.setImageResource(R.mipmap.ic_sort_normal);
                break;
            case 20:
                txtDefault.setTextColor(Color.parseColor("#999999"));
                txtMili.setTextColor(Color.parseColor("#999999"));
                txtExpire.setTextColor(Color.parseColor("#d43d3d"));
                txtProgress.setTextColor(Color.parseColor("#999999"));
                imgMili.setImageResource(R.mipmap.ic_sort_normal);
                imgExpire.setImageResource(R.mipmap.ic_sort_up);
                imgProgress.setImageResource(R.mipmap.ic_sort_normal);
                break;
            case 21:
                txtDefault.setTextColor(Color.parseColor("#999999"));
                txtMili.setTextColor(Color.parseColor("#999999"));
                txtExpire.setTextColor(Color.parseColor("#d43d3d"));
                txtProgress.setTextColor(Color.parseColor("#999999"));
                imgMili.setImageResource(R.mipmap.ic_sort_normal);
                imgExpire.setImageResource(R.mipmap.ic_sort_down);
                imgProgress.setImageResource(R.mipmap.ic_sort_normal);
                break;
            case 30:
                txtDefault.setTextColor(Color.parseColor("#999999"));
                txtMili.setTextColor(Color.parseColor("#999999"));
                txtExpire.setTextColor(Color.parseColor("#999999"));
                txtProgress.setTextColor(Color.parseColor("#d43d3d"));
                imgMili.setImageResource(R.mipmap.ic_sort_normal);
                imgExpire.setImageResource(R.mipmap.ic_sort_normal);
                imgProgress.setImageResource(R.mipmap.ic_sort_up);
                break;
            case 31:
                txtDefault.setTextColor(Color.parseColor("#999999"));
                txtMili.setTextColor(Color.parseColor("#999999"));
                txtExpire.setTextColor(Color.parseColor("#999999"));
                txtProgress.setTextColor(Color.parseColor("#d43d3d"));
                imgMili.setImageResource(R.mipmap.ic_sort_normal);
                imgExpire.setImageResource(R.mipmap.ic_sort_normal);
                imgProgress.setImageResource(R.mipmap.ic_sort_down);
                break;
        }
    }

    @Override
    protected QueryMvpView obtainMvpView() {
        // The fragment itself is the view the presenter calls back into through initList,
        // initTags, initUserQues, initBoard and stopRefresh.
        return this;
    }

    @Override
    protected QueryPresenter obtainPresenter() {
        // Also stores the presenter in mPresenter, which the other methods call.
        mPresenter = new QueryPresenter();
        return mPresenter;
    }

    @Override
    public void stopRefresh() {
        // swipe is null once the bindings are cleared, so a presenter callback that arrives after
        // that point does nothing here.
        if (swipe != null) {
            // Posted to the view's queue so the spinner change runs on the UI thread after any
            // pending work on it.
            swipe.post(new Runnable() {
                @Override
                public void run() {
                    swipe.setRefreshing(false);
                }
            });
        }
    }

    @Override
    public void initList(List<Query> queryList) {
        stopRefresh();
        // A refresh or sort change (page 0) replaces the list, while a load-more page is appended.
        if (mPage == 0) queries.clear();

        // 首先遍历一遍问卷，如果登录用户没有问卷内提问的标签，或者已经填写过这份问卷，那么不可以填写
        // Without the user's tags yet (a refresh before initTags, or a login after this tab
        // started), the items keep the state the server gave.
        if (GenApplication.sUid > 0 && userTags != null) {
            // An example: the string "a,b" gives ["a","b"]. Matching is by exact string, so spaces
            // around commas become part of a tag.
            String[] user_tags = userTags.split(",");

            for (int i=0; i<queryList.size(); i++) {

                // 首先默认这份问卷可以填写
                queryList.get(i).setAccessible(1);

                // 将问卷标签也分开
                String[] query_tags = queryList.get(i).getTags().split(",");

                // 遍历问卷标签，如果标签在个人标签中没有，那么将可读置为0
                for (int k=0; k<query_tags.length; k++) {
                    // A single questionnaire tag absent from the user's tags is enough to block
                    // it; the loop stops at the first miss.
                    if (!Arrays.asList(user_tags).contains(query_tags[k])) {
                        queryList.get(i).setAccessible(0);
                        break;
                    }
                }

                // 遍历用户已经填写过的问卷，如果该问卷id在其中，置为2
                for (int j=0; j<userRecords.size(); j++) {
                    if (userRecords.get(j).getQuestionnaireId() == queryList.get(i).getId()) {
                        queryList.get(i).setAccessible(2);
                        break;
                    }
                }
            }
        }

        // 添加到集合
        queries.addAll(queryList);
        // Redraws the whole list, because items may have been cleared as well as added.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initTags(String tags) {
        // Second link of the startup chain: it stores the tags, then asks for the user's records.
        userTags = tags;
        mPresenter.getUserQues();
    }

    @Override
    public void initUserQues(List<QueryRecord> record) {
        // Third link of the chain: records are added first, then the first page is fetched with
        // the current sort and mPage.
        userRecords.addAll(record);
        mPresenter.getQuestions(sort, mPage);
    }

    @Override
    public void initBoard(int size, List<SimpleUser> simpleUsers) {

        // Expects at least three entries, filled in reverse: index 2 fills row 1 and index 0 fills
        // row 3. An empty phone marks an empty slot and shows "暂无". Otherwise the row shows the
        // nickname or the fallback label, and the coin count with a suffix, e.g. 120 shows
        // "120米粒".
        if (TextUtils.isEmpty(simpleUsers.get(2).getPhone())) {
            name1.setText("暂无");
            num1.setText(" ");
        } else {
            name1.setText(!TextUtils.isEmpty(simpleUsers.get(2).getNickname()) ? simpleUsers.get(2).getNickname() : "有身份用户");
            num1.setText(simpleUsers.get(2).getCoin() + "米粒");
        }

        if (TextUtils.isEmpty(simpleUsers.get(1).getPhone())) {
            name2.setText("暂无");
            num2.setText(" ");
        } else {
            name2.setText(!TextUtils.isEmpty(simpleUsers.get(1).getNickname()) ? simpleUsers.get(1).getNickname() : "有身份用户");
            num2.setText(simpleUsers.get(1).getCoin() + "米粒");
        }

        if (TextUtils.isEmpty(simpleUsers.get(0).getPhone())) {
            name3.setText("暂无");
            num3.setText(" ");
        } else {
            name3.setText(!TextUtils.isEmpty(simpleUsers.get(0).getNickname()) ? simpleUsers.get(0).getNickname() : "有身份用户");
            num3.setText(simpleUsers.get(0).getCoin() + "米粒");
        }
    }

    @Override
    public void onRefresh() {
        // Every refresh starts again at page 0, so initList replaces the list instead of
        // appending.
        mPage = 0;
        // The spinner is switched on explicitly because onClick calls this method without a swipe
        // gesture.
        swipe.post(new Runnable() {
            @Override
            public void run() {
                swipe.setRefreshing(true);
            }
        });
        mPresenter.getQuestions(sort, mPage);
    }

    @Override
    public void onLoadMore() {
        // The page advances before the request, so the next initList call sees a non-zero page and
        // appends.
        mPage++;
        mPresenter.getQuestions(sort, mPage);
    }

    @Override
    public void onClick(View view) {
        // A click on any other id leaves sort unchanged, but the header is still redrawn and the
        // list reloaded.
        switch (view.getId()) {
            case R.id.txt_default:
                sort = 0;
                break;
            case R.id.rl_mili:
                if (sort == 10) sort = 11;
                else sort = 10;
                break;
            case R.id.rl_expire:
                if (sort == 20) sort = 21;
                else sort = 20;
                break;
            case R.id.rl_progress:
                if (sort == 30) sort = 31;
                else sort = 30;
                break;
        }
        updateSortHeader();
        onRefresh();
    }
}
