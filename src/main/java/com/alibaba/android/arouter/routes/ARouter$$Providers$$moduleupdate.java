package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.quadato.igs.module.update.AppUpdateServiceImpl;
import java.util.Map;

/**
 * The providers of the update module by the service they implement, in the form ARouter's
 * annotation processor generates; ARouter.navigation(Class) looks a service up here.
 */
public class ARouter$$Providers$$moduleupdate implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("cn.quadato.igs.service.AppUpdateService", RouteMeta.build(RouteType.PROVIDER, AppUpdateServiceImpl.class, "/update/service", "update", null, -1, -2147483648));
  }
}
