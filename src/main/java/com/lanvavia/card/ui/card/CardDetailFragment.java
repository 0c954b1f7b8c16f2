/*
 * Shows one card with its comments in a paged recycler list. onAttach takes the card from the
 * host, which must be a CardProvider, using the position argument. onViewCreated builds the list
 * and adapter, then starts the first fetch. fetchComment posts to a page URL chosen by PageHelper
 * for the load type, and the response either replaces or extends the adapter data. The fragment
 * registers on EventBus in onAttach and unregisters in onDestroy; between the two, onEvent appends
 * newly created comments for this card.
 */
package com.lanvavia.card.ui.card;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.InjectView;

import com.loopj.android.http.RequestParams;
import com.lanvavia.card.R;
import com.lanvavia.card.model.CardInfo;
import com.lanvavia.card.model.event.CommentCreateEvent;
import com.lanvavia.card.net.ResponseHandler;
import com.lanvavia.card.net.RestClient;
import com.lanvavia.card.net.api.CommentList;
import com.lanvavia.card.ui.common.BaseFragment;
import com.lanvavia.card.ui.common.PageHelper;
import com.lanvavia.card.util.AccountUtils;
import com.lanvavia.card.view.DRecyclerView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

public class CardDetailFragment extends BaseFragment {

    @InjectView(R.id.recycler)
    DRecyclerView mDRecyclerView;

    private CardDetailAdapter mAdapter;
    private PageHelper<CommentList.Response> mPageHelper;
    private CardInfo mCard;
    private boolean mClickable;

    /**
     * Values go into the arguments bundle so they are restored when the system recreates the
     * fragment; position indexes the provider's card list, and clickable sets both pull-to-refresh
     * and adapter clickability.
     */
    public static CardDetailFragment newInstance(int position, boolean clickable) {
        CardDetailFragment fragment = new CardDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putBoolean("clickable", clickable);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        EventBus.getDefault().register(this);

        isStatistics = false;
        if (activity instanceof CardProvider) {
            // Without arguments the first card, position 0, is used.
            int pos = 0;
            if (getArguments() != null) {
                pos = getArguments().getInt("position");
            }
            mCard = ((CardProvider) activity).getCard(pos);
            // A missing card is reported and the host is closed; mCard stays null, so fetchComment
            // later sends no request.
            if (mCard == null) {
                MobclickAgent.reportError(mContext,new NullPointerException("card cannot be null"));
                activity.finish();
            }
            mClickable = getArguments().getBoolean("clickable");
        } else {
            // A host that is not a CardProvider fails at once, before any view is built.
            throw new ClassCastException(activity.getClass().getName() + " must implement CardProvider");
        }
    }

    @Override
    public void onDestroy() {
        // Matches the registration in onAttach so the bus holds no reference to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.fragment_card_detail;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupListView();
        // Type 0 requests the initial page.
        fetchComment(0);
    }

    private void setupListView() {
        mPageHelper = new PageHelper<>();
        mPageHelper.setDRecyclerView(mDRecyclerView);

        // Pull-to-refresh is only offered when the fragment was created as clickable.
        mDRecyclerView.setRefreshEnable(mClickable);
        mDRecyclerView.setHasFixedSize(true);
        mDRecyclerView.addNullItemDecoration();
        mDRecyclerView.setOnLoadListener(new DRecyclerView.OnLoadListener() {
            @Override
            public void onRefresh() {
                fetchComment(1);
            }

            @Override
            public void onLoadMore() {
                fetchComment(2);
            }
        });

        // The adapter receives the card itself, so it can show it alongside the comments.
        mAdapter = new CardDetailAdapter(mContext, mCard);
        mAdapter.setClickable(mClickable);
        mDRecyclerView.setAdapter(mAdapter);
    }

    // type: 0 = initial load, 1 = refresh, 2 = load more
    private void fetchComment(final int type) {
        if (mCard != null) {
            RequestParams params = new RequestParams();
            params.put("user_id", AccountUtils.getUserId());
            params.put("prod_id", mCard.getId());
            // PageHelper builds the page URL from the comment list URL and the load type, so
            // refresh and load-more ask for different pages.
            RestClient.post(mPageHelper.getPageUrl(CommentList.URL, type), params, new ResponseHandler<CommentList.Response>() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString, final CommentList.Response response) {
                    // The reply can arrive after the fragment has left its activity; the list is
                    // then left untouched.
                    if (getActivity() != null) {
                        if (response.isSuccess()) {
                            response.bundleLikeInfo();
                            // PageHelper decides from the type whether onSetData replaces the list
                            // or onAddData appends to it, then reports the resulting page number.
                            mPageHelper.updateList(response, type, new PageHelper.OnResponseListener<CommentList.Response>() {
                                @Override
                                public void onSetData(CommentList.Response response) {
                                    mAdapter.setData(response.models);
                                }

                                @Override
                                public void onAddData(CommentList.Response response) {
                                    mAdapter.addData(response.models);
                                }
                            }, new PageHelper.onListUpdateCallback() {
                                @Override
                                public void onListUpdate(int page) {
                                    // Load-more follows the server's page count: 0 or less
                                    // disables it, a page below the count keeps it on, and
                                    // otherwise the end prompt shows; with pageCount 3, page 2
                                    // keeps loading while page 3 shows the end.
                                    if (response.pageCount <= 0) {
                                        mDRecyclerView.setLoadMoreEnabled(false);
                                    } else if (page < response.pageCount) {
                                        mDRecyclerView.setLoadMoreEnabled(true);
                                    } else {
                                        mDRecyclerView.promptEnd();
                                    }
                                }
                            });
                        } else {
                            // A reply whose body reports failure is handled like a network
                            // failure, so the loading indicators still stop.
                            onFailure(statusCode, headers, null, responseString, response);
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, CommentList.Response response) {
                    // Both indicators are cleared because the handler does not track whether a
                    // refresh or a load-more started the request.
                    mDRecyclerView.setRefreshing(false);
                    mDRecyclerView.setLoading(false);
                }
            });
        }
    }

    /**
     * Only comments for the shown card are added. When the adapter holds exactly one item, the end
     * prompt is shown first. The list then scrolls to the last position so the new comment is
     * visible.
     */
    public void onEvent(CommentCreateEvent event) {
        if (event.comment.getProd_id() == mCard.getId()) {
            if (mAdapter.getItemCount() == 1) {
                mDRecyclerView.promptEnd();
            }
            mAdapter.addComment(event.comment);
            mDRecyclerView.getLayoutManager().scrollToPosition(mAdapter.getItemCount() - 1);
        }
    }
}
