/*
 * A vertical list whose last item holds a ChildRecyclerView, which it gets through
 * bindChildRecyclerView. When that last item alone fills the screen and the list has reached its
 * end, scrolling passes to the child. The layout manager installed by initLayoutManager blocks the
 * parent's vertical scrolling in that position until the child is back at its top. onTouchEvent
 * forwards events to the child and later takes them back, reporting COLLAPSED or EXPANDED to the
 * ChangeListener. mTouchState, isReset and mCurrentState carry this handover from one event to the
 * next.
 */
package com.dorromex.baselib.widget.nestrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 注意，要求寻找好对应的childRecyclerView
 *
 * @see #findNestedScrollingChildRecyclerView()
 */
public class ParentRecyclerView extends RecyclerView {

    /**
     * Pointer id and start position of the gesture tracked for interception, rounded to the
     * nearest pixel.
     */
    public int mScrollPointerId;
    public int mInitialTouchX;
    public int mInitialTouchY;
    /**
     * A move must travel farther than this distance before it is intercepted.
     */
    public int mTouchSlop;

    public ParentRecyclerView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ParentRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ParentRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private OnBindChildRecyclerViewListener bindChildRecyclerViewListener;

    /**
     * The listener is asked every time the child is needed, so it may return a different child, or
     * null.
     */
    public void bindChildRecyclerView(OnBindChildRecyclerViewListener listener) {
        bindChildRecyclerViewListener = listener;
    }

    public interface OnBindChildRecyclerViewListener {
        ChildRecyclerView onBindChildRecyclerView();
    }


    /**
     * Set by reset so the layout manager scrolls normally on the way back to the top. Cleared by
     * the next touch that arrives while only the last item is visible.
     */
    public boolean isReset = false;
    public ChangeListener.State mCurrentState = ChangeListener.State.IDLE;

    /**
     * 判定当前状态，然后回调状态变化。
     *
     * @param targetState 目标状态
     */
    private void changeState(ChangeListener.State targetState) {
        // Notifies only on a real change, so repeated COLLAPSED calls during one drag fire once.
        // The listener sees the new state before the field is updated.
        if (mCurrentState != targetState) {
            if (mChangeListener != null) {
                mChangeListener.onChange(targetState);
            }
            mCurrentState = targetState;
        }
    }

    /**
     * 获取childRecyclerview
     */
    @Nullable
    private ChildRecyclerView findNestedScrollingChildRecyclerView() {
        if (bindChildRecyclerViewListener != null) {
            return bindChildRecyclerViewListener.onBindChildRecyclerView();
        }
        return null;
    }

    private void init(Context context) {
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * True when exactly one item is visible, it is the last one, and it is not position 0.
     * Example: with 6 items and only item 5 on screen, this gives true; a single item filling the
     * screen gives false. The cast means the layout manager must be a LinearLayoutManager.
     */
    public boolean isNewsItem() {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
        if (linearLayoutManager == null) {
            return false;
        }
        int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
        int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
        if (firstVisiblePosition <= 0) return false;
        return firstVisiblePosition == lastVisiblePosition && lastVisiblePosition == getLayoutManager().getItemCount() - 1;
    }

    public enum TouchState {
       DEF,CHILD,PARENT
    }

    public TouchState mTouchState = TouchState.DEF;

    /***
     * 检查是否滑动到底部
     */
    private boolean isScrollEnd() {
        return !canScrollVertically(1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When enableScroll returns true the whole event is consumed here, and nothing below,
        // including the child, receives it.
        if (mEnableListener != null) {
            if (mEnableListener.enableScroll()) {
                return true;
            }
        }
        // Each new gesture starts from DEF and stops any fling in both lists, so putting a finger
        // down halts motion at once.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mTouchState = TouchState.DEF;
            stopScroll();
            RecyclerView recyclerView = findNestedScrollingChildRecyclerView();
            if (recyclerView != null) {
                recyclerView.stopScroll();
            }
        }
        // Exceptions from the framework's dispatch are logged and the event is reported as
        // unhandled.
        try {
            return super.dispatchTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    public EnableListener mEnableListener = null;
    /**
     *  禁用结合滑动的能力
     *
     */

    public interface EnableListener {
        /**
         * 当前触摸事件是否禁用
         */
        boolean enableScroll();
    }

    /**
     *  状态变化，监听状态类似，touch监听
     *
     */

    public ChangeListener mChangeListener = null;


    /**
     * Installs the layout manager the nesting depends on. Without it the parent has no last-item
     * gate and scrolls over the child freely.
     */
    public void initLayoutManager(final Context context) {
        setLayoutManager(new LinearLayoutManager(context) {

            // Predictive animations are off. Exceptions during view removal, scrolling and layout
            // are logged instead of thrown, and a failed scroll reports 0 pixels consumed.
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }

            @Override
            public void addDisappearingView(View child) {
                try {
                    super.addDisappearingView(child);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    return super.scrollVerticallyBy(dy, recycler, state);
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            }

            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Gate for the parent's vertical scrolling, read by onInterceptTouchEvent below and by
            // RecyclerView's own scrolling.
            @Override
            public boolean canScrollVertically() {
                if (isReset) {
                    // 标志位，用以处理状态。一般是用以重置滑动的状态
                    return super.canScrollVertically();
                }
                //如果没有到达当前View的底部。那么父Recycler自动滚动
                if (!isNewsItem()){return super.canScrollVertically();}
                //处理子recyclerview的滑动。
                ChildRecyclerView child = findNestedScrollingChildRecyclerView();
                // On the last item the parent may scroll only when there is no child or the child
                // cannot scroll further up. An upward drag therefore scrolls the child back to its
                // top first.
                return child == null || child.isScrollTop();
            }

            // Lays out an extra 100 pixels of items beyond the visible area.
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return 100;
            }
        });
    }
    /**
     * 重置滑动状态
     *
     */
    public void reset() {
        // isReset lifts the last-item gate so smoothScrollToPosition can move the parent. The
        // child jumps to its start first, so it shows from the top when it comes back into view.
        isReset = true;
        mTouchState = TouchState.DEF;
        ChildRecyclerView recyclerView = findNestedScrollingChildRecyclerView();
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        smoothScrollToPosition(0);
        changeState(ChangeListener.State.EXPANDED);
    }

    /**
     * Inclusive range test against the first and last visible positions.
     */
    public boolean isVisibleItem(int position) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
        if (linearLayoutManager == null) {
            return false;
        }
        int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
        int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
        return position >= firstVisiblePosition && position <= lastVisiblePosition;
    }

    /**
     * Returns false without calling super, so the parent never takes a child's fling through
     * nested scrolling.
     */
    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Returns false without calling super, so this list's own flings are not offered to ancestors.
     */
    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        final boolean canScrollHorizontally = layoutManager.canScrollHorizontally();
        final boolean canScrollVertically = layoutManager.canScrollVertically();

        // Follows RecyclerView's interception, but measures against the mTouchSlop held here.
        final int index = e.getActionIndex();
        switch (e.getActionMasked()) {

            case MotionEvent.ACTION_DOWN: {
                mScrollPointerId = e.getPointerId(0);
                mInitialTouchX = (int) (e.getX() + 0.5f);
                mInitialTouchY = (int) (e.getY() + 0.5f);
                return super.onInterceptTouchEvent(e);
            }
            case MotionEvent.ACTION_MOVE: {
                final int pointerIndex = e.findPointerIndex(mScrollPointerId);
                // The tracked pointer is gone from this event, so nothing is intercepted.
                if (pointerIndex < 0) {
                    return false;
                }
                final int x = (int) (e.getX(pointerIndex) + 0.5f);
                final int y = (int) (e.getY(pointerIndex) + 0.5f);
                // Once a drag is under way, the framework's own logic decides.
                if (getScrollState() == SCROLL_STATE_DRAGGING) {
                    return super.onInterceptTouchEvent(e);
                }
                // Example with mTouchSlop 24: down at (100,100) and a move to (110,140) give dx 10
                // and dy 40. dy beats both the slop and dx, so the gesture is taken if the gate
                // allows vertical scrolling. While the last-item gate returns false, the move is
                // left to the child.
                final int dx = x - mInitialTouchX;
                final int dy = y - mInitialTouchY;
                boolean startScroll = false;
                if (canScrollHorizontally && Math.abs(dx) > mTouchSlop
                        && (Math.abs(dx) > Math.abs(dy))) {
                    startScroll = true;
                }
                if (canScrollVertically && Math.abs(dy) > mTouchSlop
                        && (Math.abs(dy) > Math.abs(dx))) {
                    startScroll = true;
                }
                return startScroll;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {

                // A new finger becomes the tracked pointer, and its position becomes the new
                // origin.
                mScrollPointerId = e.getPointerId(index);
                mInitialTouchX = (int) (e.getX(index) + 0.5f);
                mInitialTouchY = (int) (e.getY(index) + 0.5f);
                return super.onInterceptTouchEvent(e);
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        // Keeps mTouchSlop equal to the slop the framework uses. Any other constant leaves it
        // unchanged.
        if (slopConstant == TOUCH_SLOP_DEFAULT) {
            mTouchSlop = vc.getScaledTouchSlop();
        } else if (slopConstant == TOUCH_SLOP_PAGING) {
            mTouchSlop = vc.getScaledPagingTouchSlop();
        }
        super.setScrollingTouchSlop(slopConstant);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {

        // At the end of the list with only the last item on screen, the event is handed to the
        // child and the state becomes COLLAPSED. The parent still runs its own handling below.
        if (isNewsItem()) {
            isReset = false;
            if (isScrollEnd()) {
                ChildRecyclerView recyclerView = findNestedScrollingChildRecyclerView();
                if (recyclerView != null) {
                    changeState(ChangeListener.State.COLLAPSED);
                    mTouchState = TouchState.CHILD;
                    recyclerView.dispatchParentTouchEvent(e);
                }
            }
        }else{
            // When a child-driven gesture moves the list off the last item, control returns to the
            // parent, the state becomes EXPANDED, and the event is run through this view's
            // dispatch again.
            if (mTouchState == TouchState.CHILD){
                //滑动到child顶部了,再回调
                mTouchState = TouchState.PARENT;
                changeState(ChangeListener.State.EXPANDED);
                dispatchTouchEvent(e);
            }
        }

        // As in dispatchTouchEvent, exceptions are logged and the event is reported as unhandled.
        try {
            return super.onTouchEvent(e);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public void setChangeListener(ChangeListener changeListener) {
        this.mChangeListener = changeListener;
    }


    public void setEnableListener(EnableListener listener) {
        mEnableListener = listener;
    }
}
