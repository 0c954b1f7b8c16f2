/*
 * Shows one card in full, with share, comment and like buttons under a CardDetailFragment. On
 * first creation the card comes through CardContentHelper: the caller stores it by id and passes
 * the id as the card_id extra, and onCreate takes it out of the helper. After recreation the card
 * comes back from the saved state. The activity serves that card to CardProvider requests and is
 * registered on EventBus from onCreate until onDestroy. It closes itself when a CardDeleteEvent
 * names the card it shows.
 */
package com.lanvavia.card.ui.card;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.lanvavia.card.R;
import com.lanvavia.card.model.CardInfo;
import com.lanvavia.card.model.event.CardDeleteEvent;
import com.lanvavia.card.ui.common.BaseActivity;
import com.lanvavia.card.util.AccountUtils;
import com.lanvavia.card.util.AnalyticsUtils;
import com.lanvavia.card.util.ToastUtils;
import com.lanvavia.card.util.UmengHelper;
import com.lanvavia.card.view.TopBar;

import de.greenrobot.event.EventBus;

public class CardDetailActivity extends BaseActivity implements CardProvider {

    @InjectView(R.id.topbar)
    TopBar mTopBar;

    @InjectView(R.id.share_layout)
    FrameLayout mShareView;
    @InjectView(R.id.share_text)
    TextView mShareText;
    @InjectView(R.id.comment_layout)
    FrameLayout mCommentView;
    @InjectView(R.id.comment_text)
    TextView mCommentText;
    @InjectView(R.id.like_layout)
    FrameLayout mLikeView;
    @InjectView(R.id.like_text)
    TextView mLikeText;

    /**
     * Set only in onCreate; a like toggle changes this same object in place.
     */
    private CardInfo mCard;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_card_detail;
    }

    @Override
    public CardInfo getCard(int id) {
        return mCard; // 同一卡片
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A recreated screen takes its card back from the saved state, before the restored
        // fragment asks for it.
        if (savedInstanceState != null) {
            mCard = (CardInfo) savedInstanceState.getSerializable("card");
        }
        super.onCreate(savedInstanceState);
        // Pairs with the unregister call in onDestroy; this registration is what lets
        // onEvent(CardDeleteEvent) receive deletions.
        EventBus.getDefault().register(this);
        if (savedInstanceState == null) {
            int id = getIntent().getIntExtra("card_id", 0);
            // A card id not stored in the helper closes the screen at once. This includes a
            // missing extra, which reads as 0.
            if (CardContentHelper.containsCard(id)) {
                mCard = CardContentHelper.getCard(id);
                // A later launch with this id finds nothing unless the card is stored again.
                CardContentHelper.removeCard(id); // 清除之前的数据
                // The fragment is added only on first creation. After recreation the fragment
                // manager restores it, which is why the else branch only calls setupView.
                CardDetailFragment fragment = CardDetailFragment.newInstance(0, true);
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).
                        commitAllowingStateLoss();
                setupView();
            } else {
                finish();
            }
        } else {
            setupView();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the card lets a recreated screen work without CardContentHelper, whose entry was
        // removed on first creation.
        outState.putSerializable("card", mCard);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void setupView() {
        mTopBar.setListener(new TopBar.OnTopbarClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {
                CardHelper.showMoreDialog(mContext, mCard);
            }
        });
        setupButtonBar();
        updateLikeView(mCard);
    }

    private void setupButtonBar() {
        mShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardShareDialogFragment.show(getSupportFragmentManager(), mCard);
            }
        });
        mCommentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Comment and like both require login; a tap while logged out only shows a hint
                // toast.
                if (!AccountUtils.isLogin(mContext)) {
                    ToastUtils.shortT(R.string.login_hint_comment);
                } else {
                    AnalyticsUtils.comment(mContext, AnalyticsUtils.COMMENT_TYPE_DETAIL);
                    CardCommentActivity.start(mContext, mCard.getId());
                }
            }
        });
        mLikeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountUtils.isLogin(mContext)) {
                    ToastUtils.shortT(R.string.login_hint_like);
                } else {
                    // The new state is the opposite of the current one. The card and the like text
                    // flip right after CardHelper.likeCard is called, so an unliked card becomes
                    // liked and the text becomes selected.
                    CardInfo card = mCard;
                    if (card != null) {
                        boolean like = !card.isLiked();
                        CardHelper.likeCard(AccountUtils.getUserId(mContext), card, like);
                        card.like(like);
                        updateLikeView(card);
                    }
                }
            }
        });
    }

    private void updateLikeView(CardInfo card) {
        // Only the selected state changes. It runs once at setup and again after every toggle.
        mLikeText.setSelected(card.isLiked());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UmengHelper.shareOnActivityResult(requestCode, resultCode, data);
    }

    /**
     * Deletions of any card reach this method, but only a deletion of the card on this screen
     * closes it.
     */
    public void onEvent(CardDeleteEvent event) {
        if (mCard.getId() == event.card.getId()) {
            finish();
        }
    }
}
