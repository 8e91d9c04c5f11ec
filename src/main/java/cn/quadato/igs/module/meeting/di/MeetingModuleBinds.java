package cn.quadato.igs.module.meeting.di;

import dagger.Module;

/**
 * The meeting module's screens that take injection. Written in the form dagger-android gives a
 * module with {@code @ContributesAndroidInjector(modules = MeetingReceiveModule.class) abstract
 * MeetingListActivity provideMeetingListActivity();}: it includes the subcomponent module kept as
 * generated (MeetingModuleBinds_ProvideMeetingListActivity), which the processor would otherwise
 * write again.
 */
@Module(includes = MeetingModuleBinds_ProvideMeetingListActivity.class)
public abstract class MeetingModuleBinds {
}
