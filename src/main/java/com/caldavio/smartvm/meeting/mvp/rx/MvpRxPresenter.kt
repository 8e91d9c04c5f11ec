/*
 * Presenter that runs RxJava observables on the io scheduler, delivers results on the Android main
 * thread, and tracks each subscription in one CompositeDisposable. detachView disposes them all,
 * and the next attachView drops the disposed container so that onSubscribe builds a fresh one.
 */
package com.caldavio.smartvm.meeting.mvp.rx

import com.caldavio.smartvm.meeting.mvp.MvpBasePresenter
import com.caldavio.smartvm.meeting.mvp.MvpView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

open class MvpRxPresenter<V : MvpView> : MvpBasePresenter<V>() {

    /**
     * Created lazily by onSubscribe; null before the first subscription and after a reattach that
     * follows disposal.
     */
    private var compositeDisposable: CompositeDisposable? = null

    override fun attachView(view: V) {
        super.attachView(view)
        // A container disposed by an earlier detachView is dropped so new subscriptions run.
        if(compositeDisposable?.isDisposed == true) {
            compositeDisposable = null
        }
    }

    override fun detachView() {
        super.detachView()
        onUnsubscribe()
    }

    /**
     * subscribeWith returns the same observer, which is added to the container so that
     * onUnsubscribe can cancel it later.
     */
    fun <M> onSubscribe(observable: Observable<M>, subscriber: DisposableObserver<M>) {
        if(compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        compositeDisposable!!.add(
                observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(subscriber)
        )
    }

    fun onUnsubscribe() {
        if(compositeDisposable != null) {
            if(!compositeDisposable!!.isDisposed) {
                compositeDisposable!!.dispose()
            }
        }
    }

}
