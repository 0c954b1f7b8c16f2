/*
 * Shows one guide page whose text is a string resource that newInstance passes in through the
 * fragment arguments.
 */
package com.lanvavia.card.ui.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.lanvavia.card.R;
import com.lanvavia.card.ui.common.BaseFragment;

public class SplashGuideFragment extends BaseFragment {

    @InjectView(R.id.text)
    TextView mTextView;

    private int mStringRes;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.fragment_splash_guide;
    }

    public static Fragment newInstance(int stringRes) {
        SplashGuideFragment f = new SplashGuideFragment();
        final Bundle bundle = new Bundle();
        bundle.putInt("string_res", stringRes);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read from the arguments, which the fragment keeps across recreation. When no value is
        // stored it falls back to the first guide string.
        mStringRes = getArguments().getInt("string_res", R.string.app_guide_1);
        mTextView.setText(mStringRes);
    }
}
