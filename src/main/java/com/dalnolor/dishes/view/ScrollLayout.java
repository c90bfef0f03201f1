/*
 * Horizontal pager: each child is measured to the layout's exact size and placed side by side, and
 * screen N is shown at scrollX N times the width. A drag scrolls the content directly. On release,
 * velocity or the nearest half picks the target screen, and snapToScreen animates there with a
 * Scroller that computeScroll advances each frame. While a snap runs, canScroll is false and
 * touches are swallowed; a timer runs a UiTimerTask shortly before the animation ends. callBack
 * hears of screen changes through MainActivity.onScrollEnd and of settled pages through temp.
 */
package com.dalnolor.dishes.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import app.ui.UiTimerTask;

import com.dalnolor.dishes.MainActivity;

import callback.BaseDataCallback;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class ScrollLayout extends ViewGroup {

    /**
     * Must be a MainActivity, since snapToScreen and setToScreen cast it, and must be set before
     * either runs or any scroll is reported.
     */
    public BaseDataCallback callBack;
    public int currentScreen;
    public float lastTouchX;
    public final Scroller scroller;

    /**
     * 最底层容器的宽度
     */
    public int pageWidth = 0;

    /**
     * 可以滚动的条件
     */
    public boolean canScroll = true;

    /**
     * Distance in pixels a finger must travel before a move counts as a drag.
     */
    public final int touchSlop;

    private static final int TOUCH_STATE_REST = 0;

    private static final int TOUCH_STATE_SCROLLING = 1;

    public int touchState = TOUCH_STATE_REST;

    public ScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public final void snapToScreen(int whichScreen) {
        if (!canScroll) {
            return;
        }
        // Clamps to existing screens, e.g. with 3 children a request for 5 becomes 2 and -1
        // becomes 0.
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        if (getScrollX() != getWidth() * whichScreen) {
            int delta = getWidth() * whichScreen - getScrollX();
            canScroll = false;
            // The timer is cancelled in finally, so its thread ends even if the task throws.
            final Timer snapTimer = new Timer();
            final UiTimerTask snapTask = new UiTimerTask(this, 2);
            // The delay is the animation length minus 100 ms, as an absolute value, e.g. delta 800
            // gives an 800 ms scroll and a task at 700 ms, while delta 50 gives 50 ms.
            snapTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        snapTask.run();
                    } finally {
                        snapTimer.cancel();
                    }
                }
            }, Math.abs(Math.abs(delta) * 3 / 3 - 100));
            scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 3 / 3);
            // onScrollEnd is called as the animation starts, not when it ends.
            currentScreen = whichScreen;
            ((MainActivity) callBack).onScrollEnd();
            invalidate();
        }
    }

    /**
     * scroll到指定位置
     */
    public void setToScreen(int whichScreen) {
        // Unlike snapToScreen, this jumps at once, ignores canScroll and always notifies, even if
        // the screen is unchanged.
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        currentScreen = whichScreen;
        ((MainActivity) callBack).onScrollEnd();
        scrollTo(getWidth() * whichScreen, 0);
    }

    @Override
    public final void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    public int getCurScreen() {
        return currentScreen;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        int mAction = ev.getAction();

        // Once a drag has started, later moves are taken from the children without rechecking.
        if ((mAction == MotionEvent.ACTION_MOVE) && (touchState != TOUCH_STATE_REST)) {
            return true;
        }

        final float x = ev.getX();

        switch (mAction) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = x;
                // A down during an unfinished animation is intercepted at once, so the children do
                // not get it.
                touchState = scroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
                break;
            case MotionEvent.ACTION_MOVE:
                final int deltaX = (int) Math.abs(lastTouchX - x);
                if (deltaX > touchSlop) {
                    touchState = TOUCH_STATE_SCROLLING;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touchState = TOUCH_STATE_REST;
                break;
            default:
                break;
        }
        return touchState != TOUCH_STATE_REST;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        int childLeft = 0;
        final int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View childView = getChildAt(i);
            if (childView.getVisibility() != View.GONE) {
                final int childWidth = childView.getMeasuredWidth();
                childView.layout(childLeft, 0, childLeft + childWidth,
                        childView.getMeasuredHeight());
                childLeft += childWidth;
            }
        }

    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Both dimensions must be EXACTLY, e.g. a fixed size; anything else throws.
        if (widthMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException(
                    "ScrollLayout only canmCurScreen run at EXACTLY mode!");
        }

        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("ScrollLayout only can run at EXACTLY mode!");
        }

        // The children are given the same width and height as the scrollLayout
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }

        // Reapplies the scroll so the current screen stays aligned after a size change.
        scrollTo(currentScreen * width, 0);
    }


    @Override
    public final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // pageWidth is set once, from the first scroll event, and that event is not reported.
        if (pageWidth == 0) {
            /*滚动去第一步后，扔掉第一步滚动的事件*/
            pageWidth = getWidth();
            return;
        }

        // A page is reported only when scrollX lands on a page edge and moved under 3 px since the
        // last event, e.g. width 1080, l 2160 and oldl 2158 report page 2.
        if (l % pageWidth == 0) {

            //最后的数字3是滚动的临界点
            if (Math.abs(oldl - l) < 3) {
                int currPageIndex = l / pageWidth;
                callBack.temp(currPageIndex);
            }
        }
    }

    public VelocityTracker velocityTracker;

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        final int action = event.getAction();
        final float x = event.getX();
        final float y = event.getY();

        // While a snap is running, touches are consumed and recorded in the tracker but do not
        // move the content.
        if (!canScroll) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastTouchX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left gives a positive delta, which scrolls towards later
                // screens.
                int deltaX = (int) (lastTouchX - x);
                lastTouchX = x;
                scrollBy(deltaX, 0);
                break;
            case MotionEvent.ACTION_UP:
                boolean handled = true;
                final VelocityTracker velocityTrack = velocityTracker;
                velocityTrack.computeCurrentVelocity(1000);
                // computeCurrentVelocity(1000) makes this pixels per second; positive means the
                // finger moved right, so above 300 goes back a screen.
                int velocityX = (int) velocityTrack.getXVelocity();
                if (velocityX > 300 && currentScreen > 0) {
                    // Fling enough to move left
                    Log.e("", "snap left");
                    snapToScreen(currentScreen - 1);
                } else if (velocityX < -300 && currentScreen < getChildCount() - 1) {
                    // Fling enough to move right
                    Log.e("TAG", "snap right");
                    snapToScreen(currentScreen + 1);
                } else {
                    // Rounds to the nearest screen, e.g. width 1080 and scrollX 600 give (540 +
                    // 600) / 1080 = 1.
                    snapToScreen((getWidth() / 2 + getScrollX()) / getWidth());
                    handled = false;
                }
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                touchState = TOUCH_STATE_REST;
                return handled;
            case MotionEvent.ACTION_CANCEL:
                touchState = TOUCH_STATE_REST;
                break;
            default:
                break;
        }
        return true;
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        scroller = new Scroller(context);
        currentScreen = 0;

        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();

    }

    public void setCallBack(BaseDataCallback callBack) {
        this.callBack = callBack;
    }
}
