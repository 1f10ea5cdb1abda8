/*
 * Abstract news-list page. It reads the channel and place ids from its arguments, creates a
 * presenter with itself as the result listener, and binds the provider supplied by the subclass.
 * Refresh, load-more, retry and refreshNews all end in presenter.fetchNews, whose result either
 * replaces or appends the adapter's data. The error view appears only when a fetch ends with the
 * adapter empty. A short tip banner reports how many items a refresh brought.
 */
package com.jalladex.adshell.newapi;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jalladex.adshell.R;
import com.jalladex.adshell.newapi.adapter.NewsAdapter;
import com.jalladex.adshell.newapi.adapter.model.IYYNewsModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.dorromex.baselib.base.BaseFragment;
import com.dorromex.baselib.widget.nestrecyclerview.ChildRecyclerView;

import java.util.List;

public abstract class NewsListFragment extends BaseFragment implements INewsListFetchListener {
    protected static final String ARG_CHANNEL_ID = "arg_channel_id";
    protected static final String ARG_PLACE_ID = "arg_place_id";

    private ChildRecyclerView mRecyclerNewsList;
    private SmartRefreshLayout mRefreshLayout;
    private RelativeLayout mRelError;
    private TextView mTvErrorRetry;
    private TextView mTvNewsTips;
    private Handler mTipsHandler;

    private String mChannelId;
    protected String mPlaceId;

    private NewsAdapter mNewsListAdapter;
    private boolean isFirstLoad = true;

    private NewsListPresenter mNewsListPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mChannelId = getArguments().getString(ARG_CHANNEL_ID);
            mPlaceId = getArguments().getString(ARG_PLACE_ID);
        }

        // Built in onCreate, before the view exists, so the listeners set up later find it.
        // mChannelId and mPlaceId stay null when no arguments were set.
        mNewsListPresenter = new NewsListPresenter(getActivity(), this, mPlaceId);
        mNewsListPresenter.bindBaiDuNewsProvider(onCreateBaiDuNewsProvider());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_news_list;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mRecyclerNewsList = rootView.findViewById(R.id.recycler_news_list);
        mRefreshLayout = rootView.findViewById(R.id.refresh_layout);
        mRelError = rootView.findViewById(R.id.rel_error);
        mTvErrorRetry = rootView.findViewById(R.id.tv_error_retry);
        mTvNewsTips = rootView.findViewById(R.id.tv_fetch_tips);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initNewsList();
        initErrorView();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Load the news only the first time the page is shown
        if (isFirstLoad) {
            isFirstLoad = false;
            // autoRefreshAnimationOnly only shows the header animation without firing onRefresh,
            // so the fetch is started explicitly below. onFetchNewsSuccess or onFetchNewsFail
            // later closes the animation.
            mRefreshLayout.autoRefreshAnimationOnly();
            if (mNewsListPresenter != null) {
                mNewsListPresenter.fetchNews(mChannelId, true);
            }
        }
    }

    private void initErrorView() {
        // An empty listener makes the error overlay consume taps so they do not reach the views
        // beneath it.
        mRelError.setOnClickListener(v -> {
        });

        mTvErrorRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // autoRefresh fires onRefresh, which requests page 1 again. The overlay is hidden
                // at once and reappears only if that fetch leaves the list empty.
                mRefreshLayout.autoRefresh();
                mRelError.setVisibility(View.GONE);
            }
        });
    }

    private void initNewsList() {
        mRecyclerNewsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mNewsListAdapter = new NewsAdapter();
        mRecyclerNewsList.setAdapter(mNewsListAdapter);

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (mNewsListPresenter != null) {
                    mNewsListPresenter.fetchNews(mChannelId, false);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (mNewsListPresenter != null) {
                    mNewsListPresenter.fetchNews(mChannelId, true);
                }
            }
        });
    }

    private void showErrorView() {
        // The error view is kept only for an empty list; when earlier items are still shown, a
        // failure just ends the spinners.
        if (mNewsListAdapter != null && mNewsListAdapter.isEmpty()) {
            mRelError.setVisibility(View.VISIBLE);
        } else {
            mRelError.setVisibility(View.GONE);
        }
    }

    private void showTips(int count) {
        if (mTipsHandler == null) {
            mTipsHandler = new Handler();
        }

        // Cancels any pending hide so that repeated refreshes restart the 1.5-second timer instead
        // of hiding the new tip early.
        mTipsHandler.removeCallbacksAndMessages(null);
        mTipsHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTvNewsTips.setVisibility(View.GONE);
            }
        }, 1500);

        mTvNewsTips.setVisibility(View.VISIBLE);
        // Shows a message containing the count when items arrived, and a fixed message otherwise.
        if (count > 0) {
            mTvNewsTips.setText("\u5df2\u4e3a\u60a8\u63a8\u8350" + count + "\u6761\u5185\u5bb9");
        } else {
            mTvNewsTips.setText("\u6682\u65e0\u66f4\u65b0");
        }
    }

    public abstract BaseNewsProvider onCreateBaiDuNewsProvider();

    @Override
    public void onFetchNewsSuccess(List<IYYNewsModel> newsList, int successCount, boolean isResetNews) {
        // Both are finished because this callback does not know whether a refresh or a load-more
        // started the fetch.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();

        // Tips appear only for refreshes; successCount counts news items without the inserted ads.
        if (isResetNews && newsList != null) {
            showTips(successCount);
        }

        if (isResetNews) {
            mNewsListAdapter.replace(newsList);
        } else {
            mNewsListAdapter.addAllData(newsList);
        }

        showErrorView();
    }

    @Override
    public void onFetchNewsFail() {
        // Passing false ends the spinners in their failed state.
        mRefreshLayout.finishRefresh(false);
        mRefreshLayout.finishLoadMore(false);
        showErrorView();
    }

    public ChildRecyclerView getRecyclerView() {
        return mRecyclerNewsList;
    }

    /**
     * Scrolls to the top and re-enables pull-to-refresh before autoRefresh, so the onRefresh it
     * triggers reloads page 1.
     */
    public void refreshNews() {
        mRecyclerNewsList.scrollToPosition(0);
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnableRefresh(true);
            mRefreshLayout.autoRefresh();
        }
    }

    public void scrollToTop() {
        mRecyclerNewsList.scrollToPosition(0);
    }
}
