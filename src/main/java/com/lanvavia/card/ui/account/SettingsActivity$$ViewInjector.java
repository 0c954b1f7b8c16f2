/*
 * Wires SettingsActivity to its layout: three views are looked up by id and stored in the
 * activity's fields, and six rows get click listeners that call the activity method of the same
 * name. Each lookup goes through findRequiredView, so a missing id stops inject with an error
 * naming the field or method given in the description string. reset clears only the three fields;
 * the click listeners stay on their views.
 */
package com.lanvavia.card.ui.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvavia.card.R;
import com.lanvavia.card.view.TopBar;

public class SettingsActivity$$ViewInjector<T extends SettingsActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; castView checks each view against the field's
        // declared type before it is stored, and a mismatch fails with the same description.
        View view;
        view = (View) finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
        target.mTopBar = finder.castView(view, R.id.topbar, "field 'mTopBar'");
        view = (View) finder.findRequiredView(source, R.id.settings_avatar, "field 'mAvatarView'");
        target.mAvatarView = finder.castView(view, R.id.settings_avatar, "field 'mAvatarView'");
        view = (View) finder.findRequiredView(source, R.id.settings_username, "field 'mNameView'");
        target.mNameView = finder.castView(view, R.id.settings_username, "field 'mNameView'");
        view = (View) finder.findRequiredView(source, R.id.settings_user, "method 'userinfo'");
        // DebouncingOnClickListener ignores further clicks until the main thread has re-enabled
        // it, so a fast double tap on this row calls userinfo once and opens one profile screen,
        // not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.userinfo();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.settings_share, "method 'share'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.share();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.settings_cache, "method 'cleanCache'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cleanCache();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.settings_feedback, "method 'feedback'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.feedback();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.settings_update, "method 'update'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.update();
            }
        });
        // Logout gets the same debounce, which keeps a double tap from running logout and finish
        // twice.
        view = (View) finder.findRequiredView(source, R.id.settings_logout, "method 'logout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.logout();
            }
        });
    }

    @Override
    public void reset(T target) {
        // After this the three fields are null, so any later use of them in SettingsActivity would
        // throw.
        target.mTopBar = null;
        target.mAvatarView = null;
        target.mNameView = null;
    }
}
