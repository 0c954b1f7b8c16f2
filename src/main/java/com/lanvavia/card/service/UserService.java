/*
 * Shows a user's avatar in an ImageView: a non-empty URL is loaded through the shared ImageLoader,
 * while a null user or a null or empty URL puts the bundled default image in place instead.
 */
package com.lanvavia.card.service;

import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvavia.card.R;
import com.lanvavia.card.model.UserInfo;

public class UserService {
    public static final int AVATAR_DEFAULT_RES = R.drawable.img_avatar;

    /**
     * Hands off to the URL overload, so a user whose avatar URL is empty also gets the default.
     */
    public static void displayAvatar(UserInfo user, ImageView avatarView) {
        if (user != null) {
            displayAvatar(user.getAvatarUrl(), avatarView);
        } else {
            avatarView.setImageResource(AVATAR_DEFAULT_RES);
        }
    }

    public static void displayAvatar(String avatarUrl, ImageView avatarView) {
        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageLoader.getInstance().displayImage(avatarUrl, avatarView);
        } else {
            avatarView.setImageResource(AVATAR_DEFAULT_RES);
        }
    }
}
