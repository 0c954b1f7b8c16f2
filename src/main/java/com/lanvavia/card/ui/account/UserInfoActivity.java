/*
 * Shows the signed-in user's avatar, name and brief, and lets the user change them. Name and brief
 * edits are handed to UserInfoEditActivity. An avatar change runs here as a chain: a dialog picks
 * gallery or camera, onActivityResult sends the image to be cropped, the cropped file is uploaded
 * through ImageUploadHelper, and updateAvatar posts the returned url to the server. A successful
 * edit stores the returned user with AccountUtils.login and posts UserInfoUpdateEvent. This
 * activity receives that event too, so its views are redrawn from the stored account rather than
 * patched in place.
 */
package com.lanvavia.card.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.loopj.android.http.RequestParams;
import com.lanvavia.card.R;
import com.lanvavia.card.model.UserInfo;
import com.lanvavia.card.model.event.UserInfoUpdateEvent;
import com.lanvavia.card.net.ResponseHandler;
import com.lanvavia.card.net.RestClient;
import com.lanvavia.card.net.api.UserUpdateAvatar;
import com.lanvavia.card.net.upyun.ImageUploadHelper;
import com.lanvavia.card.service.UserService;
import com.lanvavia.card.ui.common.BaseActivity;
import com.lanvavia.card.util.AccountUtils;
import com.lanvavia.card.util.ImageSelectorUtils;
import com.lanvavia.card.util.L;
import com.lanvavia.card.util.ToastUtils;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

public class UserInfoActivity extends BaseActivity {

    /**
     * These fields are package-private because the injector assigns them directly.
     */
    @InjectView(R.id.avatar)
    ImageView mAvatarView;
    @InjectView(R.id.username)
    TextView mUsernameView;
    @InjectView(R.id.brief)
    TextView mBriefView;

    /**
     * Keeps state across the pick, capture and crop round trips. onActivityResult later reads
     * getOrigUri after a camera shot and getProtraitPath after a crop.
     */
    private ImageSelectorUtils mImageSelectorUtils;
    private ImageUploadHelper mUploadHelper;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy, which unregisters it so the bus stops delivering to
        // a finished activity.
        EventBus.getDefault().register(this);

        updateView();

        mImageSelectorUtils = new ImageSelectorUtils(this);
        mImageSelectorUtils.setCrop(180, 180);
        mImageSelectorUtils.setZoom(180, 180);

        mUploadHelper = new ImageUploadHelper(
                ImageUploadHelper.AVATAR_BUCKET,
                ImageUploadHelper.SAVE_KEY2
        );
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this for every UserInfoUpdateEvent, including those posted by updateAvatar
     * here and by UserInfoEditActivity. Returning from the edit screen therefore already shows the
     * new values.
     */
    public void onEvent(UserInfoUpdateEvent event) {
        updateView();
    }

    private void updateView() {
        // Reads from the stored account rather than from the event, so the account kept by
        // AccountUtils is the single source for this screen.
        UserInfo userInfo = AccountUtils.getUserInfo(mContext);
        UserService.displayAvatar(userInfo, mAvatarView);
        mUsernameView.setText(userInfo.getUsername());
        mBriefView.setText(userInfo.getBrief());
    }

    @OnClick(R.id.item_avatar)
    void editAvatar() {
        new MaterialDialog.Builder(mContext)
                .itemsGravity(GravityEnum.CENTER)
                .items(R.array.image_selector_item)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence charSequence) {
                        // Position 0 of image_selector_item opens the gallery and position 1 the
                        // camera. Any other index only dismisses the dialog.
                        switch (which) {
                            case 0:
                                mImageSelectorUtils.startImagePick();
                                break;
                            case 1:
                                mImageSelectorUtils.startActionCamera();
                                break;
                        }
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @OnClick(R.id.item_username)
    void editUsername() {
        UserInfoEditActivity.start(mContext, UserInfoEditActivity.TYPE_NAME);
    }

    @OnClick(R.id.item_brief)
    void editBrief() {
        UserInfoEditActivity.start(mContext, UserInfoEditActivity.TYPE_BRIEF);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK do nothing. No progress dialog can be left open, because it
        // is shown only in the crop branch.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A gallery pick carries the image uri in the result intent. If the intent or its
                // uri is null, cropping is skipped without a message.
                case ImageSelectorUtils.REQUEST_PICK: // picked from gallery
                    if (data != null && data.getData() != null) {
                        mImageSelectorUtils.startActionCrop(data.getData());
                    }
                    break;
                case ImageSelectorUtils.REQUEST_CAMERA: // taken with camera
                    // For a camera shot the uri comes from mImageSelectorUtils, not from the
                    // result intent.
                    if (mImageSelectorUtils.getOrigUri() != null) {
                        mImageSelectorUtils.startActionCrop(mImageSelectorUtils.getOrigUri());
                    }
                    break;
                case ImageSelectorUtils.REQUEST_CROP: // cropped
                    String path = mImageSelectorUtils.getProtraitPath();
                    L.d(TAG, "image path = %s", path);
                    // The progress dialog stays open across both network steps. The upload's
                    // onFailure dismisses it, and after a successful upload updateAvatar's
                    // onFinish does.
                    showProgressDialog(R.string.uploading);
                    mUploadHelper.uploadImage(path, new ImageUploadHelper.UploadCallback() {
                        @Override
                        public void onComplete(String url) {
                            updateAvatar(url);
                        }

                        @Override
                        public void onFailure() {
                            dismissProgressDialog();
                            ToastUtils.shortT(mContext, R.string.upload_failure);
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Sends the user id and the uploaded url as "logo". Before updateAvatar is called,
     * UserInfoActivity shows a progress dialog; the handler's onFinish closes it whether the
     * request succeeds or fails. Storing the returned model comes before posting the event,
     * because updateView reads the stored account.
     */
    private void updateAvatar(final String avatar) {
        RequestParams params = new RequestParams();
        params.put("user_id", AccountUtils.getUserId());
        params.put("logo", avatar);
        RestClient.post(UserUpdateAvatar.URL, params, new ResponseHandler<UserUpdateAvatar.Response>() {
            @Override
            public void onFinish() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, UserUpdateAvatar.Response response) {
                if (response.isSuccess()) {
                    AccountUtils.login(mContext, response.model);
                    EventBus.getDefault().post(new UserInfoUpdateEvent());
                } else {
                    ToastUtils.shortT(mContext, R.string.edit_failure);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, UserUpdateAvatar.Response errorResponse) {
                ToastUtils.shortT(mContext, R.string.net_failure);
            }
        });
    }
}
