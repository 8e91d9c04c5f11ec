/*
 * Runs RxJava observables on the io scheduler and delivers their results on the Android main
 * thread. It collects every subscription in one CompositeDisposable, created on first use, so that
 * detaching the view disposes all of them at once.
 */
package com.caldavio.smartvm.business.base.mvp.rx

import com.caldavio.smartvm.business.base.mvp.MvpBasePresenter
import com.caldavio.smartvm.business.base.mvp.MvpView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

open class MvpRxPresenter<V : MvpView> : MvpBasePresenter<V>() {

  private var compositeDisposable: CompositeDisposable? = null

  override fun detachView() {
    super.detachView()
    // 取消订阅
    onUnsubscribe()
  }

  /**
   * subscribeWith returns the subscriber itself, so the observer passed in is also the disposable
   * stored in the composite.
   */
  fun <M> onSubscribe(
    observable: Observable<M>,
    subscriber: DisposableObserver<M>,
  ) {
    if (compositeDisposable == null) {
      compositeDisposable = CompositeDisposable()
    }
    compositeDisposable!!.add(
      observable.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(subscriber)
    )
  }

  fun onUnsubscribe() {
    if (compositeDisposable != null && !compositeDisposable!!.isDisposed) {
      compositeDisposable!!.dispose()
    }
  }
}
