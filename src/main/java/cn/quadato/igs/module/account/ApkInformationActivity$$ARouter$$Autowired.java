package cn.quadato.igs.module.account;

import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

import cn.quadato.igs.service.ApkInformationProvider;

/**
 * Fills ApkInformationActivity's @Autowired provider, in the form ARouter's annotation processor
 * gives (ARouter.inject finds it by this name).
 */
public class ApkInformationActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    ApkInformationActivity substitute = (ApkInformationActivity)target;
    substitute.apkInformation = (ApkInformationProvider) ARouter.getInstance().build("/app/apk/information").navigation();
  }
}
