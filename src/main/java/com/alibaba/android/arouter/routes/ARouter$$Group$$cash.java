/*
 * Registers the three activity routes of the "cash" group into the supplied map, keyed by path.
 * Each RouteMeta names the target activity, repeats the path and passes no parameter map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.briberix.future.view.activity.ExchangeAliPayActivity;
import com.briberix.future.view.activity.ExchangeWeChatActivity;
import com.briberix.future.view.activity.ManageWeChatPayActivity;

import java.util.Map;

public class ARouter$$Group$$cash implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The last two arguments, -1 and Integer.MIN_VALUE (-2147483648), are the same for every route
    // in these groups.
    atlas.put("/cash/alipay", RouteMeta.build(RouteType.ACTIVITY, ExchangeAliPayActivity.class, "/cash/alipay", "cash", null, -1, -2147483648));
    atlas.put("/cash/manage_wechat_pay", RouteMeta.build(RouteType.ACTIVITY, ManageWeChatPayActivity.class, "/cash/manage_wechat_pay", "cash", null, -1, -2147483648));
    atlas.put("/cash/wechat", RouteMeta.build(RouteType.ACTIVITY, ExchangeWeChatActivity.class, "/cash/wechat", "cash", null, -1, -2147483648));
  }
}
