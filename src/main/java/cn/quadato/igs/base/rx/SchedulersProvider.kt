package cn.quadato.igs.base.rx

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Where work runs (io) and where its results are shown (ui). */
interface SchedulersProvider {
    fun io(): Scheduler

    fun ui(): Scheduler
}

class AppSchedulersProvider : SchedulersProvider {
    override fun io(): Scheduler = Schedulers.io()

    override fun ui(): Scheduler = AndroidSchedulers.mainThread()
}
