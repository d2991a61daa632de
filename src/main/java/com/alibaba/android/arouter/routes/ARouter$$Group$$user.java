/*
 * Registers the six activity routes of the "user" group into the supplied map, each keyed by a
 * path whose first segment is the group name. Only phone_register declares parameters; the other
 * routes pass null for the parameter map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.briberix.future.view.activity.ExchangeActivity;
import com.briberix.future.view.activity.FavoriteActivity;
import com.briberix.future.view.activity.LoginActivity;
import com.briberix.future.view.activity.RegisterActivity;
import com.briberix.future.view.activity.SeenActivity;
import com.briberix.future.view.activity.SettingActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$user implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // As in the other groups, each entry ends with -1 and Integer.MIN_VALUE.
    atlas.put("/user/exchange", RouteMeta.build(RouteType.ACTIVITY, ExchangeActivity.class, "/user/exchange", "user", null, -1, -2147483648));
    atlas.put("/user/favorite", RouteMeta.build(RouteType.ACTIVITY, FavoriteActivity.class, "/user/favorite", "user", null, -1, -2147483648));
    atlas.put("/user/login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/user/login", "user", null, -1, -2147483648));
    // The phone and type parameters carry different type codes, 8 and 3, so the two values are
    // declared with different types.
    atlas.put("/user/phone_register", RouteMeta.build(RouteType.ACTIVITY, RegisterActivity.class, "/user/phone_register", "user", new HashMap<String, Integer>() {{put("phone", 8); put("type", 3); }}, -1, -2147483648));
    atlas.put("/user/seen", RouteMeta.build(RouteType.ACTIVITY, SeenActivity.class, "/user/seen", "user", null, -1, -2147483648));
    atlas.put("/user/setting", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/user/setting", "user", null, -1, -2147483648));
  }
}
