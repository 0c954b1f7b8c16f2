/*
 * Hosts a UserFragment that receives the launching intent's extras as its arguments.
 */
package com.lanvavia.card.ui.account;

import android.os.Bundle;

import com.lanvavia.card.R;
import com.lanvavia.card.ui.common.BaseActivity;

/**
 * Another user's page: UserFragment with the intent's user_id, user_name and user_avatar_url.
 */
public class UserActivity extends BaseActivity {

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_user;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on a fresh start; after recreation, the fragment manager restores the existing
        // fragment, and adding another would stack a second copy.
        if (savedInstanceState == null) {
            UserFragment fragment = new UserFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }
}
