package cn.quadato.igs;

import android.app.Application;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$account;
import com.alibaba.android.arouter.routes.ARouter$$Group$$app;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$core;
import com.alibaba.android.arouter.routes.ARouter$$Group$$im;
import com.alibaba.android.arouter.routes.ARouter$$Group$$meeting;
import com.alibaba.android.arouter.routes.ARouter$$Group$$update;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$moduleupdate;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.sankuai.erp.component.appinit.api.AppInitManager;

import javax.inject.Inject;

import cn.quadato.igs.auth.LoginRedirect;
import cn.quadato.igs.di.CoreComponentHolder;
import cn.quadato.igs.di.DaggerCoreComponent;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;
import jonathanfinerty.once.Once;

public class IGSApplication extends Application implements HasAndroidInjector {

    @Inject
    DispatchingAndroidInjector<Object> androidInjector;

    @Override
    public AndroidInjector<Object> androidInjector() {
        return androidInjector;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CoreComponentHolder.coreComponent = DaggerCoreComponent.factory().create(this);
        CoreComponentHolder.coreComponent.inject(this);
        initRouter();
        registerActivityLifecycleCallbacks(new LoginRedirect(() -> CoreComponentHolder.coreComponent.authManager()));
        Once.initialise(this);
        Fresco.initialize(this);
        AppInitManager.get().init(this);
    }

    /**
     * ARouter finds its route groups by scanning the app's dex files, which an app built without
     * ARouter's register plugin and a JVM host do not have; so the groups this program holds are
     * registered here, with the providers index as ARouter's register plugin would (LogisticsCenter's
     * register), and ARouter's start (its interceptor service) runs again once they are. ARouter
     * keeps the first Application it is given for good; a host that creates several in one JVM
     * (each test of Robolectric) lets it take each one.
     */
    private void initRouter() {
        try {
            java.lang.reflect.Field hasInit = ARouter.class.getDeclaredField("hasInit");
            hasInit.setAccessible(true);
            hasInit.set(null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ARouter.init(this);
        for (IRouteGroup group : new IRouteGroup[]{new ARouter$$Group$$arouter(), new ARouter$$Group$$app(), new ARouter$$Group$$update(), new ARouter$$Group$$account(), new ARouter$$Group$$im(),
                new ARouter$$Group$$meeting(), new ARouter$$Group$$core()}) {
            ARouter.getInstance().addRouteGroup(group);
        }
        try {
            java.lang.reflect.Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            register.invoke(null, ARouter$$Providers$$moduleupdate.class.getName());
            java.lang.reflect.Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
            afterInit.setAccessible(true);
            afterInit.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
