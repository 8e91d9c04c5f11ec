package cn.quadato.igs.module.meeting.receiving;

import cn.quadato.igs.module.meeting.api.MeetingApi;
import dagger.Module;
import dagger.Provides;
import retrofit2.Retrofit;

/** What the meeting list's presenter needs: the back end's meeting API. */
@Module
public class MeetingReceiveModule {
    @Provides
    static MeetingApi meetingApi(Retrofit retrofit) {
        return retrofit.create(MeetingApi.class);
    }
}
