/*
 * Shows the current user's hot-status cards in a DRecyclerView backed by a HotAdapter. The adapter
 * and page helper are created in onAttach. onViewCreated wires the list and registers with
 * EventBus until onDestroyView. fetchData posts user_id and status to a URL that the page helper
 * builds for the load type (0 first load, 1 refresh, 2 load more). It then hands successful
 * replies to PageHelper.updateList with callbacks that either replace or append the adapter's
 * cards. A failure shows a retry prompt only while the list is empty.
 */
package com.lanvavia.card.ui.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.InjectView;

import com.loopj.android.http.RequestParams;
import com.lanvavia.card.R;
import com.lanvavia.card.model.event.HomeRepeatClickEvent;
import com.lanvavia.card.model.event.MessageCheckEvent;
import com.lanvavia.card.net.ResponseHandler;
import com.lanvavia.card.net.RestClient;
import com.lanvavia.card.net.api.CardListByStatus;
import com.lanvavia.card.ui.common.BaseFragment;
import com.lanvavia.card.ui.common.PageHelper;
import com.lanvavia.card.util.AccountUtils;
import com.lanvavia.card.view.DRecyclerView;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

public class HotFragment extends BaseFragment {

    @InjectView(R.id.recycler)
    DRecyclerView mDRecyclerView;

    /**
     * Builds paged URLs and decides whether a reply replaces or extends the list.
     */
    private PageHelper<CardListByStatus.Response> mPageHelper;
    private HotAdapter mAdapter;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Created here rather than with the view, so they exist before setupListView hands them to
        // the list.
        mPageHelper = new PageHelper<>();
        mAdapter = new HotAdapter();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered after the view exists and matched by unregister in onDestroyView, so events
        // never reach a fragment without its view.
        EventBus.getDefault().register(this);
        setupListView();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void setupListView() {
        mPageHelper.setDRecyclerView(mDRecyclerView);

        mDRecyclerView.setAdapter(mAdapter);
        mDRecyclerView.setHasFixedSize(true);
        mDRecyclerView.addNullItemDecoration();
        mDRecyclerView.setOnLoadListener(new DRecyclerView.OnLoadListener() {
            @Override
            public void onRefresh() {
                fetchData(1);//刷新
                // Besides reloading, a pull-to-refresh posts MessageCheckEvent to other EventBus
                // subscribers.
                EventBus.getDefault().post(new MessageCheckEvent());
            }

            @Override
            public void onLoadMore() {
                fetchData(2);//加载更多
            }
        });
    }

    @Override
    public void onPageFirstStart() {
        super.onPageFirstStart();
        // Shows the loading prompt before the first request, since the list is still empty.
        mDRecyclerView.promptLoading();
        fetchData(0);//首次加载
    }

    private void fetchData(final int loadType) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("user_id", AccountUtils.getUserId(mContext));
        requestParams.put("status", CardListByStatus.TYPE_HOT);
        RestClient.post(mPageHelper.getPageUrl(CardListByStatus.URL, loadType), requestParams, new ResponseHandler<CardListByStatus.Response>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonData, CardListByStatus.Response response) {
                if (response.isSuccess()) {
                    // bundleLikeInfo runs before the models reach the adapter, so rows bind with
                    // it already applied.
                    response.bundleLikeInfo();
                    mPageHelper.updateList(response, loadType, new PageHelper.OnResponseListener<CardListByStatus.Response>() {
                        @Override
                        public void onSetData(CardListByStatus.Response results) {
                            mAdapter.setData(results.models);
                        }

                        @Override
                        public void onAddData(CardListByStatus.Response results) {
                            mAdapter.addData(results.models);
                        }
                    });
                } else {
                    // A reply the server marks unsuccessful goes to onFailure with a null
                    // throwable, so it gets the same empty-list handling as a network error.
                    onFailure(statusCode, headers, null, rawJsonData, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, CardListByStatus.Response errorResponse) {
                // When cards are already shown, a failed refresh or load-more leaves them in place
                // with no prompt.
                if (mAdapter.getItemCount() == 0) {
                    mDRecyclerView.promptButton(R.string.net_failure, R.string.retry, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mDRecyclerView.promptLoading();
                            // Retry starts over with load type 0, the first-load type.
                            fetchData(0);
                        }
                    });
                }
            }

        });

    }


    private void scrollToTop() {
        // Skips scrolling when the list is empty.
        if (mAdapter.getItemCount() > 0) {
            mDRecyclerView.getRecyclerView().scrollToPosition(0);
        }
    }

    /**
     * EventBus register needs at least one public onEvent method on the subscriber; this one takes
     * HomeRepeatClickEvent and does nothing with it.
     */
    public void onEvent(HomeRepeatClickEvent event) {
    }
}
