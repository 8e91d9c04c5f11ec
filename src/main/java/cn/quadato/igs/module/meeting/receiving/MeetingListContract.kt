/*
 * The meeting list's view and presenter: the presenter loads pages and receives meetings, and the
 * view gets each page with its number and each receive outcome with the meeting's id.
 */
package cn.quadato.igs.module.meeting.receiving

import cn.quadato.igs.base.http.ApiPage
import cn.quadato.igs.base.mvp.BaseView
import cn.quadato.igs.module.meeting.data.MeetingDetail
import com.uber.autodispose.ScopeProvider

interface MeetingListContract {
    interface View : BaseView {
        fun onPageLoaded(apiPage: ApiPage<MeetingDetail>, page: Int)

        fun updateMeetingState(ok: Boolean, id: String)
    }

    interface Presenter {
        fun loadMeetings(scope: ScopeProvider, page: Int)

        fun receiveMeeting(id: String)
    }
}
