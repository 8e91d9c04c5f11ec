/*
 * Declares a Dagger subcomponent that injects MeetingListActivity using MeetingReceiveModule, and
 * adds its factory to a map keyed by the activity class, where dagger.android looks it up.
 */
package cn.quadato.igs.module.meeting.di;

import cn.quadato.igs.module.meeting.receiving.MeetingListActivity;
import cn.quadato.igs.module.meeting.receiving.MeetingReceiveModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents =
      MeetingModuleBinds_ProvideMeetingListActivity.MeetingListActivitySubcomponent.class
)
public abstract class MeetingModuleBinds_ProvideMeetingListActivity {
  private MeetingModuleBinds_ProvideMeetingListActivity() {}

  @Binds
  @IntoMap
  @ClassKey(MeetingListActivity.class)
  abstract AndroidInjector.Factory<?> bindMeetingListActivityFactory(
      MeetingListActivitySubcomponent.Factory builder);

  /**
   * MeetingReceiveModule bindings are visible only inside this activity's subcomponent.
   */
  @Subcomponent(modules = MeetingReceiveModule.class)
  public interface MeetingListActivitySubcomponent extends AndroidInjector<MeetingListActivity> {

    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<MeetingListActivity> {}
  }
}
