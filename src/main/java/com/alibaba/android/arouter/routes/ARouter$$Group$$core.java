package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quick.jsbridge.view.WebActivity;
import java.util.Map;

/**
 * Routes of group "core", in the form ARouter's annotation processor gives the account group.
 */
public class ARouter$$Group$$core implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/core/web", RouteMeta.build(RouteType.ACTIVITY, WebActivity.class, "/core/web", "core", null, -1, -2147483648));
  }
}
