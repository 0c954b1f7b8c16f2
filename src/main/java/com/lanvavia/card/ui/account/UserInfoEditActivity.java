/*
 * Edits either the user name or the brief in one screen, with the mode chosen by the "type" extra
 * that start sets. onCreate sets the title, input filters and starting text for that mode. done is
 * reached from the keyboard action or the top bar's right button; it trims the input and posts it
 * to the matching endpoint. On success the returned user replaces the stored account,
 * UserInfoUpdateEvent is posted so listening screens redraw, and the activity finishes. On a
 * server-reported or network failure a toast is shown and the screen stays open.
 */
package com.lanvavia.card.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import com.loopj.android.http.RequestParams;
import com.lanvavia.card.R;
import com.lanvavia.card.model.UserInfo;
import com.lanvavia.card.model.event.UserInfoUpdateEvent;
import com.lanvavia.card.net.ResponseHandler;
import com.lanvavia.card.net.RestClient;
import com.lanvavia.card.net.api.UserUpdateBrief;
import com.lanvavia.card.net.api.UserUpdateName;
import com.lanvavia.card.ui.common.BaseActivity;
import com.lanvavia.card.util.AccountUtils;
import com.lanvavia.card.util.ToastUtils;
import com.lanvavia.card.util.inputfilter.EmojiInputFilter;
import com.lanvavia.card.util.inputfilter.EmsLenghtFilter;
import com.lanvavia.card.view.TopBar;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

public class UserInfoEditActivity extends BaseActivity {

    /**
     * These two values are the only modes. onCreate configures exactly these, and done sends any
     * value other than TYPE_NAME to editBrief.
     */
    public static final int TYPE_NAME = 0;
    public static final int TYPE_BRIEF = 1;

    @InjectView(R.id.topbar)
    TopBar mTopbar;
    @InjectView(R.id.input)
    EditText mInputView;

    private int mType;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_user_info_edit;
    }

    /**
     * The extra key "type" written here must match the key read in onCreate.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, UserInfoEditActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra falls back to name mode.
        mType = getIntent().getIntExtra("type", TYPE_NAME);

        UserInfo userInfo = AccountUtils.getUserInfo(mContext);
        if (mType == TYPE_NAME) {
            mTopbar.setTitle(R.string.userinfo_edit_username);
            // The name is limited by EmsLenghtFilter(30) and the brief by EmsLenghtFilter(60), and
            // both use EmojiInputFilter. The filters are set before setText, so TextView also runs
            // the prefilled value through them.
            mInputView.setFilters(
                    new InputFilter[]{
                            new EmojiInputFilter(),
                            new EmsLenghtFilter(30)
                    });
            mInputView.setText(userInfo.getUsername());
        } else if (mType == TYPE_BRIEF) {
            mTopbar.setTitle(R.string.userinfo_edit_brief);
            mInputView.setFilters(
                    new InputFilter[]{
                            new EmojiInputFilter(),
                            new EmsLenghtFilter(60)
                    });
            mInputView.setText(userInfo.getBrief());
        }
        // This comes after setText, so the length is that of the loaded value.
        mInputView.setSelection(mInputView.length()); // 设置游标位于字符串末尾

        // Any editor action submits, whatever its actionId or key event. Returning true consumes
        // it so the default handling does not also run.
        mInputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                done();
                return true;
            }
        });


        mTopbar.setListener(new TopBar.OnTopbarClickListener() {
            @Override
            public void onLeftClick(View v) {
                // The left button closes the screen without saving.
                finish();
            }

            @Override
            public void onRightClick(View v) {
                done();
            }
        });
    }

    /**
     * Trimming happens first, so a name of only spaces becomes empty and editName rejects it.
     * Brief input has no emptiness check, so an empty brief is sent as is.
     */
    private void done() {
        String input = mInputView.getText().toString().trim();
        if (mType == TYPE_NAME) {
            editName(input);
        } else {
            editBrief(input);
        }
    }

    /**
     * Empty names stop here with a toast and no request. Otherwise the user id and name are
     * posted, with a progress dialog shown from onStart to onFinish.
     */
    private void editName(String name) {
        if (TextUtils.isEmpty(name)) {
            ToastUtils.shortT(mContext, R.string.userinfo_edit_username_empty);
            return;
        }

        RequestParams params = new RequestParams();
        params.put("user_id", AccountUtils.getUserId());
        params.put("username", name);

        RestClient.post(UserUpdateName.URL, params, new ResponseHandler<UserUpdateName.Response>() {
            @Override
            public void onStart() {
                showProgressDialog(R.string.requesting);
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, UserUpdateName.Response response) {
                if (response.isSuccess()) {
                    // The login must happen before the post, because receivers such as
                    // UserInfoActivity.updateView read the stored account. In the reverse order
                    // they would redraw with the old values.
                    AccountUtils.login(mContext, response.model);
                    EventBus.getDefault().post(new UserInfoUpdateEvent());

                    finish();
                } else {
                    ToastUtils.shortT(mContext, R.string.edit_failure);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, UserUpdateName.Response errorResponse) {
                ToastUtils.shortT(mContext, R.string.net_failure);
            }
        });
    }

    /**
     * Same success and failure handling as editName. This handler overrides neither onStart nor
     * onFinish, so no progress dialog is shown while the brief request runs.
     */
    private void editBrief(final String brief) {
        RequestParams params = new RequestParams();
        params.put("user_id", AccountUtils.getUserId());
        params.put("brief", brief);
        RestClient.post(UserUpdateBrief.URL, params, new ResponseHandler<UserUpdateBrief.Response>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, UserUpdateBrief.Response response) {
                if (response.isSuccess()) {
                    AccountUtils.login(mContext, response.model);
                    EventBus.getDefault().post(new UserInfoUpdateEvent());

                    finish();
                } else {
                    ToastUtils.shortT(mContext, R.string.edit_failure);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, UserUpdateBrief.Response errorResponse) {
                ToastUtils.shortT(mContext, R.string.net_failure);
            }
        });
    }
}
