/*
 * Builds a RecyclerView inside a SwipeRefreshLayout, a footer TextView below it and a LoadView
 * drawn over both. It turns refresh and scroll-to-bottom into OnLoadListener callbacks. Reaching
 * the bottom calls onLoadMore once and sets mLoading, which stays set until the owner calls
 * setLoading(false). A refresh calls onRefresh, or stops the spinner when there is no listener.
 * The adapter observer closes the LoadView as soon as items appear. promptEnd marks the last page,
 * so the footer shows the end line whenever the list sits at its bottom.
 */
package com.lanvavia.card.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvavia.card.R;
import com.lanvavia.card.util.PixelUtil;

/**
 * A pull-to-refresh list that asks for the next page when scrolled to its end. A LoadView over
 * the list prompts loading, emptiness or failure while the list is empty; a footer line says
 * that more is loading or that the end is reached.
 */
public class DRecyclerView extends FrameLayout {

    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private TextView mFooterView;
    private LoadView mLoadView;

    private OnLoadListener mListener;
    private boolean mLoadMoreEnabled;
    private boolean mLoading;
    private boolean mEnd;

    public DRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        mRefreshLayout = new SwipeRefreshLayout(context);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRefreshLayout.addView(mRecyclerView);
        // Height 0 with weight 1 gives the refresh area all the height the footer leaves over, so
        // a visible footer stays under the list instead of being pushed off.
        column.addView(mRefreshLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        int padding = PixelUtil.dp2px(8f, context);
        mFooterView.setPadding(padding, padding, padding, padding);
        mFooterView.setVisibility(View.GONE);
        column.addView(mFooterView);
        addView(column);
        mLoadView = new LoadView(context);
        // It is added after the column, so it draws on top of the list and the footer until it is
        // closed.
        addView(mLoadView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mListener != null) {
                    mListener.onRefresh();
                } else {
                    // With no listener nothing would ever end the refresh, so the spinner is
                    // stopped at once.
                    mRefreshLayout.setRefreshing(false);
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Runs on every scroll step. The mLoading flag set in checkLoadMore keeps repeated
                // steps at the bottom from asking for a second page.
                checkLoadMore();
                updateFooter();
            }
        });
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
        // Only full changes and insertions are watched, so the prompt closes once items arrive.
        // Removals do not reopen it here.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                closePromptIfFilled();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                closePromptIfFilled();
            }
        });
    }

    private void closePromptIfFilled() {
        // An empty adapter leaves the current prompt (loading, empty or failure) in place.
        if (mRecyclerView.getAdapter().getItemCount() > 0) {
            mLoadView.close();
        }
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        mRecyclerView.setHasFixedSize(hasFixedSize);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return mRecyclerView.getLayoutManager();
    }

    /**
     * Leaves a gap between cards, with no line.
     */
    public void addNullItemDecoration() {
        // Converted once. Every item then gets this gap below it and no other offset.
        final int gap = PixelUtil.dp2px(8f, getContext());
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, gap);
            }
        });
    }

    public void addDividerItemDecoration() {
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mListener = listener;
    }

    public void setRefreshEnable(boolean enable) {
        mRefreshLayout.setEnabled(enable);
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshLayout.setRefreshing(refreshing);
    }

    public void setLoading(boolean loading) {
        mLoading = loading;
        updateFooter();
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
        // Re-enabling clears the end mark, so the end line stays hidden until promptEnd runs
        // again.
        mEnd = false;
        updateFooter();
    }

    public void promptLoading() {
        mLoadView.loading();
    }

    public void promptEmpty(int resId) {
        // A resource id of 0 or less falls back to the LoadView's default empty text.
        if (resId > 0) {
            mLoadView.noData(resId);
        } else {
            mLoadView.noData();
        }
    }

    public void promptButton(int textRes, int buttonRes, OnClickListener listener) {
        mLoadView.noDataShowPromept(getResources().getString(textRes), getResources().getString(buttonRes), listener);
    }

    /**
     * The last page is shown: no more loading, the end line at the bottom of the list.
     */
    public void promptEnd() {
        mLoadView.close();
        // Turning load-more off keeps checkLoadMore from firing past the last page.
        // setLoadMoreEnabled(true) clears both flags again.
        mLoadMoreEnabled = false;
        mEnd = true;
        updateFooter();
    }

    private boolean isAtBottom() {
        // True when the list cannot scroll further down. This includes content shorter than the
        // view, so a short list counts as at its bottom.
        return !mRecyclerView.canScrollVertically(1);
    }

    private void checkLoadMore() {
        // Every condition must hold: load-more enabled, no load or refresh running, a listener, a
        // non-empty adapter and the bottom reached. An empty list never asks for more, so its
        // first page must come from a refresh or from the owner.
        if (mLoadMoreEnabled && !mLoading && !mRefreshLayout.isRefreshing() && mListener != null
                && mRecyclerView.getAdapter() != null && mRecyclerView.getAdapter().getItemCount() > 0
                && isAtBottom()) {
            // The flag is set before the callback, so a scroll that arrives during the callback
            // cannot start a second load.
            mLoading = true;
            mListener.onLoadMore();
        }
    }

    private void updateFooter() {
        // The loading text wins over the end line. For example, with mEnd true but the list
        // scrolled up, the footer is hidden until the bottom is reached.
        if (mLoading) {
            mFooterView.setText(R.string.loading_more);
            mFooterView.setVisibility(View.VISIBLE);
        } else if (mEnd && isAtBottom()) {
            mFooterView.setText(R.string.list_end);
            mFooterView.setVisibility(View.VISIBLE);
        } else {
            mFooterView.setVisibility(View.GONE);
        }
    }

    public interface OnLoadListener {
        void onRefresh();

        void onLoadMore();
    }
}
