/*
 * Fills a caller-supplied map with the fourteen routes of the "account" group, keyed by path
 * string. Each value is a RouteMeta naming the target class, the same path, the group name, an
 * optional map of parameter names to integer codes, and two trailing integers. Thirteen targets
 * are activities and one is a fragment. Map.put replaces any existing entry with the same key.
 */
package com.alibaba.android.arouter.routes;

import cn.quadato.igs.module.account.ApkInformationActivity;
import cn.quadato.igs.module.account.about.AboutUsActivity;
import cn.quadato.igs.module.account.avatar.UserAvatarActivity;
import cn.quadato.igs.module.account.bindphone.BindPhoneActivity;
import cn.quadato.igs.module.account.bindphone.BindPhoneResultActivity;
import cn.quadato.igs.module.account.home.MeFragment;
import cn.quadato.igs.module.account.home.UserInfoActivity;
import cn.quadato.igs.module.account.login.LoginActivity;
import cn.quadato.igs.module.account.security.PasswordModificationActivity;
import cn.quadato.igs.module.account.security.SecurityActivity;
import cn.quadato.igs.module.account.security.ThirdPartLoginActivity;
import cn.quadato.igs.module.account.setting.NotificationSettingActivity;
import cn.quadato.igs.module.account.setting.SettingsActivity;
import cn.quadato.igs.module.account.suggest.SuggestActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$account implements IRouteGroup {
  /**
   * The caller owns the map. All fourteen keys here are distinct, so the order of the puts does
   * not change the result.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Every entry passes the same trailing pair: -1 and -2147483648, which is Integer.MIN_VALUE.
    atlas.put("/account/about", RouteMeta.build(RouteType.ACTIVITY, AboutUsActivity.class, "/account/about", "account", null, -1, -2147483648));
    atlas.put("/account/apk", RouteMeta.build(RouteType.ACTIVITY, ApkInformationActivity.class, "/account/apk", "account", null, -1, -2147483648));
    atlas.put("/account/avatar", RouteMeta.build(RouteType.ACTIVITY, UserAvatarActivity.class, "/account/avatar", "account", null, -1, -2147483648));
    // The double-brace HashMap is an anonymous subclass whose initializer fills it with one
    // parameter name mapped to code 3. Entries without parameters pass null instead.
    atlas.put("/account/bind_phone", RouteMeta.build(RouteType.ACTIVITY, BindPhoneActivity.class, "/account/bind_phone", "account", new HashMap<String, Integer>() {{put("bind_action_state", 3); }}, -1, -2147483648));
    atlas.put("/account/bind_phone_result", RouteMeta.build(RouteType.ACTIVITY, BindPhoneResultActivity.class, "/account/bind_phone_result", "account", null, -1, -2147483648));
    // This is the only entry built with RouteType.FRAGMENT.
    atlas.put("/account/home", RouteMeta.build(RouteType.FRAGMENT, MeFragment.class, "/account/home", "account", null, -1, -2147483648));
    // Both parameter names share the same code, 8.
    atlas.put("/account/login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/account/login", "account", new HashMap<String, Integer>() {{put("login_reason", 8); put("path_after_login", 8); }}, -1, -2147483648));
    atlas.put("/account/login_third_part", RouteMeta.build(RouteType.ACTIVITY, ThirdPartLoginActivity.class, "/account/login_third_part", "account", null, -1, -2147483648));
    atlas.put("/account/password_modification", RouteMeta.build(RouteType.ACTIVITY, PasswordModificationActivity.class, "/account/password_modification", "account", new HashMap<String, Integer>() {{put("hide_back", 0); }}, -1, -2147483648));
    atlas.put("/account/security", RouteMeta.build(RouteType.ACTIVITY, SecurityActivity.class, "/account/security", "account", null, -1, -2147483648));
    atlas.put("/account/setting", RouteMeta.build(RouteType.ACTIVITY, SettingsActivity.class, "/account/setting", "account", null, -1, -2147483648));
    // This key is matched as a whole string, so it is an entry of its own and does not depend on
    // the "/account/setting" entry above it.
    atlas.put("/account/setting/notification", RouteMeta.build(RouteType.ACTIVITY, NotificationSettingActivity.class, "/account/setting/notification", "account", null, -1, -2147483648));
    atlas.put("/account/suggest", RouteMeta.build(RouteType.ACTIVITY, SuggestActivity.class, "/account/suggest", "account", null, -1, -2147483648));
    atlas.put("/account/userinfo", RouteMeta.build(RouteType.ACTIVITY, UserInfoActivity.class, "/account/userinfo", "account", null, -1, -2147483648));
  }
}
