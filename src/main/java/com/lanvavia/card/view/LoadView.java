/*
 * Shows a layer over other content in one of six modes: hidden, loading with an optional hint,
 * empty with an image and hint, no network with a retry button, blank white, or discover loading.
 * Each public mode method sets mState and then shows or hides the inflated progress bars, image,
 * prompt and retry button to match. Only mState and mHint go into SavedState.
 * onRestoreInstanceState replays the mode method that matches the saved code. While the layer is
 * visible it consumes touches.
 */
package com.lanvavia.card.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvavia.card.R;

/**
 * Full-area overlay that shows one of its modes (hidden, loading, empty, no network, white,
 * discover loading) over other content. Only the mode and its hint are saved and restored.
 */
public class LoadView extends LinearLayout {

    /**
     * These codes are written to the parcel as ints. onRestoreInstanceState maps each one back to
     * its mode method; any other value falls to the default branch and changes nothing.
     */
    private static final int STATE_GONE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_EMPTY = 2;
    private static final int STATE_NONETWORK = 3;
    private static final int STATE_WHITE = 4;
    private static final int STATE_DISCOVER = 5;

    /**
     * Only one spinner is shown at a time: loadingByDiscover shows this one and hides progressBar,
     * and loading does the reverse.
     */
    private ProgressBar mDiscoverProgressBar;
    private ProgressBar progressBar;     // loading
    private Button retry;                // retry when failed
    private TextView prompt;
    private ImageView image;

    /**
     * Only loading and the noData variants set mHint. The other modes leave the previous hint in
     * place, and restore ignores it for those modes.
     */
    private int mState;
    private String mHint;

    public LoadView(Context context) {
        this(context, null);
    }

    public LoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        initAttr(attrs);
    }

    private void init(Context context) {
        // Passing this as the root attaches the layout's children directly to this view, and the
        // findViewById calls below depend on them existing.
        LayoutInflater.from(context).inflate(R.layout.view_load, this);

        mDiscoverProgressBar = (ProgressBar) findViewById(R.id.discover_progress);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        image = (ImageView) findViewById(R.id.image);
        prompt = (TextView) findViewById(R.id.prompt);
        retry = (Button) findViewById(R.id.retry);
    }

    private void initAttr(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LoadView, 0, 0);
        try {
            // The attribute defaults to true, so the view starts hidden unless the layout sets it
            // false. With null attrs from the one-argument constructor, the default applies and
            // the view also starts hidden.
            if (a.getBoolean(R.styleable.LoadView_loadViewHideAtStart, true)) {
                close();
            }
        } finally {
            a.recycle();
        }
    }

    public void close() {
        mState = STATE_GONE;
        setVisibility(View.GONE);
    }

    /**
     * Delegates with resId 0, which loading(int) turns into a null hint, so only the spinner
     * shows.
     */
    public void loading() {
        loading(0);
    }

    public void loading(int resId) {
        // Any non-positive id counts as no hint; loading(null) then hides the prompt. A positive
        // id must name a real string resource, or getString throws.
        if (resId > 0) {
            loading(getResources().getString(resId));
        } else {
            loading(null);
        }
    }

    /**
     * A null hint hides the prompt. An empty string still shows the prompt, with no text.
     */
    public void loading(String hint) {
        mState = STATE_LOADING;
        mHint = hint;

        setVisibility(View.VISIBLE);
        mDiscoverProgressBar.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        image.setVisibility(View.GONE);
        if (hint != null) {
            prompt.setVisibility(View.VISIBLE);
            prompt.setText(hint);
        } else {
            prompt.setVisibility(View.GONE);
        }
        retry.setVisibility(View.GONE);
    }

    /**
     * Visible with every child hidden, so the layer is blank but still blocks touches to the views
     * beneath it.
     */
    public void white() {
        mState = STATE_WHITE;
        setVisibility(View.VISIBLE);
        mDiscoverProgressBar.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        image.setVisibility(View.GONE);
        prompt.setVisibility(View.GONE);
        retry.setVisibility(View.GONE);
    }

    public void loadingByDiscover() {
        mState = STATE_DISCOVER;
        setVisibility(View.VISIBLE);
        mDiscoverProgressBar.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        image.setVisibility(View.GONE);
        prompt.setVisibility(View.GONE);
        retry.setVisibility(View.GONE);
    }

    public void noData() {
        noData(R.string.loadview_hint_empty);
    }

    /**
     * Unlike loading(int), there is no zero check here; the id goes straight to getString.
     */
    public void noData(int resId) {
        noData(getResources().getString(resId));
    }

    /**
     * Hides the retry button. A listener set by an earlier noNetWork or noDataShowPromept call
     * stays attached to the hidden button.
     */
    public void noData(String hint) {
        mState = STATE_EMPTY;
        mHint = hint;

        setVisibility(View.VISIBLE);
        mDiscoverProgressBar.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        image.setVisibility(View.VISIBLE);
        image.setImageResource(R.drawable.ic_empty);
        prompt.setVisibility(View.VISIBLE);
        prompt.setText(hint);

        retry.setVisibility(View.GONE);
    }

    public void noDataShowPromept(String title, String btnTxt, OnClickListener listener) {
        // Restored as the empty mode with this title: the button's listener cannot be parceled.
        mState = STATE_EMPTY;
        mHint = title;
        setVisibility(View.VISIBLE);
        mDiscoverProgressBar.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        image.setVisibility(View.VISIBLE);
        image.setImageResource(R.drawable.ic_empty);
        prompt.setVisibility(View.VISIBLE);
        prompt.setText(title);

        retry.setVisibility(View.VISIBLE);
        retry.setText(btnTxt);
        retry.setOnClickListener(listener);
    }

    /**
     * The prompt always shows the fixed net_failure string, and mHint is left unchanged. When this
     * mode is restored, it is replayed with a null listener, because listeners are not parceled.
     */
    public void noNetWork(OnClickListener listener) {
        mState = STATE_NONETWORK;
        setVisibility(View.VISIBLE);
        mDiscoverProgressBar.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        image.setVisibility(View.GONE);
        prompt.setVisibility(View.VISIBLE);
        prompt.setText(R.string.net_failure);

        retry.setVisibility(View.VISIBLE);
        retry.setOnClickListener(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The framework saves view state only for views with an id. The parent's state is wrapped
        // so that restore can unwrap it.
        Parcelable parcelable = super.onSaveInstanceState();
        SavedState savedState = new SavedState(parcelable);
        savedState.state = mState;
        savedState.hint = mHint;
        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State that did not come from this class is handed to the parent unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState savedState = (SavedState) state;
        // The parent state is restored first, and then the saved mode method runs, which
        // re-applies visibility to the layer and its children.
        super.onRestoreInstanceState(savedState.getSuperState());
        switch (savedState.state) {
            case STATE_GONE:
                close();
                break;
            case STATE_LOADING:
                loading(savedState.hint);
                break;
            case STATE_EMPTY:
                noData(savedState.hint);
                break;
            case STATE_NONETWORK:
                noNetWork(null);
                break;
            case STATE_WHITE:
                white();
                break;
            case STATE_DISCOVER:
                loadingByDiscover();
                break;
            default:
                break;
        }
    }

    /**
     * The Parcel constructor must read fields in the same order writeToParcel writes them: the
     * parent state, then the state int, then the hint string. The hint may be null.
     */
    static class SavedState extends BaseSavedState {

        int state;
        String hint;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel source) {
            super(source);
            state = source.readInt();
            hint = source.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(state);
            dest.writeString(hint);
        }

        /**
         * Parcelable needs this static CREATOR to rebuild SavedState from a parcel when the view
         * is restored.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
