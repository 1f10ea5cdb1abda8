/*
 * Maps each of three group names to the class whose loadInto adds that group's routes, storing
 * classes rather than routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // Each key matches the group string used inside the mapped class.
    routes.put("album", ARouter$$Group$$album.class);
    routes.put("gallery", ARouter$$Group$$gallery.class);
    routes.put("photo", ARouter$$Group$$photo.class);
  }
}
