/*
 * Shows the composed card as a preview and releases it. The top bar's right button posts the user
 * id, text and reference to the card-create URL. isReleasing blocks a second request while one is
 * running. On success the screen posts a CardReleaseEvent, returns RESULT_OK so the editor closes
 * too, and finishes.
 */
package com.lanvavia.card.ui.card;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.InjectView;

import com.loopj.android.http.RequestParams;
import com.lanvavia.card.R;
import com.lanvavia.card.model.event.CardReleaseEvent;
import com.lanvavia.card.net.ResponseHandler;
import com.lanvavia.card.net.RestClient;
import com.lanvavia.card.net.api.CardCreate;
import com.lanvavia.card.ui.common.BaseActivity;
import com.lanvavia.card.util.AccountUtils;
import com.lanvavia.card.util.ToastUtils;
import com.lanvavia.card.view.CardContentView;
import com.lanvavia.card.view.TopBar;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

public class CardEditPreviewActivity extends BaseActivity {

    @InjectView(R.id.topbar)
    TopBar mTopBar;
    @InjectView(R.id.card_content)
    CardContentView mCardContentView;

    private String mContent;
    private String mReference;
    private boolean isReleasing;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_card_edit_preview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContent = getIntent().getStringExtra("card_content");
        mReference = getIntent().getStringExtra("card_reference");

        // finish only schedules closing; the rest of onCreate still runs.
        if (TextUtils.isEmpty(mContent)) {
            finish();
        }

        mCardContentView.setPreviewInfo(mContent, mReference);
        mTopBar.setListener(new TopBar.OnTopbarClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {
                release();
            }
        });
    }

    private void release() {
        // Taps while a request is running are ignored.
        if (!isReleasing) {
            RequestParams params = new RequestParams();
            params.put("user_id", AccountUtils.getUserId(mContext));
            params.put("word", mContent);
            params.put("reference", mReference);

            RestClient.post(CardCreate.URL, params, new ResponseHandler<CardCreate.Response>() {
                @Override
                public void onStart() {
                    // The flag is set when the request starts and cleared in onFinish, so a
                    // failure also re-enables releasing.
                    isReleasing = true;
                    showProgressDialog(R.string.releasing);
                }

                @Override
                public void onFinish() {
                    isReleasing = false;
                    dismissProgressDialog();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString, CardCreate.Response response) {
                    // Success needs both the reply's success flag and a created card; anything
                    // else is treated as a failure.
                    if (response.isSuccess() && response.model != null) {
                        ToastUtils.shortT(mContext, R.string.card_edit_release_success);
                        EventBus.getDefault().post(new CardReleaseEvent(response.model));
                        // RESULT_OK makes the editor finish as well in its onActivityResult.
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        onFailure(statusCode, headers, null, responseString, response);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, CardCreate.Response response) {
                    // Every failure path, including an unsuccessful reply, ends in this one
                    // network-failure toast.
                    ToastUtils.shortT(R.string.net_failure);
                }
            });
        }
    }
}
