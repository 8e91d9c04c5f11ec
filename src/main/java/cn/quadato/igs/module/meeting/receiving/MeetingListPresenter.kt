/*
 * Calls MeetingApi, unwraps each ApiResult and hands the results to the attached view on the main
 * thread; the view may be gone, so every callback goes through view?.
 */
package cn.quadato.igs.module.meeting.receiving

import cn.quadato.igs.base.http.unwrapResult
import cn.quadato.igs.base.mvp.BasePresenter
import cn.quadato.igs.module.meeting.api.MeetingApi
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

/** Loads the meeting notices page by page and receives a meeting on the back end. */
class MeetingListPresenter @Inject constructor(
    private val api: MeetingApi
) : BasePresenter<MeetingListContract.View>(), MeetingListContract.Presenter {
    companion object {
        const val PAGE_SIZE = 10
    }

    override fun loadMeetings(scope: ScopeProvider, page: Int) {
        // Pages are fetched PAGE_SIZE at a time and disposed with the given scope. On failure only
        // hideLoading is called, so the view just leaves its loading state.
        api.meetings(page, PAGE_SIZE).unwrapResult()
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(scope))
            .subscribe({ view?.onPageLoaded(it, page) }, { view?.hideLoading() })
    }

    override fun receiveMeeting(id: String) {
        api.receive(id).unwrapResult()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view?.updateMeetingState(true, id) }, { view?.updateMeetingState(false, id) })
    }
}
