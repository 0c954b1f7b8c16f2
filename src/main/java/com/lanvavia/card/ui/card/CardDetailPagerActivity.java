/*
 * Pages through a list of cards, with one CardDetailFragment per card and a bottom bar for share,
 * comment and like. start leaves the list in CardContentHelper under a list id and passes only
 * that id and the position in the intent. onCreate takes the list back and removes it from the
 * helper, or reads it from saved state when the screen is recreated. The activity serves as the
 * CardProvider that the fragments query by position. It tracks the current page to keep the like
 * button in step and closes itself when the shown card is deleted.
 */
package com.lanvavia.card.ui.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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

import java.util.ArrayList;
import java.util.List;

public class CardDetailPagerActivity extends BaseActivity implements CardProvider {

    @InjectView(R.id.topbar)
    TopBar mTopbar;
    @InjectView(R.id.pager)
    ViewPager mViewPager;
    @InjectView(R.id.share_text)
    TextView mShareText;
    @InjectView(R.id.share_layout)
    FrameLayout mShareView;
    @InjectView(R.id.comment_text)
    TextView mCommentText;
    @InjectView(R.id.comment_layout)
    FrameLayout mCommentView;
    @InjectView(R.id.like_text)
    TextView mLikeText;
    @InjectView(R.id.like_layout)
    FrameLayout mLikeView;

    /**
     * mCurPosition starts as the intent position and then follows the selected page.
     */
    private PagerAdapter mAdapter;
    private List<CardInfo> cards;
    private int mCurPosition;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_card_detailpager;
    }

    @Override
    public CardInfo getCard(int position) {
        // Fragments call this from onAttach, so cards must be set before any page attaches, and a
        // position outside the list throws.
        return cards.get(position);
    }

    public CardInfo getCurrentCard() {
        return cards.get(mViewPager.getCurrentItem());
    }

    /**
     * A null list starts nothing.
     */
    public static void start(Context context, int cardListId, List<CardInfo> cards, int position) {
        if (cards != null) {
            // The list goes through CardContentHelper under cardListId rather than into the
            // intent, and onCreate looks it up with that id.
            CardContentHelper.addCards(cardListId, cards);

            Intent intent = new Intent(context, CardDetailPagerActivity.class);
            intent.putExtra("card_list_id", cardListId);
            intent.putExtra("position", position);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A recreated screen takes its list back from the saved state, before the restored pages
        // ask for their cards.
        if (savedInstanceState != null) {
            cards = (List<CardInfo>) savedInstanceState.getSerializable("cards");
        }
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        mCurPosition = getIntent().getIntExtra("position", 0);
        int cardListId = getIntent().getIntExtra("card_list_id", 0);

        // With saved state, the list was already restored above, so the helper is not consulted.
        if (savedInstanceState != null) {
            setupView();
        } else if (CardContentHelper.containsCards(cardListId)) {
            // The list is taken, then removed from the helper, so the helper does not keep it
            // after this screen has its copy.
            cards = CardContentHelper.getCards(cardListId);
            if (cards == null) {
                throw new NullPointerException("cards cannot be empty");
            }
            CardContentHelper.removeCards(cardListId);
            setupView();
        } else {
            // No saved state and no stored list means there is nothing to show, so the screen
            // closes.
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The list is copied into an ArrayList so it can be stored as a Serializable.
        outState.putSerializable("cards", new ArrayList<CardInfo>(cards));
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void setupView() {
        mTopbar.setListener(new TopBar.OnTopbarClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {
                // The more dialog acts on the card of the page currently shown.
                CardHelper.showMoreDialog(mContext, getCard(mViewPager.getCurrentItem()));
            }
        });

        setupViewPager();
        setupButtonBar();
        // Sets the like button for the starting page, because onPageSelected only covers later
        // page changes.
        updateLikeView(getCurrentCard());
    }

    private void setupViewPager() {
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                mCurPosition = position;
                updateLikeView(getCurrentCard());
            }
        });

        // The page count is fixed when the adapter is built; every page is a clickable
        // CardDetailFragment for its position.
        mAdapter = new CardPagerAdapter(getSupportFragmentManager(), cards.size());
        mViewPager.setAdapter(mAdapter);
        // Runs after setAdapter so the starting position exists in the pager.
        mViewPager.setCurrentItem(mCurPosition);
    }

    private void setupButtonBar() {
        mShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardShareDialogFragment.show(getSupportFragmentManager(), getCurrentCard());
            }
        });

        mCommentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountUtils.isLogin(mContext)) {
                    ToastUtils.shortT(R.string.login_hint_comment);
                } else {
                    AnalyticsUtils.comment(mContext, AnalyticsUtils.COMMENT_TYPE_DETAIL);
                    // The comment screen receives only the card id; a created comment returns to
                    // the fragments through CommentCreateEvent.
                    CardCommentActivity.start(mContext, getCurrentCard().getId());
                }
            }
        });

        mLikeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountUtils.isLogin(mContext)) {
                    ToastUtils.shortT(R.string.login_hint_like);
                } else {
                    CardInfo card = getCurrentCard();
                    if (card != null) {
                        // The like state is flipped, sent with CardHelper.likeCard, then set on
                        // the local card and the button without waiting for the server; a card not
                        // yet liked becomes liked at once.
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
        // The selected state of the like text shows whether the card is liked.
        mLikeText.setSelected(card.isLiked());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to UmengHelper for the share flow.
        UmengHelper.shareOnActivityResult(requestCode, resultCode, data);
    }

    public void onEvent(CardDeleteEvent event) {
        // Only a deletion of the card on the current page closes the screen.
        if (getCard(mViewPager.getCurrentItem()).getId() == event.card.getId()) {
            finish();
        }
    }

    /**
     * Builds pages from positions alone; each fragment fetches its card from the activity through
     * CardProvider.
     */
    private static class CardPagerAdapter extends FragmentStatePagerAdapter {

        private int count;

        public CardPagerAdapter(FragmentManager fm, int count) {
            super(fm);
            this.count = count;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Fragment getItem(int position) {
            return CardDetailFragment.newInstance(position, true);
        }
    }
}
