/*
 * Fills ARouter's lookup table for the "base" group, mapping each path to an activity route.
 * ARouter$$Root$$baselib points the group name "base" at this class, so these routes are reached
 * through that root entry.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dorromex.ad.web.YYAdH5Activity;
import com.dorromex.baselib.common.feedback.FeedbackActivity;

import java.util.Map;

public class ARouter$$Group$$base implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The base library's pages (BaseRouterConstant); /base/h5 takes the extras "url" and "title".
    atlas.put("/base/feedback", RouteMeta.build(RouteType.ACTIVITY, FeedbackActivity.class, "/base/feedback", "base", null, -1, Integer.MIN_VALUE));
    // The map key, the path argument and the group "base" must agree with the root entry, or a
    // lookup by path cannot find the route.
    atlas.put("/base/h5", RouteMeta.build(RouteType.ACTIVITY, YYAdH5Activity.class, "/base/h5", "base", null, -1, Integer.MIN_VALUE));
  }
}
