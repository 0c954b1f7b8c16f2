/*
 * Shows one card in this page's layout, taken by index from the hosting activity.
 */
package com.lanvavia.card.ui.discover;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.lanvavia.card.R;
import com.lanvavia.card.ui.card.CardProvider;
import com.lanvavia.card.ui.common.BaseFragment;
import com.lanvavia.card.view.CardItemView;

/**
 * One discover page: the card at the "position" argument of the host's CardProvider.
 */
public class DiscoverFragment extends BaseFragment {

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.fragment_discover;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on each view creation, so the card is set again whenever the view is rebuilt. The
        // host must implement CardProvider; a missing position argument reads as 0.
        CardProvider provider = (CardProvider) getActivity();
        ((CardItemView) view.findViewById(R.id.card)).setCard(provider.getCard(getArguments().getInt("position")));
    }
}
