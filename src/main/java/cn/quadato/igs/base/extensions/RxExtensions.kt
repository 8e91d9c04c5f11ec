package cn.quadato.igs.base.extensions

import cn.quadato.igs.base.rx.SchedulersProvider
import io.reactivex.Flowable

/** Works on io and answers on ui. */
fun <T> Flowable<T>.applySchedulers(schedulers: SchedulersProvider): Flowable<T> =
    subscribeOn(schedulers.io()).observeOn(schedulers.ui())
