/*
 * Shows a paged list of cards released by the user whose id is in the fragment arguments, using
 * the same PageHelper-driven paging as the liked list. Requests go to CardListByUser.URL and
 * replies are parsed as CardListByStatus.Response. The fragment stays on EventBus from onAttach to
 * onDestroy. It reloads from the first page when a card is released, or when a card that
 * CardHelper counts as the viewer's own is deleted.
 */
package com.lanvavia.card.ui.account;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.InjectView;

import com.loopj.android.http.RequestParams;
import com.lanvavia.card.R;
import com.lanvavia.card.model.event.CardDeleteEvent;
import com.lanvavia.card.model.event.CardReleaseEvent;
import com.lanvavia.card.net.ResponseHandler;
import com.lanvavia.card.net.RestClient;
import com.lanvavia.card.net.api.CardListByStatus;
import com.lanvavia.card.net.api.CardListByUser;
import com.lanvavia.card.ui.card.CardAdapter;
import com.lanvavia.card.ui.card.CardHelper;
import com.lanvavia.card.ui.common.BaseFragment;
import com.lanvavia.card.ui.common.PageHelper;
import com.lanvavia.card.util.ToastUtils;
import com.lanvavia.card.view.DRecyclerView;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

public class UserReleaseFragment extends BaseFragment {

    @InjectView(R.id.recycler)
    DRecyclerView mDRecyclerView;

    private CardAdapter mAdapter;
    private PageHelper<CardListByStatus.Response> mPageHelper;
    private int mUserId;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.fragment_user_release;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registration spans onAttach to onDestroy. Each handler checks getActivity before
        // reloading.
        EventBus.getDefault().register(this);

        // Arguments must be set by the creator; getInt gives 0 when "user_id" is missing.
        mUserId = getArguments().getInt("user_id");

        mPageHelper = new PageHelper<>();
        mPageHelper.setEmptyHintRes(R.string.user_tab_release_empty);
        mAdapter = new CardAdapter(mContext);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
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
     * type follows the same scheme as the liked list: 0 first load, 1 refresh, 2 load-more. It is
     * passed to both getPageUrl and updateList so they stay in step. Only the profile's id is
     * sent, with no separate viewer id.
     */
    private void fetchData(final int type) {
        RequestParams params = new RequestParams();
        params.put("user_id", mUserId);
        RestClient.post(mPageHelper.getPageUrl(CardListByUser.URL, type), params, new ResponseHandler<CardListByStatus.Response>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, CardListByStatus.Response response) {
                // Replies that arrive after detach are ignored, so no view or context of a gone
                // fragment is touched.
                if (getActivity() == null) {
                    return;
                }
                if (response.isSuccess()) {
                    // Prepares the response's models before PageHelper hands them to the adapter.
                    response.bundleLikeInfo();
                    mPageHelper.updateList(response, type, new PageHelper.OnResponseListener<CardListByStatus.Response>() {
                        @Override
                        public void onSetData(CardListByStatus.Response response) {
                            mAdapter.setData(response.models);
                        }

                        @Override
                        public void onAddData(CardListByStatus.Response response) {
                            mAdapter.addData(response.models);
                        }
                    });

                } else {
                    // A server-reported failure is routed through onFailure with a null throwable,
                    // so the indicators stop and the toast shows.
                    onFailure(statusCode, headers, null, rawJsonResponse, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, CardListByStatus.Response errorResponse) {
                // As in onSuccess, a reply after the fragment has detached is dropped.
                if (getActivity() == null) {
                    return;
                }
                // Both indicators are cleared because the failed request may have been either
                // kind.
                mDRecyclerView.setRefreshing(false);
                mDRecyclerView.setLoading(false);
                ToastUtils.shortT(R.string.net_failure);
            }
        });
    }

    /**
     * Every release event reloads with type 0, whoever released the card, as long as the fragment
     * is attached.
     */
    public void onEvent(CardReleaseEvent event) {
        if (getActivity() != null) {
            fetchData(0);
        }
    }

    public void onEvent(CardDeleteEvent event) {
        // Deletions reload only when cardIsMine accepts event.card; deletions of other cards leave
        // the list unchanged.
        if (getActivity() != null && CardHelper.cardIsMine(event.card)) {
            fetchData(0);
        }
    }
}
