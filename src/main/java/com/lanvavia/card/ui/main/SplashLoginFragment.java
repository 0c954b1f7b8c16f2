/*
 * Runs the login page at the end of the splash pager. setupView, called from onPageFirstStart,
 * waits briefly and then either opens MainActivity for a logged-in user or fades in the Sina,
 * WeChat and skip buttons. A button press starts third-party authorization through
 * AuthorizeHelper, whose callbacks drive the rest of the flow. Start hides the buttons behind a
 * progress dialog, the platform's user info is posted to the login endpoint, and a cancel, an
 * error or a failed login restores the buttons. All three click handlers share mButtonEnable.
 */
package com.lanvavia.card.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import butterknife.InjectView;

import com.loopj.android.http.RequestParams;
import com.lanvavia.card.R;
import com.lanvavia.card.model.event.LoginEvent;
import com.lanvavia.card.net.ResponseHandler;
import com.lanvavia.card.net.RestClient;
import com.lanvavia.card.net.api.UserLogin;
import com.lanvavia.card.ui.common.BaseFragment;
import com.lanvavia.card.util.AccountUtils;
import com.lanvavia.card.util.AuthorizeHelper;
import com.lanvavia.card.util.L;
import com.lanvavia.card.util.ToastUtils;
import com.lanvavia.card.util.UmengHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.apache.http.Header;

public class SplashLoginFragment extends BaseFragment implements AuthorizeHelper.OnAuthListener {

    /**
     * Milliseconds the page waits, outside login mode, before choosing between MainActivity and
     * the login buttons.
     */
    private static final int DELAY = 800;

    @InjectView(R.id.login_sina_btn)
    View sinaButton;
    @InjectView(R.id.login_wechat_btn)
    View wechatButton;
    @InjectView(R.id.login_skip_btn)
    TextView skipButton;

    private boolean isLoginMode;
    private AuthorizeHelper mAuthorizeHelper;
    /**
     * hideLoginButton clears it and showLoginButton sets it again, so clicks are ignored from the
     * start of authorization until it ends in a cancel, an error or a login failure.
     */
    private boolean mButtonEnable = true;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.fragment_splash_login;
    }

    public static SplashLoginFragment newInstance(boolean isLoginMode) {
        SplashLoginFragment f = new SplashLoginFragment();
        final Bundle bundle = new Bundle();
        bundle.putBoolean("splash_login", isLoginMode);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Read on attach, before setupView uses it to choose the delay. A missing flag gives
        // false.
        isLoginMode = getArguments().getBoolean("splash_login", false);
        mAuthorizeHelper = new AuthorizeHelper(mContext);
        mAuthorizeHelper.setOnAuthListener(this);
    }

    @Override
    public void onPageFirstStart() {
        super.onPageFirstStart();
        setupView();
    }

    private void setupView() {
        skipButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        skipButton.setText(R.string.login_skip);

        // Login mode, used when MainActivity sends a logged-out user here, shows the buttons with
        // no delay; otherwise the page waits 800 ms. Either way, a user who is already logged in
        // goes straight to MainActivity.
        wechatButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AccountUtils.isLogin(mContext)) {
                    launchMain();
                } else {
                    showLoginButton();
                }
            }
        }, isLoginMode ? 0 : DELAY);

        sinaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mButtonEnable) {
                    mAuthorizeHelper.authSina();
                }
            }
        });
        wechatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mButtonEnable) {
                    // When WeChat is not installed, no authorization starts and a toast tells the
                    // user why.
                    if (UmengHelper.isWechatInstalled()) {
                        mAuthorizeHelper.authWeChat();
                    } else {
                        ToastUtils.shortT(mContext, R.string.login_wechat_not_installed);
                    }
                }
            }
        });
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mButtonEnable) {
                    // Skip enters MainActivity without logging in. The splash screen is closed with
                    // no transition.
                    Intent intent = new Intent(mContext, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(intent);
                    mContext.finish();
                    mContext.overridePendingTransition(0, 0);
                }
            }
        });
    }

    /**
     * CLEAR_TOP closes any activities above an existing MainActivity in the task. The zero
     * transition set after finish makes the switch away from the splash screen happen without
     * animation.
     */
    private void launchMain() {
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intent);
        mContext.finish();
        mContext.overridePendingTransition(0, 0);
    }

    /**
     * Covers the wait for the server: a progress dialog replaces the buttons, which stay hidden
     * and disabled until the flow ends.
     */
    private void loginStart() {
        mContext.showProgressDialog(getString(R.string.login_ing), false);
        hideLoginButton();
    }

    private void loginCancel() {
        mContext.dismissProgressDialog();
        showLoginButton();
    }

    private void showLoginButton() {
        // Clicks are re-enabled before the fade, so the buttons respond as soon as they appear.
        mButtonEnable = true;
        sinaButton.setVisibility(View.VISIBLE);
        wechatButton.setVisibility(View.VISIBLE);
        skipButton.setVisibility(View.VISIBLE);

        // A 300 ms fade-in, with an animation object of its own for each button.
        for (View button : new View[]{sinaButton, wechatButton, skipButton}) {
            Animation anim = new AlphaAnimation(0, 1);
            anim.setDuration(300);
            button.startAnimation(anim);
        }
    }

    private void hideLoginButton() {
        mButtonEnable = false;
        sinaButton.setVisibility(View.INVISIBLE);
        wechatButton.setVisibility(View.INVISIBLE);
        skipButton.setVisibility(View.INVISIBLE);
    }

    // AuthorizeHelper.OnAuthListener

    @Override
    public void onAuthStart() {
        // onAuthStart and onGetPlatformInfoComplete move the flow forward. Cancel and both error
        // callbacks end it through loginCancel, which hides the dialog and shows the buttons
        // again.
        loginStart();
    }

    @Override
    public void onAuthCancel(SHARE_MEDIA platform) {
        loginCancel();
    }

    @Override
    public void onAuthComplete() {

    }

    @Override
    public void onAuthError(SHARE_MEDIA platform) {
        loginCancel();
        ToastUtils.shortT(mContext, R.string.auth_failure);
    }

    @Override
    public void onGetPlatformInfoStart() {

    }

    @Override
    public void onGetPlatformInfoComplete(Map<String, String> data) {
        login(data);
    }

    @Override
    public void onGetPlatformInfoError() {
        loginCancel();
        ToastUtils.shortT(mContext, R.string.net_failure);
    }

    private void login(Map<String, String> data) {
        // Posts the platform's user info map as request parameters. The progress dialog is
        // dismissed in onFinish.
        RestClient.post(UserLogin.URL, new RequestParams(data), new ResponseHandler<UserLogin.Response>() {
            @Override
            public void onFinish() {
                mContext.dismissProgressDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String content, UserLogin.Response response) {
                // A reply with isSuccess stores the returned model as the logged-in account, posts
                // LoginEvent and then opens MainActivity. A reply without it is handled the same
                // way as a network failure.
                if (response.isSuccess()) {
                    L.d(TAG, R.string.login_success);
                    AccountUtils.login(mContext, response.model);
                    EventBus.getDefault().post(new LoginEvent());
                    launchMain();
                } else {
                    onLoginFailure();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String content, UserLogin.Response response) {
                onLoginFailure();
            }

            // Logs and toasts the failure, then loginCancel brings the buttons back so the user
            // can try again.
            public void onLoginFailure() {
                L.d(TAG, R.string.login_failure);
                ToastUtils.shortT(mContext, R.string.login_failure);
                loginCancel();
            }
        });
    }

}
