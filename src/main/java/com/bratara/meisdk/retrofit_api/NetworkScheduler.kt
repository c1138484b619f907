/*
 * Supplies a reusable transformer for compose(). It subscribes upstream work on the RxJava IO
 * scheduler and delivers results on the Android main thread.
 */
package com.bratara.meisdk.retrofit_api

import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object NetworkScheduler {
    fun <T> compose(): ObservableTransformer<T, T> {
        return ObservableTransformer { upstream ->
            upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        }
    }
}
