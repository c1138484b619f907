/*
 * Adapts an RxJava Observer so subclasses implement only success and failure: onNext forwards each
 * value to success, and onError turns ApiException, HttpException and IOException into a code plus
 * ApiErrorModel. The Context must be set before subscribing.
 */
package com.bratara.meisdk.retrofit_api

import android.content.Context
import android.widget.Toast

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.io.IOException

import retrofit2.HttpException

/**
 * 封装回调，使UI层只需处理业务逻辑
 */
abstract class ApiResponse<T> : Observer<T> {

    constructor(){}
    constructor(context: Context){
        mContext = context
    }
    lateinit var mContext : Context

    /**
     * Reading the lateinit property throws if no Context was assigned, so the error surfaces at
     * subscription instead of later at the Toast.
     */
    override fun onSubscribe(d: Disposable) {
        //未设置上下文时抛出异常
        mContext
    }

    override fun onNext(value: T) {
        success(value)
    }

    override fun onComplete() {}

    override fun onError(e: Throwable) {
        if(e is ApiException){
            // An expired token only shows a Toast, and failure is not called.
            if(e.isTokenExpired()){
                Toast.makeText(mContext,"Api token error",Toast.LENGTH_SHORT).show()
            }else{
                failure(e.errorCode, ApiErrorModel(e.errorCode, e.message ?: ""))
            }
        }else if (e is HttpException) {
            failure(e.code(), ApiErrorModel(e.code(), e.message()))
        }else if (e is IOException) {
            // I/O errors have no HTTP status, so -1 is passed as the code.
            failure(-1, ApiErrorModel(-1, e.message ?: ""))
        }
    }

    abstract fun success(data : T)
    abstract fun failure(stateCode : Int, apiErrorModel: ApiErrorModel)

}
