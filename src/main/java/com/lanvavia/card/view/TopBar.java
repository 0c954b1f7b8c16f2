/*
 * Builds a title bar from an inflated layout with a left slot, a title, a right slot and a second
 * right slot, each showing either text or an icon, plus a divider. parseAttrs applies the XML
 * attributes through the same public setters that callers use, so the order of those calls decides
 * which of text or icon wins. onClick routes clicks on the four containers to the registered
 * listeners; the left slot falls back to finishing the Activity. Touches on the bar and the title
 * go to a gesture detector that reports double taps.
 */
package com.lanvavia.card.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.StringRes;
import android.support.v4.view.GestureDetectorCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvavia.card.R;
import com.lanvavia.card.util.L;
import com.lanvavia.card.util.PixelUtil;

public class TopBar extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {

    private static final String TAG = TopBar.class.getSimpleName();

    private TextView titleTextView, leftText, rightText, right2Text;
    private ImageView leftIcon, rightIcon, right2Icon;
    private ImageView titleIndicatorView;
    private View titleView, leftView, rightView, right2View, dividerView;

    private OnTopbarClickListener mListener;
    private OnTitleClickListener mTitleListener;
    private OnRight2ClickListener mRight2Listener;
    private OnDoubleTapListener mDoubleTapListener;

    private GestureDetectorCompat mDetector;

    /**
     * Kept for parseAttrs and for the left-click fallback, which finishes the Activity only when
     * this context is one.
     */
    private Context context;

    /**
     * parseAttrs is not called here, so background, default left icon and divider visibility come
     * only from the inflated layout.
     */
    public TopBar(Context context) {
        super(context);
        init(context);
    }

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        parseAttrs(attrs);
    }

    private void init(Context context) {
        this.context = context;

        // onDoubleTap returns true only when a listener is set; that result becomes onTouch's
        // return value.
        mDetector = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                L.d(TAG, "onDoubleTap");
                if (mDoubleTapListener != null) {
                    mDoubleTapListener.onDoubleTap();
                    return true;
                }
                return false;
            }
        });

        // Being clickable makes the bar accept the down event of a gesture, so later events of
        // that gesture reach it and its touch listener. The detector needs those events to
        // recognise a double tap on the bar area.
        setClickable(true);
        setOnTouchListener(this);

        LayoutInflater.from(context).inflate(R.layout.view_topbar, this);
        leftView = findViewById(R.id.left_container);
        leftText = (TextView) findViewById(R.id.left_text);

        titleView = findViewById(R.id.title_container);
        titleTextView = (TextView) findViewById(R.id.top_title);
        titleIndicatorView = (ImageView) findViewById(R.id.top_title_indicator);

        leftIcon = (ImageView) findViewById(R.id.left_icon);
        rightView = findViewById(R.id.right_container);
        rightText = (TextView) findViewById(R.id.right_text);
        rightIcon = (ImageView) findViewById(R.id.right_icon);
        right2View = findViewById(R.id.right2_container);
        right2Text = (TextView) findViewById(R.id.right_text2);
        right2Icon = (ImageView) findViewById(R.id.right_icon2);
        dividerView = findViewById(R.id.divider);

        // The title has both a touch listener, for double taps, and a click listener, so it takes
        // part in both paths.
        titleView.setOnTouchListener(this);
        leftView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        rightView.setOnClickListener(this);
        right2View.setOnClickListener(this);
    }

    private void parseAttrs(AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TopBar);

        try {
            setBackgroundColor(a.getColor(R.styleable.TopBar_topbarBackground, Color.WHITE));
            setTitle(a.getString(R.styleable.TopBar_topbarTitle));
            // The default of 0 makes setTitleColor a no-op, which keeps the layout's color when
            // the attribute is absent.
            setTitleColor(a.getColor(R.styleable.TopBar_topbarTitleColor, 0));

            showLeftView(a.getBoolean(R.styleable.TopBar_topbarShowLeft, true));
            showRightView(a.getBoolean(R.styleable.TopBar_topbarShowRight, false));

            // The icon is set before the text, so a non-empty left text hides the icon and wins. A
            // left icon of 0 hides the icon.
            setLeftIcon(a.getResourceId(R.styleable.TopBar_topbarLeftIcon, R.drawable.ic_chevron_left));
            setLeftText(a.getString(R.styleable.TopBar_topbarLeftText));
            setRightText(a.getString(R.styleable.TopBar_topbarRightText));

            setLeftTextColor(a.getColor(R.styleable.TopBar_topbarLeftTextColor, getResources().getColor(R.color.topbar_text)));
            // For the right slot, the text is set first and then the icon, so a non-zero icon
            // hides the text and wins. The second right slot below uses the same order.
            setRightIcon(a.getResourceId(R.styleable.TopBar_topbarRightIcon, 0));
            setRightTextColor(a.getColor(R.styleable.TopBar_topbarRightTextColor, getResources().getColor(R.color.topbar_text)));

            showRight2View(a.getBoolean(R.styleable.TopBar_topbarShowRight2, false));
            setRight2Text(a.getString(R.styleable.TopBar_topbarRight2Text));
            setRight2Icon(a.getResourceId(R.styleable.TopBar_topbarRight2Icon, 0));

            showDidiver(a.getBoolean(R.styleable.TopBar_topbarShowDivider, true));
        } finally {
            a.recycle();
        }
    }

    public void setTitle(@StringRes int txt) {
        setTitle(getResources().getString(txt));
    }

    /**
     * Null leaves the current text. parseAttrs passes null when the attribute is absent.
     */
    public void setTitle(String title) {
        if (title != null) {
            titleTextView.setText(title);
        }
    }

    public void setTitleColor(int color) {
        // 0 is read as "no color" and leaves the current color in place.
        if (color != 0) {
            titleTextView.setTextColor(color);
        }
    }

    public void showTitleIndicator(boolean show) {
        if (show) {
            titleIndicatorView.setVisibility(View.VISIBLE);
        } else {
            titleIndicatorView.setVisibility(View.GONE);
        }
    }

    /**
     * This toggles only click delivery for the title. Its touch listener is set separately and
     * keeps receiving events.
     */
    public void setTitleClickable(boolean clickable) {
        titleView.setClickable(clickable);
    }

    public void showLeftView(boolean show) {
        if (show) {
            leftView.setVisibility(View.VISIBLE);
        } else {
            leftView.setVisibility(View.GONE);
        }
    }

    public void setLeftText(String text) {
        // With text present, the left container gets equal left and right padding, from 15f passed
        // through PixelUtil.dp2px, and the icon is hidden. Clearing the text later hides the text
        // but keeps that padding and does not bring the icon back.
        if (!TextUtils.isEmpty(text)) {
            int padding = PixelUtil.dp2px(15f, getContext());
            leftView.setPadding(padding, 0, padding, 0);
            leftText.setText(text);
            leftText.setVisibility(View.VISIBLE);
            leftIcon.setVisibility(View.GONE);
        } else {
            leftText.setVisibility(View.GONE);
        }
    }

    public void setLeftTextColor(int color) {
        leftText.setTextColor(color);
    }

    /**
     * A non-zero id shows the icon and hides the left text. 0 hides only the icon, which can leave
     * the slot empty.
     */
    public void setLeftIcon(int resId) {
        if (resId != 0) {
            leftIcon.setImageResource(resId);
            leftIcon.setVisibility(View.VISIBLE);
            leftText.setVisibility(View.GONE);
        } else {
            leftIcon.setVisibility(View.GONE);
        }
    }

    public void showRightView(boolean show) {
        if (show) {
            rightView.setVisibility(View.VISIBLE);
        } else {
            rightView.setVisibility(View.GONE);
        }
    }

    public void setRightText(int id) {
        setRightText(getResources().getString(id));
    }

    /**
     * A non-empty text hides the right icon; an empty or null text hides only the text view.
     */
    public void setRightText(String text) {
        if (!TextUtils.isEmpty(text)) {
            rightText.setText(text);
            rightText.setVisibility(View.VISIBLE);
            rightIcon.setVisibility(View.GONE);
        } else {
            rightText.setVisibility(View.GONE);
        }
    }

    public void setRightIcon(int resId) {
        if (resId != 0) {
            rightIcon.setImageResource(resId);
            rightIcon.setVisibility(View.VISIBLE);
            rightText.setVisibility(View.GONE);
        } else {
            rightIcon.setVisibility(View.GONE);
        }
    }

    public void showRight2View(boolean show) {
        if (show) {
            right2View.setVisibility(View.VISIBLE);
        } else {
            right2View.setVisibility(View.GONE);
        }
    }

    public void setRight2Text(String text) {
        if (!TextUtils.isEmpty(text)) {
            right2Text.setText(text);
            right2Text.setVisibility(View.VISIBLE);
            right2Icon.setVisibility(View.GONE);
        } else {
            right2Text.setVisibility(View.GONE);
        }
    }

    public void setRight2Icon(int resId) {
        if (resId != 0) {
            right2Icon.setImageResource(resId);
            right2Icon.setVisibility(View.VISIBLE);
            right2Text.setVisibility(View.GONE);
        } else {
            right2Icon.setVisibility(View.GONE);
        }
    }

    /**
     * INVISIBLE keeps the divider's space in the layout, unlike the GONE used by the other show
     * methods.
     */
    public void showDidiver(boolean show) {
        if (show) {
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.INVISIBLE);
        }
    }

    public void setRightTextColor(int color) {
        rightText.setTextColor(color);
    }

    /**
     * addRule with 0 removes CENTER_IN_PARENT. The title is then centered vertically and placed
     * right of the left container. No method here puts the centering back.
     */
    public void setTitleAlignLeft() {
        LayoutParams params = (LayoutParams) titleTextView.getLayoutParams();
        params.addRule(CENTER_IN_PARENT, 0);
        params.addRule(CENTER_VERTICAL);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.left_container);
        titleTextView.setLayoutParams(params);
    }

    /////////////////////////////////////////////////////////////////
    //////////////////////// TopBar callbacks////////////////////////
    /////////////////////////////////////////////////////////////////

    public void setListener(OnTopbarClickListener listener) {
        // A null listener is allowed. Left clicks then fall back to finishing the Activity, and
        // right clicks do nothing.
        mListener = listener;
    }

    public void setTitleClickListener(OnTitleClickListener listener) {
        mTitleListener = listener;
    }

    public void setRight2Listener(OnRight2ClickListener listener) {
        mRight2Listener = listener;
    }

    public void setDoubleTapListener(OnDoubleTapListener listener) {
        mDoubleTapListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by the container's id. Only the four containers registered in init reach
        // this, and any other id is ignored.
        switch (v.getId()) {
            case R.id.left_container:
                performLeftClick(v);
                break;

            case R.id.title_container:
                performTitleClick(v);
                break;

            case R.id.right2_container:
                performRight2Click(v);
                break;

            case R.id.right_container:
                performRightClick(v);
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // When the detector returns true, the view's own touch handling is skipped for that event;
        // otherwise normal press and click handling continues.
        if (mDetector != null) {
            return mDetector.onTouchEvent(event);
        }
        return false;
    }

    private void performLeftClick(View v) {
        // A set listener replaces the default back behaviour. Without one, the click does nothing
        // unless the context is an Activity.
        if (mListener != null) {
            mListener.onLeftClick(v);
        } else if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    private void performRightClick(View v) {
        if (mListener != null) {
            mListener.onRightClick(v);
        }
    }

    private void performRight2Click(View v) {
        if (mRight2Listener != null) {
            mRight2Listener.onRight2Click(v);
        }
    }

    private void performTitleClick(View v) {
        if (mTitleListener != null) {
            mTitleListener.onTitleClick(v);
        }
    }

    /**
     * Disabling the container stops its click callbacks. The icon is also disabled so that its
     * drawable state follows, while the right text's enabled state is left as it is.
     */
    public void setRightEnabled(boolean enabled) {
        rightView.setEnabled(enabled);
        rightIcon.setEnabled(enabled);
    }

    /**
     * One listener serves both the left and right slots. The title and the second right slot have
     * their own listener interfaces.
     */
    public interface OnTopbarClickListener {
        void onLeftClick(View v);

        void onRightClick(View v);
    }

    public interface OnTitleClickListener {
        void onTitleClick(View v);
    }

    public interface OnRight2ClickListener {
        void onRight2Click(View v);
    }

    public interface OnDoubleTapListener {
        void onDoubleTap();
    }

}
