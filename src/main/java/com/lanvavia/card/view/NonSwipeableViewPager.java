/*
 * Gates both touch interception and touch handling on mSwipeable. When it is false, the pager
 * neither takes touches from its children nor drags between pages, while setCurrentItem still
 * changes pages.
 */
package com.lanvavia.card.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off; pages still change through setCurrentItem.
 */
public class NonSwipeableViewPager extends ViewPager {

    private boolean mSwipeable = true;

    public NonSwipeableViewPager(Context context) {
        super(context);
    }

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeable(boolean swipeable) {
        mSwipeable = swipeable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When swiping is off, the superclass never sees the event.
        return mSwipeable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mSwipeable && super.onTouchEvent(ev);
    }
}
