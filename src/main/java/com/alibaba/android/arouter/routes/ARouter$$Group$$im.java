package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quadato.igs.module.conversation.forward.ForwardActivity;
import java.util.Map;

/**
 * Routes of group "im", in the form ARouter's annotation processor gives the account group.
 */
public class ARouter$$Group$$im implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/im/forward", RouteMeta.build(RouteType.ACTIVITY, ForwardActivity.class, "/im/forward", "im", null, -1, -2147483648));
  }
}
