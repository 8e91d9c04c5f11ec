package cn.quadato.igs.base.http

import io.reactivex.Flowable

/** The back end's reply envelope. */
class ApiResult<T>(val code: Int = 0, val success: Boolean = false, val msg: String? = null, val data: T? = null)

class ApiException(val code: Int, message: String?) : RuntimeException(message)

/** The reply's data, or an ApiException with the server's message when it did not succeed. */
fun <T> Flowable<ApiResult<T>>.unwrapResult(): Flowable<T> = flatMap { result ->
    val data = result.data
    if (result.success && data != null) Flowable.just(data)
    else Flowable.error(ApiException(result.code, result.msg))
}
