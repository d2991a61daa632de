/*
 * Registers the six activity routes of the "browse" group into the supplied map, each keyed by its
 * path. Each RouteMeta pairs the path with its target activity class and the group name, so a path
 * can be resolved to its screen once this group's class is loaded.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.briberix.future.view.activity.ArticleMainActivity;
import com.briberix.future.view.activity.CategoryTabEditActivity;
import com.briberix.future.view.activity.MainActivity;
import com.briberix.future.view.activity.SearchActivity;
import com.briberix.future.view.activity.SearchResultActivity;
import com.briberix.future.view.activity.WebActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$browse implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The path passed to build repeats the map key, and its first segment matches the group name
    // "browse". A put on an existing key replaces the earlier route.
    atlas.put("/browse/article", RouteMeta.build(RouteType.ACTIVITY, ArticleMainActivity.class, "/browse/article", "browse", null, -1, -2147483648));
    atlas.put("/browse/channelmanage", RouteMeta.build(RouteType.ACTIVITY, CategoryTabEditActivity.class, "/browse/channelmanage", "browse", null, -1, -2147483648));
    atlas.put("/browse/index", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/browse/index", "browse", null, -1, -2147483648));
    atlas.put("/browse/search", RouteMeta.build(RouteType.ACTIVITY, SearchActivity.class, "/browse/search", "browse", null, -1, -2147483648));
    // The double-brace HashMap declares the single parameter key_word with type code 8. Routes
    // without parameters pass null here instead.
    atlas.put("/browse/search_end_point", RouteMeta.build(RouteType.ACTIVITY, SearchResultActivity.class, "/browse/search_end_point", "browse", new HashMap<String, Integer>() {{put("key_word", 8); }}, -1, -2147483648));
    // The title and url_string parameters share the type code that key_word uses.
    atlas.put("/browse/web", RouteMeta.build(RouteType.ACTIVITY, WebActivity.class, "/browse/web", "browse", new HashMap<String, Integer>() {{put("title", 8); put("url_string", 8); }}, -1, -2147483648));
  }
}
