/*
 * Search screen: the keyboard action on the input field checks the trimmed keyword, clears earlier
 * results and posts a search. Results fill a CardAdapter shown in a DRecyclerView that has refresh
 * and load-more turned off. The response handler drives the list's prompts. It shows loading on
 * start, the end marker after data, an empty message for an empty list, and a retry button for a
 * failed request or a rejected reply.
 */
package com.lanvavia.card.ui.card;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import com.loopj.android.http.RequestParams;
import com.lanvavia.card.R;
import com.lanvavia.card.net.ResponseHandler;
import com.lanvavia.card.net.RestClient;
import com.lanvavia.card.net.api.CardListBySearch;
import com.lanvavia.card.ui.common.BaseActivity;
import com.lanvavia.card.util.AccountUtils;
import com.lanvavia.card.util.CommonUtils;
import com.lanvavia.card.util.ToastUtils;
import com.lanvavia.card.view.DRecyclerView;

import org.apache.http.Header;

public class CardSearchActivity extends BaseActivity {

    @InjectView(R.id.input)
    EditText mInputView;

    @InjectView(R.id.back)
    TextView mBackView;

    @InjectView(R.id.recycler)
    DRecyclerView mDRecyclerView;

    private CardAdapter mAdapter;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter must exist before the two setup calls, because the editor listener clears it
        // and setupRecyclerView attaches it.
        mAdapter = new CardAdapter(mContext);

        setupSearchBar();
        setupRecyclerView();
    }

    private void setupSearchBar() {
        mInputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyword is trimmed first, so input such as "  " becomes "" and is rejected
                // with a toast.
                String keyword = mInputView.getText().toString().trim();
                if (checkInput(keyword)) {
                    CommonUtils.hideSoftInput(mContext, mInputView);
                    // Old results are cleared before the request, so a failed search never leaves
                    // the previous list on screen.
                    mAdapter.clearData();
                    searchCard(keyword);
                } else {
                    ToastUtils.shortT(R.string.card_search_input_empty);
                }
                // Returning true consumes every editor action, whether or not a search was
                // started.
                return true;
            }
        });

        mBackView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void setupRecyclerView() {
        mDRecyclerView.setRefreshEnable(false);
        mDRecyclerView.setLoadMoreEnabled(false);
        mDRecyclerView.setHasFixedSize(true);
        mDRecyclerView.addNullItemDecoration();
        mDRecyclerView.setAdapter(mAdapter);
    }

    private boolean checkInput(String keyword) {
        boolean isValid = true;

        // Only an empty string is invalid here, and the caller has already trimmed whitespace.
        if (TextUtils.isEmpty(keyword)) {
            isValid = false;
        }

        return isValid;
    }

    private void searchCard(final String keyword) {
        // Pending RestClient requests are cancelled first, so a slower earlier search cannot
        // replace the results of a newer one.
        RestClient.cancelAllRequests(true);
        RequestParams params = new RequestParams();
        params.put("user_id", AccountUtils.getUserId());
        params.put("keyword", keyword);
        RestClient.post(mContext, CardListBySearch.URL, params, new ResponseHandler<CardListBySearch.Response>() {
            @Override
            public void onStart() {
                mDRecyclerView.promptLoading();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String json, CardListBySearch.Response response) {
                // A rejected reply and a reply without a model list are both routed to onFailure
                // with a null throwable, so they get the same retry prompt.
                if (response.isSuccess()) {
                    if (response.models != null) {
                        if (response.models.size() > 0) {
                            mAdapter.setData(response.models);
                            mDRecyclerView.promptEnd();
                        } else {
                            mDRecyclerView.promptEmpty(R.string.card_search_result_empty);
                        }
                    } else {
                        onFailure(statusCode, headers, null, json, response);
                    }
                } else {
                    onFailure(statusCode, headers, null, json, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String json, CardListBySearch.Response response) {
                // A failed search or a reply without a list offers to search again.
                mDRecyclerView.promptButton(R.string.net_failure, R.string.retry, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retry reuses the captured keyword and does not clear the adapter again.
                        searchCard(keyword);
                    }
                });
            }
        });
    }

}
