/*
 * A vertical card panel that inflates a content text view and a reference line, fills them from a
 * CardInfo or from preview strings, and can switch to a shrunk mode that caps the content at eight
 * lines. It keeps itself at least as tall as it is wide, and showContentDialog offers a list whose
 * first item copies the stored card's content through CardHelper.
 */
package com.lanvavia.card.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lanvavia.card.R;
import com.lanvavia.card.model.CardInfo;
import com.lanvavia.card.ui.card.CardHelper;

public class CardContentView extends LinearLayout {
    
    private static final String TAG = CardContentView.class.getSimpleName();

    private static final String REFERENCE_FORMAT = "by %s";

    private static final int SHRINK_LINE_COUNT = 8;

    private CardInfo mCard;

    @InjectView(R.id.content)
    CardContentTextView mContentView;
    @InjectView(R.id.reference)
    TextView mReferenceView;

    public CardContentView(Context context) {
        super(context);
    }

    public CardContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init must run first: it inflates the layout and binds the child views that initAttr and
        // the edit-mode sample text use.
        init();
        initAttr(attrs);

        if (isInEditMode()) {
            mContentView.setText(R.string.test_card_content);
            setReference(getResources().getString(R.string.test_card_reference));
        }
    }

    private void init() {
        setBackgroundColor(getResources().getColor(R.color.card_content_bg));
        setOrientation(LinearLayout.VERTICAL);

        LayoutInflater.from(getContext()).inflate(R.layout.view_cardcontent, this);
        ButterKnife.inject(this, this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        // keep the view at least as tall as it is wide
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Example: measured at 300 wide by 200 tall, the height is forced to exactly 300 and the
        // children are measured again.
        if (height < width) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void initAttr(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CardContentView, 0, 0);

        try {
            // The array is recycled even if reading fails.
            setShrink(a.getBoolean(R.styleable.CardContentView_cardShrink, false));
        } finally {
            a.recycle();
        }
    }

    public void setInfo(CardInfo card) {

        // A null card is ignored and the previous content stays shown.
        if (card != null) {
            mCard = card;
            mContentView.setText(mCard.getWord());
            setReference(mCard.getReference());
        }
    }

    /**
     * Shows text without storing a card, so showContentDialog does nothing unless setInfo stored
     * one earlier.
     */
    public void setPreviewInfo(String word, String reference) {
        mContentView.setText(word);
        setReference(reference);
    }

    public void setReference(String reference) {
        mReferenceView.setText(reference);
    }

    public void setShrink(boolean shrink) {
        if (shrink) {
            mContentView.setMaxLines(SHRINK_LINE_COUNT);
            mReferenceView.setSingleLine(true);
        } else {
            // Integer.MAX_VALUE in effect lifts the line cap while still marking the content text
            // for recomputation.
            mContentView.setMaxLines(Integer.MAX_VALUE);
            mReferenceView.setSingleLine(false);
        }
    }

    public void showContentDialog() {
        // Without a stored card there is nothing to copy, so no dialog is shown.
        if (mCard != null) {
            new MaterialDialog.Builder(getContext())
                    .items(R.array.card_content_dialog)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                            // Only the first list item has an action; other selections do nothing
                            // here.
                            if (which == 0) {
                                CardHelper.duplicateCardContent(getContext(), mCard);
                            }
                        }
                    })
                    .show();
        }
    }
}
