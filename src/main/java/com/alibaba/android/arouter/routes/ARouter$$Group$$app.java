/*
 * Registers two routes of group app in the map ARouter fills: a provider path leading to
 * ApkInformationProvider and an activity path leading to MainActivity.
 */
package com.alibaba.android.arouter.routes;

import cn.quadato.igs.MainActivity;
import cn.quadato.igs.service.ApkInformationProvider;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import java.util.Map;

/**
 * Routes of group "app", in the form ARouter's annotation processor gives the account group.
 */
public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each key repeats the path given inside its RouteMeta, so a lookup by path finds the matching
    // entry.
    atlas.put("/app/apk/information", RouteMeta.build(RouteType.PROVIDER, ApkInformationProvider.class, "/app/apk/information", "app", null, -1, -2147483648));
    atlas.put("/app/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/app/main", "app", null, -1, -2147483648));
  }
}
