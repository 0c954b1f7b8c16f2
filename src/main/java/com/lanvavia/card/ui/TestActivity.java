/*
 * Test screen that routes every touch on its single button into a gesture detector and logs each
 * confirmed single tap and each double tap through L. The detector is built in onCreate before the
 * touch listener is attached, because that listener calls it on every event.
 */
package com.lanvavia.card.ui;

import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import butterknife.InjectView;

import com.lanvavia.card.R;
import com.lanvavia.card.ui.common.BaseActivity;
import com.lanvavia.card.util.L;

public class TestActivity extends BaseActivity {
    @InjectView(R.id.button)
    Button mButton;
    private GestureDetectorCompat mDetector;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDetector = new GestureDetectorCompat(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // The detector calls this only after ruling out a second tap, so a double tap logs
                // onDoubleTap and not this method.
                L.d(TAG, L.getCurrentMethodName());
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                L.d(TAG, L.getCurrentMethodName());
                return super.onDoubleTap(e);
            }
        });
        mButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector's result is returned as is, so it decides whether the event counts
                // as consumed or the button's own touch handling still runs.
                return mDetector.onTouchEvent(event);
            }
        });
    }
}
