/*
 * Shows a paged card list from CardListByLike for the user whose id arrives in the fragment
 * arguments. PageHelper handles paging: it builds each page url from a request type, and
 * updateList calls back onSetData or onAddData to replace or extend the adapter's list. The first
 * load runs in onPageFirstStart, and later loads come from the recycler's refresh and load-more
 * callbacks. Pull-to-refresh is switched off in onViewCreated.
 */
package com.lanvavia.card.ui.account;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.InjectView;

import com.loopj.android.http.RequestParams;
import com.lanvavia.card.R;
import com.lanvavia.card.net.ResponseHandler;
import com.lanvavia.card.net.RestClient;
import com.lanvavia.card.net.api.CardListByLike;
import com.lanvavia.card.ui.card.CardAdapter;
import com.lanvavia.card.ui.common.BaseFragment;
import com.lanvavia.card.ui.common.PageHelper;
import com.lanvavia.card.util.AccountUtils;
import com.lanvavia.card.util.ToastUtils;
import com.lanvavia.card.view.DRecyclerView;

import org.apache.http.Header;

public class UserLikeFragment extends BaseFragment {

    @InjectView(R.id.recycler)
    DRecyclerView mDRecyclerView;

    private CardAdapter mAdapter;
    private PageHelper<CardListByLike.Response> mPageHelper;
    private int mUserId;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.fragment_user_release;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Arguments must have been set by whoever creates the fragment. getInt returns 0 when
        // "user_id" is absent.
        mUserId = getArguments().getInt("user_id");

        // The helper and adapter are built in onAttach, before any view exists, so onViewCreated
        // can bind them to the recycler.
        mPageHelper = new PageHelper<>();
        mPageHelper.setEmptyHintRes(R.string.user_tab_like_empty);
        mAdapter = new CardAdapter(mContext);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPageHelper.setDRecyclerView(mDRecyclerView);
        mDRecyclerView.setRefreshEnable(false);
        mDRecyclerView.setHasFixedSize(false);
        mDRecyclerView.addNullItemDecoration();
        mDRecyclerView.setOnLoadListener(new DRecyclerView.OnLoadListener() {
            @Override
            public void onRefresh() {
                fetchData(1);
            }

            @Override
            public void onLoadMore() {
                fetchData(2);
            }
        });
        mDRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onPageFirstStart() {
        super.onPageFirstStart();
        fetchData(0);
    }

    /**
     * type is 0 for the first load, 1 for a refresh and 2 for load-more. The same value goes to
     * getPageUrl and to updateList, so the requested page and the way it is merged match. user_id
     * is the signed-in account and author_id is the profile being viewed.
     */
    private void fetchData(final int type) {
        RequestParams params = new RequestParams();
        params.put("user_id", AccountUtils.getUserId());
        params.put("author_id", mUserId);
        RestClient.post(mPageHelper.getPageUrl(CardListByLike.URL, type), params, new ResponseHandler<CardListByLike.Response>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, CardListByLike.Response response) {
                // A reply can arrive after the fragment has detached; it is dropped then, because
                // the views and context may be gone.
                if (getActivity() == null) {
                    return;
                }
                if (response.isSuccess()) {
                    // bundleLikeInfo runs on the response before its models reach the adapter.
                    response.bundleLikeInfo();
                    mPageHelper.updateList(response, type, new PageHelper.OnResponseListener<CardListByLike.Response>() {
                        @Override
                        public void onSetData(CardListByLike.Response response) {
                            mAdapter.setData(response.models);
                        }

                        @Override
                        public void onAddData(CardListByLike.Response response) {
                            mAdapter.addData(response.models);
                        }
                    });

                } else {
                    // A server-reported failure reuses onFailure with a null throwable. Loading
                    // indicators then stop and the same toast appears as for a network error.
                    onFailure(statusCode, headers, null, rawJsonResponse, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, CardListByLike.Response errorResponse) {
                // As in onSuccess, a reply after the fragment has detached is dropped.
                if (getActivity() == null) {
                    return;
                }
                // Both indicators are cleared, since the failed request may have been either a
                // refresh or a load-more.
                mDRecyclerView.setRefreshing(false);
                mDRecyclerView.setLoading(false);
                ToastUtils.shortT(R.string.net_failure);
            }
        });
    }
}
