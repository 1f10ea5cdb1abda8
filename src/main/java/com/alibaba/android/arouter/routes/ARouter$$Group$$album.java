/*
 * Fills the map passed in with the two album routes, keyed by path, so that a lookup on
 * "/album/page" or "/album/photo" yields a RouteMeta naming the activity class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.calvelin.gallery.android.ui.album.AlbumActivity;
import com.calvelin.gallery.android.ui.album.AlbumItemActivity;

import java.util.Map;

public class ARouter$$Group$$album implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key repeats the path argument, and put replaces any earlier entry with the same path.
    atlas.put("/album/page", RouteMeta.build(RouteType.ACTIVITY, AlbumActivity.class, "/album/page", "album", null, -1, Integer.MIN_VALUE));
    atlas.put("/album/photo", RouteMeta.build(RouteType.ACTIVITY, AlbumItemActivity.class, "/album/photo", "album", null, -1, Integer.MIN_VALUE));
  }
}
