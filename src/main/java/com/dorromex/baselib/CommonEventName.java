package com.dorromex.baselib;

/**
 * 通用事件名
 */
public interface CommonEventName {

    /**
     * 推送通知到达
     */
    String PUSH_ARRIVED = "push_arrived";


}
