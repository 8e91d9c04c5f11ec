package com.alibaba.android.arouter.routes;

import cn.quadato.igs.module.meeting.receiving.MeetingListActivity;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import java.util.Map;

/**
 * Routes of group "meeting", in the form ARouter's annotation processor gives the account group.
 */
public class ARouter$$Group$$meeting implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/meeting/home", RouteMeta.build(RouteType.ACTIVITY, MeetingListActivity.class, "/meeting/home", "meeting", null, -1, -2147483648));
  }
}
