/*
 * Maps each group name to the class that loads that group's routes, so the router can find which
 * class to call for a given group. Each name matches the group string used in that class's
 * RouteMeta entries.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("browse", ARouter$$Group$$browse.class);
    routes.put("cash", ARouter$$Group$$cash.class);
    routes.put("user", ARouter$$Group$$user.class);
  }
}
