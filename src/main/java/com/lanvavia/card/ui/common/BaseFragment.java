/*
 * Base for the app's fragments: views are bound on creation and unbound when the view goes. Every
 * call to setUserVisibleHint, onResume and onPause re-checks whether the page is in view. It acts
 * only when that answer changes, then passes the check down to its BaseFragment children, so
 * nested pages follow their parent.
 */
package com.lanvavia.card.ui.common;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;

/**
 * Inflates getContentViewLayoutId and injects its views. A page is in view while the fragment is
 * resumed with its view, its user-visible hint is set (pagers clear it on pages off screen) and
 * its parent page, if any, is in view: onPageFirstStart runs the first time, onPageEnd whenever
 * it leaves.
 */
public abstract class BaseFragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();
    /**
     * Cast in onAttach, so the fragment must be attached to a BaseActivity or a ClassCastException
     * follows.
     */
    protected BaseActivity mContext;
    protected boolean isStatistics = true;

    private boolean mStarted;
    /**
     * Holds the last in-view answer; updatePage compares against it, so page start and page end
     * each fire once per change.
     */
    private boolean mInPage;

    protected abstract int getContentViewLayoutId();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = (BaseActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentViewLayoutId(), container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected views so none outlive the destroyed view.
        ButterKnife.reset(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updatePage();
    }

    @Override
    public void onResume() {
        super.onResume();
        updatePage();
    }

    @Override
    public void onPause() {
        super.onPause();
        updatePage();
    }

    private boolean isInPage() {
        Fragment parent = getParentFragment();
        // setUserVisibleHint can run before the fragment is resumed or has a view; these checks
        // keep it out of view until onResume.
        return isResumed() && getView() != null && getUserVisibleHint()
                && (!(parent instanceof BaseFragment) || ((BaseFragment) parent).isInPage());
    }

    private void updatePage() {
        boolean inPage = isInPage();
        if (inPage == mInPage) {
            return;
        }
        mInPage = inPage;
        if (inPage) {
            if (!mStarted) {
                mStarted = true;
                onPageFirstStart();
            }
            if (isStatistics) {
                MobclickAgent.onPageStart(TAG);
            }
        } else {
            // For example, when a pager hides this page, setUserVisibleHint(false) makes inPage
            // false while mInPage was true, so onPageEnd runs. The children then re-check, find
            // their parent out of view, and end as well.
            onPageEnd();
        }
        // Children are reached only while this fragment is added.
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof BaseFragment) {
                    ((BaseFragment) child).updatePage();
                }
            }
        }
    }

    public void onPageFirstStart() {
    }

    /**
     * Overrides should call super to keep the analytics page end paired with the start in
     * updatePage.
     */
    public void onPageEnd() {
        if (isStatistics) {
            MobclickAgent.onPageEnd(TAG);
        }
    }

    public boolean isStarted() {
        return mStarted;
    }
}
