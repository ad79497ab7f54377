/*
 * A ScrollView that intercepts a gesture only once it is clearly vertical and leaves horizontal
 * drags to its children. On each down it records the start point and resets the drag flags. The
 * first move past the touch slop decides the direction, and after that the stock ScrollView logic
 * handles interception.
 */
package com.galralor.derek.score.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
    public float downX, downY;
    public boolean isDragging = false;
    public boolean horizontalDrag = false;
    public final int touchSlop;

    public CustomScrollView(Context context) {
        super(context);
        // Touch slop is the platform's density-scaled distance a finger may move before the motion
        // counts as a drag.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                isDragging = false;
                horizontalDrag = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // The direction is decided once per gesture. Later moves skip this block and fall
                // through to the superclass.
                if (!isDragging) {
                    float dx = Math.abs(ev.getX() - downX);
                    float dy = Math.abs(ev.getY() - downY);

                    if (dx > touchSlop || dy > touchSlop) {
                        isDragging = true;
                        // Ties go to vertical: dx 20 and dy 20 give false, so the scroll view
                        // intercepts.
                        horizontalDrag = dx > dy; // 判断是不是横向滑动
                        // 横向滑动不拦截，交给子控件处理；纵向滑动则拦截
                        return !horizontalDrag;
                    }
                }
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }
}
