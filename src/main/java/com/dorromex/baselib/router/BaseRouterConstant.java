/*
 * Route path strings for the feedback screen and web page.
 */
package com.dorromex.baselib.router;

public class BaseRouterConstant {

    public static final String FEEDBACK = "/base/feedback";
    public static final String WEB_VIEW = "/base/h5";
}
