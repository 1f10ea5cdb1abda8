/*
 * Adds four activity routes in group "gallery" to the given map, one RouteMeta per path, for
 * MainActivity, MediaActivity, PhotoPreviewActivity and SplashActivity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.calvelin.gallery.android.ui.MainActivity;
import com.calvelin.gallery.android.ui.photo.MediaActivity;
import com.calvelin.gallery.android.ui.photo.PhotoPreviewActivity;
import com.calvelin.gallery.android.ui.splash.SplashActivity;

import java.util.Map;

public class ARouter$$Group$$gallery implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Every entry here passes "gallery" as its group, the same key ARouter$$Root$$app maps to this
    // class, and the same trailing -1 and Integer.MIN_VALUE.
    atlas.put("/gallery/homepage", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/gallery/homepage", "gallery", null, -1, Integer.MIN_VALUE));
    atlas.put("/gallery/media", RouteMeta.build(RouteType.ACTIVITY, MediaActivity.class, "/gallery/media", "gallery", null, -1, Integer.MIN_VALUE));
    // A deeper path such as "/gallery/photo/preview" still takes group "gallery", its first path
    // segment.
    atlas.put("/gallery/photo/preview", RouteMeta.build(RouteType.ACTIVITY, PhotoPreviewActivity.class, "/gallery/photo/preview", "gallery", null, -1, Integer.MIN_VALUE));
    atlas.put("/gallery/splash", RouteMeta.build(RouteType.ACTIVITY, SplashActivity.class, "/gallery/splash", "gallery", null, -1, Integer.MIN_VALUE));
  }
}
