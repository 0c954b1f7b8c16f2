/*
 * Binds TestActivity's mButton to the view with id button; inject fails through the ButterKnife
 * finder if that view is missing or not a Button, and reset sets the field back to null.
 */
package com.lanvavia.card.ui;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.lanvavia.card.R;

public class TestActivity$$ViewInjector<T extends TestActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.button, "field 'mButton'");
        target.mButton = finder.castView(view, R.id.button, "field 'mButton'");
    }

    @Override
    public void reset(T target) {
        target.mButton = null;
    }
}
