/*
 * Puts one RouteMeta for each of the crop and prettify activities into the given map, both in
 * group "photo".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.calvelin.gallery.android.ui.photo.PhotoCropActivity;
import com.calvelin.gallery.android.ui.photo.PhotoPrettifyActivity;

import java.util.Map;

public class ARouter$$Group$$photo implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key must equal the path argument so a lookup by path returns this metadata.
    atlas.put("/photo/crop", RouteMeta.build(RouteType.ACTIVITY, PhotoCropActivity.class, "/photo/crop", "photo", null, -1, Integer.MIN_VALUE));
    atlas.put("/photo/prettify", RouteMeta.build(RouteType.ACTIVITY, PhotoPrettifyActivity.class, "/photo/prettify", "photo", null, -1, Integer.MIN_VALUE));
  }
}
