/*
 * Declares, through dagger-android, one injector for each of the login screen, the me fragment and
 * the user info screen. CoreComponent lists this module, which lets each screen inject itself.
 */
package cn.quadato.igs.module.account;

import cn.quadato.igs.module.account.home.MeFragment;
import cn.quadato.igs.module.account.home.UserInfoActivity;
import cn.quadato.igs.module.account.login.LoginActivity;
import dagger.Module;
import dagger.android.ContributesAndroidInjector;

/** The account module's screens that take injection (AndroidInjection.inject). */
@Module
public abstract class AccountModuleBinds {
    @ContributesAndroidInjector
    abstract LoginActivity loginActivity();

    @ContributesAndroidInjector
    abstract MeFragment meFragment();

    @ContributesAndroidInjector
    abstract UserInfoActivity userInfoActivity();
}
