package cn.quadato.igs.di;

import android.app.Application;
import android.content.SharedPreferences;

import javax.inject.Named;

import retrofit2.Retrofit;

import cn.quadato.igs.IGSApplication;
import cn.quadato.igs.auth.AuthManager;
import cn.quadato.igs.module.account.AccountModuleBinds;
import cn.quadato.igs.module.meeting.di.MeetingModuleBinds;
import cn.quadato.igs.base.di.annotation.CoreScope;
import cn.quadato.igs.common.attachment.AttachmentRepo;
import cn.quadato.igs.core.ConfigManager;
import dagger.BindsInstance;
import dagger.Component;
import dagger.android.AndroidInjectionModule;

@CoreScope
@Component(modules = {AndroidInjectionModule.class, CoreModule.class, AccountModuleBinds.class,
        MeetingModuleBinds.class})
public interface CoreComponent {
    /** The global preferences, where the splash-ad config is saved. */
    @Named("global_shared_preferences")
    SharedPreferences preferences();

    /** The logged-in user's preferences. */
    @Named("user-preferences")
    SharedPreferences sharedPreferences();

    ConfigManager configManager();

    AuthManager authManager();
    Application application();

    /** The back end's HTTP client, for the modules' own APIs. */
    Retrofit retrofit();

    /** Uploads and lookups of attachments. */
    AttachmentRepo attachmentRepo();

    void inject(IGSApplication app);

    @Component.Factory
    interface Factory {
        CoreComponent create(@BindsInstance Application app);
    }
}
