/*
 * Shows a pager of discovery cards fetched from the server and lets the user like or dislike the
 * current card, then moves to the next card. onCreate builds an empty card list and adapter, then
 * after a short delay wires the listeners and requests cards. When the request succeeds, the list
 * is filled and the adapter is attached to the pager. A shared busy flag blocks like, dislike and
 * share while an action is pending. Success schedules a delayed advance to the next card; failure
 * clears the flag, hides the hint and leaves the pager where it is.
 */
package com.lanvavia.card.ui.discover;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.InjectView;

import com.loopj.android.http.RequestParams;
import com.lanvavia.card.R;
import com.lanvavia.card.model.CardInfo;
import com.lanvavia.card.net.BaseResponse;
import com.lanvavia.card.net.ResponseHandler;
import com.lanvavia.card.net.RestClient;
import com.lanvavia.card.net.api.CardDown;
import com.lanvavia.card.net.api.CardListByDiscover;
import com.lanvavia.card.ui.card.CardHelper;
import com.lanvavia.card.ui.card.CardProvider;
import com.lanvavia.card.ui.card.CardShareDialogFragment;
import com.lanvavia.card.ui.card.LikeCallback;
import com.lanvavia.card.ui.common.BaseActivity;
import com.lanvavia.card.util.AccountUtils;
import com.lanvavia.card.util.ToastUtils;
import com.lanvavia.card.util.UmengHelper;
import com.lanvavia.card.view.LoadView;
import com.lanvavia.card.view.TopBar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class DiscoverActivity extends BaseActivity implements CardProvider {
    /**
     * Delay before listeners are bound and the first request is sent, so the buttons do nothing
     * during this window.
     */
    private static final int INITIAL_DELAY_MS = 300;
    private static final int MIN_LOADING_MS = 2000; // Minimum loading time
    private static final int ADVANCE_DELAY_MS = 800; // Delay after like/dislike before moving to next

    @InjectView(R.id.topbar)
    TopBar mTopBar;

    @InjectView(R.id.pager)
    ViewPager mViewPager;

    @InjectView(R.id.btn_like)
    View likeButton;

    @InjectView(R.id.btn_next)
    View unlikeButton;

    @InjectView(R.id.hint_image)
    ImageView hintView;

    @InjectView(R.id.loadview)
    LoadView mLoadView;

    private CardPagerAdapter pagerAdapter;
    /**
     * The same list instance is handed to pagerAdapter, whose count reads it directly; it is
     * filled only in showCards.
     */
    private List<CardInfo> cards;
    /**
     * Set by a like or dislike tap and cleared only by advanceToNext or onActionFailed, so
     * repeated taps while a request or delay is pending are ignored.
     */
    private boolean busy;
    /**
     * Reset on every loadCards call, including retries, and used to pad the loading screen to
     * MIN_LOADING_MS.
     */
    private long requestStartTime;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_discover;
    }

    /**
     * No bounds check: position must already lie within the loaded cards.
     */
    @Override
    public CardInfo getCard(int position) {
        return cards.get(position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        cards = new ArrayList<CardInfo>();
        // The adapter exists from the start but is attached to the pager only once cards arrive,
        // so the pager stays empty while loading.
        pagerAdapter = new CardPagerAdapter(getSupportFragmentManager(), cards);

        mLoadView.white();

        // Delay initial loading
        mTopBar.postDelayed(new Runnable() {
            public void run() {
                bindListeners();
                loadCards();
            }
        }, INITIAL_DELAY_MS);
    }

    /**
     * Called only from the delayed runnable in onCreate; it also puts the load view into its
     * discover loading state before the request starts.
     */
    private void bindListeners() {
        mLoadView.loadingByDiscover();
        mTopBar.setListener(new TopBar.OnTopbarClickListener() {
            @Override
            public void onLeftClick(View v) {
                DiscoverActivity.this.finish();
            }

            @Override
            public void onRightClick(View v) {
                // Sharing is refused while a like or dislike is in flight, so the dialog cannot
                // open for a card that is about to be paged away.
                if (!busy) {
                    CardShareDialogFragment.show(getSupportFragmentManager(), getCurrentCard());
                }
            }
        });

        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (busy) return;
                CardInfo card = getCurrentCard();
                if (card != null) {
                    // Setting busy before the network call makes a second tap during the request
                    // return early; it stays set until the delayed advance or a failure.
                    busy = true;
                    showHint(true);
                    // Both failure kinds share onActionFailed, so the card stays current and can
                    // be retried.
                    CardHelper.likeCard(AccountUtils.getUserId(mContext), card, true, new LikeCallback() {
                        public void onLikeSuccess(boolean isLike, int cardId) {
                            scheduleAdvance();
                        }
                        public void onLikeFailure(boolean toLike) {
                            onActionFailed();
                        }
                        public void onNetworkFailure() {
                            onActionFailed();
                        }
                    });
                }
            }
        });

        unlikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (busy) return;
                CardInfo card = getCurrentCard();
                if (card != null) {
                    busy = true;
                    showHint(false);
                    // The dislike path reports to the server through recordDown instead of
                    // CardHelper, but ends in the same scheduleAdvance or onActionFailed.
                    recordDown(card.getId());
                }
            }
        });
    }

    /**
     * Returns the card at the pager's index, or null after showing the empty toast when the index
     * is out of range, e.g. index 0 with no cards loaded yet.
     */
    private CardInfo getCurrentCard() {
        int currentIndex = mViewPager.getCurrentItem();
        if (currentIndex >= 0 && currentIndex < cards.size()) {
            return cards.get(currentIndex);
        }
        ToastUtils.shortT(mContext, R.string.discover_empty);
        return null;
    }

    /**
     * Keeps the like or dislike hint on screen for ADVANCE_DELAY_MS before paging; posting on
     * mTopBar runs the advance on the UI thread.
     */
    private void scheduleAdvance() {
        mTopBar.postDelayed(new Runnable() {
            public void run() {
                advanceToNext();
            }
        }, ADVANCE_DELAY_MS);
    }

    /**
     * Moves one page forward or closes the screen at the end. With 5 cards and index 4, 4 + 1 < 5
     * is false, so the toast shows and the activity finishes.
     */
    private void advanceToNext() {
        busy = false;
        hideHint();
        if (mViewPager.getCurrentItem() + 1 < cards.size()) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
        } else {
            // No more cards — show empty and auto finish
            ToastUtils.shortT(mContext, R.string.discover_empty);
            finish();
        }
    }

    private void showHint(boolean isLike) {
        hintView.setImageResource(isLike ? R.drawable.img_discover_like : R.drawable.img_discover_unlike);
        // Alpha is reset to 0 before showing, so every hint fades in from transparent over 300 ms,
        // even if a previous fade-out was cut short.
        hintView.setAlpha(0f);
        hintView.setVisibility(View.VISIBLE);
        hintView.animate().alpha(1f).setDuration(300).start();
    }

    /**
     * Fades the hint out over 150 ms and sets it GONE only when the animation ends, so it does not
     * vanish abruptly.
     */
    private void hideHint() {
        ObjectAnimator a = ObjectAnimator.ofFloat(hintView, "alpha", 0f).setDuration(150);
        a.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animator) {
                hintView.setVisibility(View.GONE);
            }
        });
        a.start();
    }

    /**
     * Posts the user id to the discover list endpoint. A transport failure and an unsuccessful
     * reply both end in the no-network view, whose click restarts loading and calls this method
     * again.
     */
    private void loadCards() {
        requestStartTime = System.currentTimeMillis();

        RequestParams params = new RequestParams();
        params.put("user_id", AccountUtils.getUserId());
        RestClient.post(CardListByDiscover.URL, params, new ResponseHandler<CardListByDiscover.Response>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, CardListByDiscover.Response errorResponse) {
                handleFailure(statusCode, headers, throwable, rawJsonData, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, CardListByDiscover.Response response) {
                handleSuccess(statusCode, headers, rawJsonResponse, response);
            }

            public void handleSuccess(int statusCode, Header[] headers, String rawJsonResponse, final CardListByDiscover.Response response) {
                // A reply that is not successful, or has no models, is treated like a network
                // failure, with a null throwable.
                if (response.isSuccess() && response.models != null) {
                    // Ensure minimum loading time
                    long elapsed = System.currentTimeMillis() - requestStartTime;
                    // If the reply arrives after 600 ms, remaining is 1400 and the cards appear
                    // 2000 ms after the request; after 2500 ms, max(-500, 0) gives 0 and they show
                    // at once.
                    long remaining = Math.max(MIN_LOADING_MS - elapsed, 0);
                    mTopBar.postDelayed(new Runnable() {
                        public void run() {
                            mLoadView.close();
                            showCards(response.models);
                        }
                    }, remaining);
                } else {
                    handleFailure(statusCode, headers, null, rawJsonResponse, response);
                }
            }

            public void handleFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, CardListByDiscover.Response errorResponse) {
                mLoadView.noNetWork(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mLoadView.loadingByDiscover();
                        loadCards();
                    }
                });
            }
        });
    }

    /**
     * An empty list shows the no-data message and leaves the share button hidden. Otherwise the
     * cards are appended before the adapter is attached, so getCount sees the full list on its
     * first call.
     */
    private void showCards(List<CardInfo> cardList) {
        if (cardList.size() > 0) {
            mTopBar.showRightView(true);
            cards.addAll(cardList);
            mViewPager.setAdapter(pagerAdapter);
        } else {
            mLoadView.noData(R.string.discover_empty);
        }
    }

    /**
     * Posts the user id and card id to the dislike endpoint; a non-success reply and a transport
     * failure are handled alike.
     */
    private void recordDown(int cardId) {
        RequestParams params = new RequestParams();
        params.put("user_id", AccountUtils.getUserId(mContext));
        params.put("prod_id", cardId);
        RestClient.post(CardDown.URL, params, new ResponseHandler<BaseResponse>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResponse errorResponse) {
                handleFailure(statusCode, headers, throwable, rawJsonData, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResponse response) {
                handleSuccess(statusCode, headers, rawJsonResponse, response);
            }

            public void handleSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResponse response) {
                if (response.isSuccess()) {
                    scheduleAdvance();
                } else {
                    onActionFailed();
                }
            }

            public void handleFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResponse errorResponse) {
                onActionFailed();
            }
        });
    }

    /**
     * Clears busy and fades the hint without moving the pager, so the same card can be acted on
     * again.
     */
    private void onActionFailed() {
        busy = false;
        hideHint();
        ToastUtils.shortT(mContext, R.string.net_failure);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is passed on to UmengHelper after the base class has handled it.
        UmengHelper.shareOnActivityResult(requestCode, resultCode, data);
    }

    /**
     * Creates one DiscoverFragment per page, passing only its position in the arguments. Live
     * fragments are kept in a SparseArray keyed by position. Entries are removed in destroyItem,
     * so getFragment returns null for pages not currently created.
     */
    private static class CardPagerAdapter extends FragmentStatePagerAdapter {
        private SparseArray<DiscoverFragment> fragments = new SparseArray<DiscoverFragment>();
        private List<CardInfo> cards;

        public CardPagerAdapter(FragmentManager fm, List<CardInfo> cards) {
            super(fm);
            this.cards = cards;
        }

        @Override
        public int getCount() {
            // Guards against a null list, although the activity always passes a non-null one.
            return cards != null ? cards.size() : 0;
        }

        public DiscoverFragment getFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment is built on every call and replaces any earlier map entry for that
            // position.
            DiscoverFragment fragment = new DiscoverFragment();
            fragments.put(position, fragment);

            Bundle args = new Bundle();
            args.putInt("position", position);
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            fragments.remove(position);
        }
    }
}
