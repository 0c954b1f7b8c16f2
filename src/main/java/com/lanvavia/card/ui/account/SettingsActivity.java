/*
 * Settings screen for the logged-in account: it shows the stored avatar and username and turns the
 * rows bound by its injector into actions such as sharing, clearing the image cache, an update
 * check and logout. It is subscribed to the default EventBus from onCreate to onDestroy, and each
 * UserInfoUpdateEvent re-reads the account from AccountUtils and redraws the header. Share results
 * come back through onActivityResult and go on to UmengHelper.
 */
package com.lanvavia.card.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvavia.card.MyApp;
import com.lanvavia.card.R;
import com.lanvavia.card.model.UserInfo;
import com.lanvavia.card.model.event.LogoutEvent;
import com.lanvavia.card.model.event.UserInfoUpdateEvent;
import com.lanvavia.card.service.UserService;
import com.lanvavia.card.ui.common.BaseActivity;
import com.lanvavia.card.util.AccountUtils;
import com.lanvavia.card.util.ToastUtils;
import com.lanvavia.card.util.UmengHelper;
import com.lanvavia.card.view.TopBar;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import de.greenrobot.event.EventBus;

public class SettingsActivity extends BaseActivity {
    @InjectView(R.id.topbar)
    TopBar mTopBar;

    @InjectView(R.id.settings_avatar)
    ImageView mAvatarView;

    @InjectView(R.id.settings_username)
    TextView mNameView;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the bus stops delivering once the
        // activity is destroyed.
        EventBus.getDefault().register(this);
        updateView();
        setupTest();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus finds this handler by the name onEvent and its parameter type, so renaming it or
     * changing the parameter silently stops the refresh.
     */
    public void onEvent(UserInfoUpdateEvent event) {
        updateView();
    }

    /**
     * Reads the stored account afresh on each call instead of caching it, so the header always
     * matches what AccountUtils holds at that moment; mAvatarView and mNameView must be bound
     * before it runs.
     */
    private void updateView() {
        UserInfo user = AccountUtils.getUserInfo(mContext);
        UserService.displayAvatar(user, mAvatarView);
        mNameView.setText(user.getUsername());
    }

    @OnClick(R.id.settings_user)
    void userinfo() {
        startActivity(new Intent(mContext, UserInfoActivity.class));
    }

    @OnClick(R.id.settings_share)
    void share() {
        UmengHelper.shareApp(mContext);
    }

    @OnClick(R.id.settings_cache)
    void cleanCache() {
        // Both caches are cleared: clearing the disk alone would let images already held in memory
        // keep showing.
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();
        ToastUtils.shortT(mContext, R.string.settings_cache_success);
    }

    @OnClick(R.id.settings_feedback)
    void feedback() {
        startActivity(new Intent(mContext, FeedbackActivity.class));
    }

    @OnClick(R.id.settings_update)
    void update() {
        // The listener is set before forceUpdate so this check's result reaches it; a status other
        // than the four handled below shows nothing.
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                switch (updateStatus) {
                    case 0: // has update
                        UmengUpdateAgent.showUpdateDialog(mContext, updateInfo);
                        break;
                    case 1: // has no update
                        ToastUtils.shortT(mContext, R.string.update_check_latest);
                        break;
                    case 2: // none wifi
                        ToastUtils.shortT(mContext, R.string.update_check_nowifi);
                        break;
                    case 3: // time out
                        ToastUtils.shortT(mContext, R.string.net_failure);
                        break;
                }
            }
        });
        UmengUpdateAgent.forceUpdate(MyApp.getInstance());
    }

    @OnClick(R.id.settings_logout)
    void logout() {
        // AccountUtils.logout runs before LogoutEvent is posted, so subscribers react after it has
        // finished; finish then closes this screen.
        AccountUtils.logout(mContext);
        EventBus.getDefault().post(new LogoutEvent());
        finish();
    }

    private void setupTest() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is handed to UmengHelper.shareAppOnActivityResult, pairing with
        // UmengHelper.shareApp started from share.
        UmengHelper.shareAppOnActivityResult(requestCode, resultCode, data);
    }
}
