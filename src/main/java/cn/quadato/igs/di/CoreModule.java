/*
 * Provides the core component's shared objects: one Gson and one Retrofit per core scope, the
 * global and user SharedPreferences, the stored user, API interfaces built from that Retrofit, the
 * application as Context, and the schedulers. Bindings without @CoreScope are created again for
 * each injection.
 */
package cn.quadato.igs.di;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import javax.inject.Named;

import cn.quadato.igs.auth.AuthManager;
import cn.quadato.igs.auth.api.AuthApi;
import cn.quadato.igs.auth.data.UserMe;
import cn.quadato.igs.base.common.PreferencesKt;
import cn.quadato.igs.base.di.annotation.CoreScope;
import cn.quadato.igs.base.rx.AppSchedulersProvider;
import cn.quadato.igs.base.rx.SchedulersProvider;
import cn.quadato.igs.common.attachment.AttachmentApi;
import cn.quadato.igs.core.api.ConfigApi;
import dagger.Module;
import dagger.Provides;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.JvmClassMappingKt;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class CoreModule {
    /** The setting that points the app at its back end; the default is the production host. */
    public static final String API_HOST_SETTING = "igs.apiHost";
    public static final String DEFAULT_API_HOST = "https://app.example/";

    @Provides
    @CoreScope
    static Gson gson() {
        return new Gson();
    }

    @Provides
    @Named("global_shared_preferences")
    static SharedPreferences globalPreferences(Application app) {
        // Private preferences file named "global_shared_preferences", matching its qualifier.
        return app.getSharedPreferences("global_shared_preferences", Context.MODE_PRIVATE);
    }

    @Provides
    @Named("user-preferences")
    static SharedPreferences userPreferences(Application app) {
        // The qualifier uses a hyphen but the file name uses an underscore. Code that opens the
        // file by name must use "user_preferences".
        return app.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
    }

    @Provides
    static UserMe userMe(@Named("user-preferences") SharedPreferences prefs) {
        // Reads the stored user under AuthManager.USER_KEY, with a new UserMe as the fallback. The
        // binding is unscoped, so each injection reads the preferences again.
        return PreferencesKt.getObject(prefs, AuthManager.USER_KEY, JvmClassMappingKt.getKotlinClass(UserMe.class), new UserMe());
    }

    @Provides
    @CoreScope
    static Retrofit retrofit(Gson gson) {
        // The base url is read from the API_HOST_SETTING system property when the scoped Retrofit
        // is first built, so changing it later has no effect. Retrofit requires that url to end in
        // "/". Every call is subscribed on Schedulers.io().
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(API_HOST_SETTING, DEFAULT_API_HOST))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();
    }

    @Provides
    static AuthApi authApi(Retrofit retrofit) {
        // Each API binding creates a new proxy from the shared Retrofit, so all of them share one
        // base url and one Gson.
        return retrofit.create(AuthApi.class);
    }

    @Provides
    static ConfigApi configApi(Retrofit retrofit) {
        return retrofit.create(ConfigApi.class);
    }

    @Provides
    static AttachmentApi attachmentApi(Retrofit retrofit) {
        return retrofit.create(AttachmentApi.class);
    }

    @Provides
    static Context context(Application app) {
        return app;
    }

    @Provides
    static SchedulersProvider schedulersProvider() {
        return new AppSchedulersProvider();
    }
}
