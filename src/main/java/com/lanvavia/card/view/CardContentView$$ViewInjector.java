/*
 * Looks up the content and reference child views of a CardContentView by id through the finder's
 * required-view check, casts each to its field's type and assigns it; reset sets both fields back
 * to null so the target stops holding them.
 */
package com.lanvavia.card.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvavia.card.R;

public class CardContentView$$ViewInjector<T extends com.lanvavia.card.view.CardContentView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content, "field 'mContentView'");
    target.mContentView = (CardContentTextView) finder.castView(view, R.id.content, "field 'mContentView'");
    view = finder.findRequiredView(source, R.id.reference, "field 'mReferenceView'");
    target.mReferenceView = (TextView) finder.castView(view, R.id.reference, "field 'mReferenceView'");
  }

  @Override public void reset(T target) {
    target.mContentView = null;
    target.mReferenceView = null;
  }
}
