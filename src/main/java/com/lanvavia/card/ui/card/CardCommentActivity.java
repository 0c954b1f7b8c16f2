/*
 * Screen for writing a comment on a card, or a reply to one user on that card. start and
 * startReply pass the card id as intent extras, and a reply also passes the user's id and name.
 * onCreate reads these extras and sets the title, hint and top bar actions. The right top bar
 * button trims the input, and release posts it with RestClient when it is not empty. On a
 * successful response the new comment gets the current user attached, is posted as a
 * CommentCreateEvent on EventBus, and the screen closes.
 */
package com.lanvavia.card.ui.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.InjectView;

import com.loopj.android.http.RequestParams;
import com.lanvavia.card.R;
import com.lanvavia.card.model.UserInfo;
import com.lanvavia.card.model.event.CommentCreateEvent;
import com.lanvavia.card.net.ResponseHandler;
import com.lanvavia.card.net.RestClient;
import com.lanvavia.card.net.api.CommentCreate;
import com.lanvavia.card.ui.common.BaseActivity;
import com.lanvavia.card.util.AccountUtils;
import com.lanvavia.card.util.ToastUtils;
import com.lanvavia.card.view.TopBar;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

public class CardCommentActivity extends BaseActivity {

    @InjectView(R.id.topbar)
    TopBar mTopBar;

    @InjectView(R.id.input)
    EditText mInputView;

    /**
     * Filled from the intent extras in onCreate; a missing int extra reads as 0 and a missing name
     * reads as null.
     */
    private int mCardId, mUserId;
    private String mUsername;
    /**
     * True only when a positive user id was passed, which only startReply does.
     */
    private boolean isReply;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_card_comment;
    }

    public static void start(Context context, int cardId) {
        Intent starter = new Intent(context, CardCommentActivity.class);
        starter.putExtra("card_id", cardId);
        context.startActivity(starter);
    }

    /**
     * A null info opens nothing, so a reply screen always carries both a user id and a user name.
     */
    public static void startReply(Context context, int cardId, UserInfo info) {
        if (info != null) {
            Intent starter = new Intent(context, CardCommentActivity.class);
            starter.putExtra("card_id", cardId);
            starter.putExtra("user_id", info.getId());
            starter.putExtra("user_name", info.getUsername());
            context.startActivity(starter);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCardId = getIntent().getIntExtra("card_id", 0);
        mUserId = getIntent().getIntExtra("user_id", 0);
        mUsername = getIntent().getStringExtra("user_name");
        // The card id is required: a missing or non-positive id throws before any view is set up.
        if (mCardId <= 0) {
            throw new IllegalArgumentException("cardId cannot be empty");
        }
        // For example, start(context, 7) passes no user_id, so mUserId reads 0 and the screen acts
        // as a plain comment.
        isReply = mUserId > 0;

        if (isReply) {
            mTopBar.setTitle(String.format(getString(R.string.card_comment_reply_title), mUsername));
            mInputView.setHint("回复" + mUsername);
        } else {
            mTopBar.setTitle(R.string.comment);
        }
        mTopBar.setListener(new TopBar.OnTopbarClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {
                // Trimming first means input made only of spaces counts as empty and shows the
                // empty toast instead of posting.
                String text = mInputView.getText().toString().trim();
                if (checkInput(text)) {
                    release(text);
                } else {
                    ToastUtils.shortT(R.string.card_comment_empty);
                }
            }
        });
    }

    private boolean checkInput(String content) {
        return !TextUtils.isEmpty(content);
    }

    private void release(String content) {
        RequestParams params = new RequestParams();
        params.put("user_id", AccountUtils.getUserId());
        params.put("prod_id", mCardId);
        // A reply sends the replied-to user's id as comm_userid and puts an @username prefix on
        // the content. For example, user "tom" and text "ok" give "回复@tom: ok".
        if (isReply) {
            params.put("comm_userid", mUserId);
            params.put("content", String.format("回复@%s: %s", mUsername, content));
        } else {
            params.put("content", content);
        }
        RestClient.post(CommentCreate.URL, params, new ResponseHandler<CommentCreate.Response>() {
            @Override
            public void onStart() {
                showProgressDialog(R.string.releasing);
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, CommentCreate.Response data) {
                // Only a body that reports success counts as posted; otherwise the failure toast
                // shows and the screen stays open.
                if (data.isSuccess()) {
                    ToastUtils.shortT(R.string.card_comment_success);
                    // The returned comment is given the local user's info before it is broadcast,
                    // so the event carries its author.
                    data.model.setUser(AccountUtils.getUserInfo(mContext));
                    // Subscribers receive the new comment before this screen finishes.
                    EventBus.getDefault().post(new CommentCreateEvent(data.model));
                    finish();
                } else {
                    ToastUtils.shortT(R.string.card_comment_failure);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, String responseString, CommentCreate.Response data) {
                // A failed request only shows a toast. The screen stays open with the text still
                // in the input, so the user can send again.
                ToastUtils.shortT(R.string.net_failure);
            }
        });
    }
}
