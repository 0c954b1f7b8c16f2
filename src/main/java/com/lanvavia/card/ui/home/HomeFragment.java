/*
 * Shows the hot card list for the current user in a paged, pull-to-refresh recycler. Each load
 * posts the user id and the hot status to a page URL built by PageHelper. A successful response is
 * handed back to PageHelper, which decides whether the adapter replaces its data or appends to it.
 * onPageFirstStart shows a loading prompt and loads with page value 0, refresh uses 1 and
 * load-more uses 2. Failures show a retry prompt only while the list is still empty.
 */
package com.lanvavia.card.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.InjectView;

import com.loopj.android.http.RequestParams;
import com.lanvavia.card.R;
import com.lanvavia.card.ui.HomeAdapter;
import com.lanvavia.card.net.ResponseHandler;
import com.lanvavia.card.net.RestClient;
import com.lanvavia.card.net.api.CardListByStatus;
import com.lanvavia.card.ui.card.CardSearchActivity;
import com.lanvavia.card.ui.common.BaseFragment;
import com.lanvavia.card.ui.common.PageHelper;
import com.lanvavia.card.util.AccountUtils;
import com.lanvavia.card.view.DRecyclerView;
import com.lanvavia.card.view.TopBar;

import org.apache.http.Header;

public class HomeFragment extends BaseFragment {
    @InjectView(R.id.topbar)
    TopBar mTopBar;
    @InjectView(R.id.recycler)
    DRecyclerView mDRecyclerView;

    /**
     * Created in onAttach, so both exist before onViewCreated wires them to the recycler.
     */
    private HomeAdapter adapter;
    private PageHelper<CardListByStatus.Response> pageHelper;

    @Override protected int getContentViewLayoutId() {
        return R.layout.fragment_home;
    }


    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);

        pageHelper = new PageHelper<>();
        adapter = new HomeAdapter();
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTopBar.setListener(new TopBar.OnTopbarClickListener() {
            // The left button has no action on this screen.
            @Override public void onLeftClick(View v) {
            }

            @Override public void onRightClick(View v) {
                startActivity(new Intent(mContext, CardSearchActivity.class));
            }
        });

        initRecycler();
    }

    private void initRecycler() {
        // PageHelper gets the recycler so it can drive the recycler's loading state alongside its
        // paging.
        pageHelper.setDRecyclerView(mDRecyclerView);

        mDRecyclerView.setAdapter(adapter);
        mDRecyclerView.setHasFixedSize(true);
        mDRecyclerView.addNullItemDecoration();

        mDRecyclerView.setOnLoadListener(new DRecyclerView.OnLoadListener() {
            @Override public void onRefresh() {
                loadData(1);
            }

            @Override public void onLoadMore() {
                loadData(2);
            }
        });
    }

    @Override public void onPageFirstStart() {
        super.onPageFirstStart();
        mDRecyclerView.promptLoading();
        loadData(0);
    }

    /**
     * page is passed unchanged to PageHelper, both to build the URL and to apply the result. The
     * handler captures it, so each response is applied with the value that requested it.
     */
    private void loadData(final int page) {
        RequestParams params = new RequestParams();
        params.put("user_id", AccountUtils.getUserId(mContext));
        params.put("status", CardListByStatus.TYPE_HOT);

        RestClient.post(pageHelper.getPageUrl(CardListByStatus.URL, page), params, new ResponseHandler<CardListByStatus.Response>() {

            @Override public void onFailure(int code, Header[] headers, Throwable e, String result, CardListByStatus.Response response) {
                handleFailure(code, headers, e, result, response);
            }

            @Override public void onSuccess(int code, Header[] headers, String result, CardListByStatus.Response response) {
                handleSuccess(code, headers, result, response);
            }

            public void handleSuccess(int statusCode, Header[] headers, String responseString, CardListByStatus.Response response) {
                // A response that is not successful or has no models goes to the failure path with
                // a null throwable.
                if (response.isSuccess() && response.models != null) {
                    // Called before the response reaches PageHelper and the adapter.
                    response.bundleLikeInfo();
                    // PageHelper calls back onAddData to append the models or onSetData to replace
                    // them.
                    pageHelper.updateList(response, page, new PageHelper.OnResponseListener<CardListByStatus.Response>() {
                        @Override public void onAddData(CardListByStatus.Response response) {
                            adapter.addData(response.models);
                        }

                        @Override public void onSetData(CardListByStatus.Response response) {
                            adapter.setData(response.models);
                        }
                    });
                } else {
                    handleFailure(statusCode, headers, null, responseString, response);
                }
            }

            public void handleFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, CardListByStatus.Response response) {
                // When rows are already shown, a failure leaves the list as it is. Only an empty
                // list gets the error prompt, and its button shows loading again and retries with
                // page value 0.
                if (adapter.getItemCount() == 0) {
                    mDRecyclerView.promptButton(R.string.net_failure, R.string.retry, new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            mDRecyclerView.promptLoading();
                            loadData(0);
                        }
                    });
                }
            }
        });
    }

}
