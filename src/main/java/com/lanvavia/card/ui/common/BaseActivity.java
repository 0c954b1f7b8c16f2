/*
 * Base for the app's activities. onCreate sets the layout a subclass names and binds its views
 * with ButterKnife, and resume and pause report to Umeng analytics. One progress dialog is created
 * lazily, reused for every message and dismissed on destroy.
 */
package com.lanvavia.card.ui.common;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;

/**
 * Sets the layout from getContentViewLayoutId, injects its views, reports the session (and the
 * page, while isStatistics) to Umeng analytics and owns one progress dialog.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The simple class name serves as the analytics page name, so each subclass reports under its
     * own name.
     */
    protected final String TAG = getClass().getSimpleName();
    protected BaseActivity mContext;
    /**
     * Subclasses set this to false to skip page reporting; session reporting through onResume and
     * onPause still happens.
     */
    protected boolean isStatistics = true;

    private ProgressDialog mProgressDialog;

    protected abstract int getContentViewLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getContentViewLayoutId());
        // Must follow setContentView, since injection looks up views in the layout that was just
        // set.
        ButterKnife.inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isStatistics) {
            MobclickAgent.onPageStart(TAG);
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isStatistics) {
            MobclickAgent.onPageEnd(TAG);
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }

    public void showProgressDialog(int resId) {
        // Messages shown through this overload can always be cancelled by the user.
        showProgressDialog(getString(resId), true);
    }

    public void showProgressDialog(String message, boolean cancelable) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.show();
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
