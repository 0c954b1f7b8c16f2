/*
 * A card list item that inflates its layout, binds the content panel, author header, time,
 * counters and tag row, and fills them all from one CardInfo in setCard. Long-pressing the content
 * opens its dialog, tapping the author header opens that user through CardHelper unless item
 * clicks are turned off, and each tag becomes a text view that opens its tag when tapped. XML
 * attributes set clickability and whether the counter row shows.
 */
package com.lanvavia.card.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvavia.card.R;
import com.lanvavia.card.model.CardInfo;
import com.lanvavia.card.model.TagInfo;
import com.lanvavia.card.ui.card.CardHelper;
import com.lanvavia.card.util.DateUtils;
import com.lanvavia.card.util.PixelUtil;

import org.apmem.tools.layouts.FlowLayout;

public class CardItemView extends FrameLayout {

    @InjectView(R.id.card_content)
    CardContentView mCardContentView;
    @InjectView(R.id.card_user_layout)
    View mUserLayout;
    @InjectView(R.id.user_avatar)
    ImageView mAvatarView;
    @InjectView(R.id.user_name)
    TextView mNameView;
    @InjectView(R.id.user_brief)
    TextView mBriefView;
    @InjectView(R.id.card_time)
    TextView mTimeView;
    @InjectView(R.id.card_info_layout)
    View mInfoLayout;
    @InjectView(R.id.info_views)
    TextView mInfoViews;
    @InjectView(R.id.info_likes)
    TextView mInfoLikes;
    @InjectView(R.id.info_comments)
    TextView mInfoComments;
    @InjectView(R.id.card_tags)
    FlowLayout mTagLayout;

    /**
     * Read at click time, so changing it later takes effect without rebinding the listener.
     */
    private boolean mItemClickable = true;

    private CardInfo mCard;

    public CardItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // init comes first because initAttr and initEditMode touch the views it binds.
        init();
        initAttr(attrs);
        initEditMode();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_carditem, this);
        ButterKnife.inject(this, this);

        mCardContentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mCardContentView.showContentDialog();
                // Returning true consumes the long press.
                return true;
            }
        });

        mUserLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickable) {
                    // Uses the card from the latest setCard call.
                    CardHelper.startUser(getContext(), mCard.getUser());
                }
            }
        });
    }

    private void initAttr(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CardItemView, 0, 0);

        try {
            // Item clickability and info visibility both default to true.
            setItemClickable(a.getBoolean(R.styleable.CardItemView_cardItemClickable, true));
            showInfo(a.getBoolean(R.styleable.CardItemView_cardShowInfo, true));
        } finally {
            a.recycle();
        }
    }

    private void initEditMode() {
        if (isInEditMode()) {
            mAvatarView.setImageResource(R.drawable.img_avatar);
            mNameView.setText(R.string.test_user_name);
        }
    }

    public void setItemClickable(boolean clickable) {
        mItemClickable = clickable;
    }

    public void setCard(CardInfo card) {

        // A null card is ignored, leaving the previous card's views as they are.
        if (card != null) {
            mCard = card;

            mCardContentView.setInfo(mCard);

            ImageLoader.getInstance().displayImage(mCard.getAvatarUrl(), mAvatarView);
            mNameView.setText(mCard.getUsername());
            mBriefView.setText(mCard.getBrief());
            mTimeView.setText(DateUtils.getTimeBySeconds(mCard.getCreated_at()));
            // Counts are shown as plain decimal numbers.
            mInfoViews.setText(String.valueOf(mCard.getView_count()));
            mInfoLikes.setText(String.valueOf(mCard.getLiked_count()));
            mInfoComments.setText(String.valueOf(mCard.getComm_count()));

            // Old tags are cleared first, because a reused item would otherwise keep the previous
            // card's tags alongside the new ones.
            mTagLayout.removeAllViews();
            for (final TagInfo tag : mCard.getTags()) {
                TextView tagView = new TextView(getContext());
                tagView.setText(tag.getTitle());
                tagView.setTextColor(getResources().getColor(R.color.text_violet));
                // Only a right padding of 12dp, converted to pixels, separates neighbouring tags
                // in the flow.
                tagView.setPadding(0, 0, PixelUtil.dp2px(12, getContext()), 0);
                // tag is final, so each listener captures its own tag from this pass of the loop.
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CardHelper.startTag(getContext(), tag);
                    }
                });
                mTagLayout.addView(tagView);
            }
        }
    }

    public void showInfo(boolean show) {
        if (show) {
            mInfoLayout.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden row takes no space.
            mInfoLayout.setVisibility(View.GONE);
        }
    }
}
