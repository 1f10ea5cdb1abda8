/*
 * Callback for whether a nested list is expanded, collapsed or idle.
 */
package com.dorromex.baselib.widget.nestrecyclerview;

public interface ChangeListener {

    enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * 抬起或者touch事件过程中 会通知
     */
    void onChange(State state);
}
