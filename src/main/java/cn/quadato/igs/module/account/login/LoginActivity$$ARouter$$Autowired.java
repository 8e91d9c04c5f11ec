package cn.quadato.igs.module.account.login;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Fills LoginActivity's @Autowired fields from its intent, in the form ARouter's annotation
 * processor gives (ARouter.inject finds it by this name).
 */
public class LoginActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    LoginActivity substitute = (LoginActivity)target;
    Bundle extras = substitute.getIntent().getExtras();
    if (extras == null) return;
    substitute.path = extras.getString("path_after_login", substitute.path);
    substitute.reason = extras.getString("login_reason", substitute.reason);
  }
}
