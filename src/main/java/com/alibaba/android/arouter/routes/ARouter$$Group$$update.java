package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quadato.igs.module.update.AppUpdateServiceImpl;
import java.util.Map;

/**
 * Routes of group "update", in the form ARouter's annotation processor gives the account group.
 */
public class ARouter$$Group$$update implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/update/service", RouteMeta.build(RouteType.PROVIDER, AppUpdateServiceImpl.class, "/update/service", "update", null, -1, -2147483648));
  }
}
