/*
 * Comment notification tab. It supplies a MessageCommentAdapter and an empty-list hint. fetchData
 * posts the current user id to the comment list endpoint at a URL that PageHelper picks for the
 * page code. A successful reply goes through PageHelper.updateList, which calls back onSetData to
 * replace the adapter's items or onAddData to append them. Any other outcome lands in onFailure,
 * which offers a retry only when the list is still empty.
 */
package com.lanvavia.card.ui.message;

import android.app.Activity;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.lanvavia.card.R;
import com.lanvavia.card.net.ResponseHandler;
import com.lanvavia.card.net.RestClient;
import com.lanvavia.card.net.api.NotiCommentList;
import com.lanvavia.card.ui.common.PageHelper;
import com.lanvavia.card.util.AccountUtils;

import org.apache.http.Header;

public class MessageCommentFragment extends BaseMessageListFragment<NotiCommentList.Response> {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Safe to use here because super.onAttach has just created mPageHelper.
        mPageHelper.setEmptyHintRes(R.string.message_comment_empty);
    }

    @Override
    protected MessageBaseAdapter createAdapter() {
        return new MessageCommentAdapter(mContext);
    }

    @Override
    protected void fetchData(final int page) {
        RequestParams params = new RequestParams();
        params.put("user_id", AccountUtils.getUserId());

        RestClient.post(mPageHelper.getPageUrl(NotiCommentList.URL, page), params,
                new ResponseHandler<NotiCommentList.Response>() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString, NotiCommentList.Response response) {
                        // A reply that parsed but reports failure is handled the same way as a
                        // transport failure.
                        if (response.isSuccess()) {
                            mPageHelper.updateList(response, page, new PageHelper.OnResponseListener<NotiCommentList.Response>() {
                                @Override
                                public void onSetData(NotiCommentList.Response res) {
                                    mAdapter.setData(res.models);
                                }

                                @Override
                                public void onAddData(NotiCommentList.Response res) {
                                    mAdapter.addData(res.models);
                                }
                            });
                        } else {
                            onFailure(statusCode, headers, null, responseString, response);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, NotiCommentList.Response response) {
                        // When rows are already shown, a failed refresh or load-more leaves them
                        // in place and shows no prompt.
                        if (mAdapter.getItemCount() == 0) {
                            mDRecyclerView.promptButton(R.string.net_failure, R.string.retry,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            mDRecyclerView.promptLoading();
                                            // Retry always starts over with the initial load (0),
                                            // whichever page failed.
                                            fetchData(0);
                                        }
                                    });
                        }
                    }
                });
    }
}
