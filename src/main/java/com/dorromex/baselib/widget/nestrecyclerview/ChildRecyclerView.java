/*
 * An inner list that a ParentRecyclerView asks whether it is at its top and hands touch events to
 * once the parent has reached its end. The constructors turn off over-scroll effects and read
 * scaled gesture limits from ViewConfiguration.
 */
package com.dorromex.baselib.widget.nestrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

public class ChildRecyclerView extends RecyclerView {

    public int minimumFlingVelocity;
    public int maximumFlingVelocity;
    public int touchSlop;
    public int scrollDistance;

    public boolean flag = true;

    public ChildRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public ChildRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChildRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs from every constructor. The values are scaled to the display density.
     */
    private void init(Context context) {
        setOverScrollMode(OVER_SCROLL_NEVER);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
        scrollDistance = configuration.getScaledOverscrollDistance();
    }
    /**
     * 检查子RecyclerView是否在顶部
     */

    public boolean isScrollTop(){

     // canScrollVertically(-1) is false when there is no more content above, so true means the
     // list is at its top.
     return  !canScrollVertically(-1);
    }



    /**
     * 将父RecyclerView转交的触摸事件分发给自身
     */

    public void dispatchParentTouchEvent(MotionEvent event) {
        // Sends the event through the full dispatch path, so this view's own touch handling
        // scrolls it.
        dispatchTouchEvent(event);
    }

}
