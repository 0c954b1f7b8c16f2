/*
 * System notification tab. It pairs a MessageSystemAdapter with the system empty hint and fetches
 * by posting the current user id to the system list endpoint at PageHelper's URL for the page
 * code. On success, PageHelper.updateList chooses between onSetData, which replaces the adapter
 * data, and onAddData, which appends it. Unsuccessful replies are forwarded to onFailure, which
 * prompts for a retry only while the adapter holds no items.
 */
package com.lanvavia.card.ui.message;

import android.app.Activity;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.lanvavia.card.R;
import com.lanvavia.card.net.ResponseHandler;
import com.lanvavia.card.net.RestClient;
import com.lanvavia.card.net.api.NotiSystemList;
import com.lanvavia.card.ui.common.PageHelper;
import com.lanvavia.card.util.AccountUtils;

import org.apache.http.Header;

public class MessageSystemFragment extends BaseMessageListFragment<NotiSystemList.Response> {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mPageHelper exists here only because super.onAttach has already run.
        mPageHelper.setEmptyHintRes(R.string.message_system_empty);
    }

    @Override
    protected MessageBaseAdapter createAdapter() {
        return new MessageSystemAdapter(mContext);
    }

    @Override
    protected void fetchData(final int page) {
        RequestParams params = new RequestParams();
        params.put("user_id", AccountUtils.getUserId());

        RestClient.post(mPageHelper.getPageUrl(NotiSystemList.URL, page), params,
                new ResponseHandler<NotiSystemList.Response>() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString, NotiSystemList.Response response) {
                        // A reply that reports failure is routed to onFailure with a null
                        // throwable.
                        if (response.isSuccess()) {
                            mPageHelper.updateList(response, page, new PageHelper.OnResponseListener<NotiSystemList.Response>() {
                                @Override
                                public void onSetData(NotiSystemList.Response res) {
                                    mAdapter.setData(res.models);
                                }

                                @Override
                                public void onAddData(NotiSystemList.Response res) {
                                    mAdapter.addData(res.models);
                                }
                            });
                        } else {
                            onFailure(statusCode, headers, null, responseString, response);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, NotiSystemList.Response response) {
                        // With items already on screen, a failure keeps them and shows no prompt.
                        if (mAdapter.getItemCount() == 0) {
                            mDRecyclerView.promptButton(R.string.net_failure, R.string.retry,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            mDRecyclerView.promptLoading();
                                            // Retry always reloads from the initial load (0) after
                                            // showing the loading state.
                                            fetchData(0);
                                        }
                                    });
                        }
                    }
                });
    }
}
