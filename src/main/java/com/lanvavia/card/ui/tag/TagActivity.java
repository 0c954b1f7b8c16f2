/*
 * Shows the cards that carry one tag. It reads the tag id and title from the launching intent,
 * sets up the title bar, list and adapter, then posts a list request for that tag. fetchData runs
 * with mode 0 once after creation, 1 on pull-to-refresh and 2 on load-more. mPageHelper turns the
 * mode into the page URL, and its updateList calls back onSetData or onAddData to replace or
 * extend the adapter's cards. setupParams must run before setupView and before the first fetch,
 * because both read the tag fields.
 */
package com.lanvavia.card.ui.tag;

import android.os.Bundle;

import butterknife.InjectView;

import com.loopj.android.http.RequestParams;
import com.lanvavia.card.R;
import com.lanvavia.card.net.ResponseHandler;
import com.lanvavia.card.net.RestClient;
import com.lanvavia.card.net.api.CardListByTag;
import com.lanvavia.card.ui.card.CardAdapter;
import com.lanvavia.card.ui.common.BaseActivity;
import com.lanvavia.card.ui.common.PageHelper;
import com.lanvavia.card.util.AccountUtils;
import com.lanvavia.card.util.L;
import com.lanvavia.card.view.DRecyclerView;
import com.lanvavia.card.view.TopBar;

import org.apache.http.Header;

/**
 * 同一标签详情
 *
 */
public class TagActivity extends BaseActivity {

    /**
     * TagActivity$$ViewInjector assigns these two fields directly, so they cannot be private.
     */
    @InjectView(R.id.topbar)
    TopBar mTopBar;
    @InjectView(R.id.recycler)
    DRecyclerView mDRecyclerView;

    private CardAdapter mAdapter;
    private int tagId;
    private String tagTitle;

    /**
     * This paging state is shared by every fetchData call. It links the request URL and the
     * adapter update for the initial load, refresh and load-more.
     */
    private PageHelper<CardListByTag.Response> mPageHelper;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_tag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        L.d(TAG, L.getCurrentMethodName());
        super.onCreate(savedInstanceState);
        // setupParams goes first: setupView needs tagTitle, and a missing tag id should fail
        // before any view is built.
        setupParams();
        setupView();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The first load runs here, after onCreate has created mPageHelper and mAdapter, which the
        // response callback uses.
        fetchData(0);
    }

    private void setupParams() {
        tagId = getIntent().getIntExtra("tag_id", 0);
        tagTitle = getIntent().getStringExtra("tag_title");
        // getIntExtra returns 0 when the extra is absent. A missing, zero or negative id therefore
        // throws and ends the activity's creation.
        if (tagId <= 0) {
            throw new IllegalArgumentException("tagId cannot be empty");
        }
    }

    private void setupView() {
        mTopBar.setTitle(tagTitle);

        mPageHelper = new PageHelper<>();
        mPageHelper.setDRecyclerView(mDRecyclerView);

        mAdapter = new CardAdapter(mContext);
        mDRecyclerView.setAdapter(mAdapter);
        mDRecyclerView.setHasFixedSize(true);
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
    }

    /**
     * refreshMode is 0 for the first page, 1 for a refresh and 2 for the next page. The same mode
     * picks the URL and, later, how the result is merged.
     */
    private void fetchData(int refreshMode) {
        RequestParams params = new RequestParams();
        // If no user is stored, AccountUtils supplies 0 here, and the request still goes out with
        // user_id 0.
        params.put("user_id", AccountUtils.getUserId(mContext));
        params.put("tag_id", tagId);
        RestClient.post(mPageHelper.getPageUrl(CardListByTag.URL, refreshMode), params, new ResponseHandler<CardListByTag.Response>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, CardListByTag.Response response) {
                // A response that is not a success or has no models list is dropped, leaving the
                // adapter as it was. onFailure below also does nothing, so errors are not shown.
                if (response.isSuccess() && response.models != null) {
                    mPageHelper.updateList(response, refreshMode,
                            new PageHelper.OnResponseListener<CardListByTag.Response>() {
                                @Override
                                public void onSetData(CardListByTag.Response response) {
                                    mAdapter.setData(response.models);
                                }

                                @Override
                                public void onAddData(CardListByTag.Response response) {
                                    mAdapter.addData(response.models);
                                }
                            });
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString, CardListByTag.Response response) {
            }
        });
    }
}
