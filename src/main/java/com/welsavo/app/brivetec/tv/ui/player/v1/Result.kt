/*
 * Holds a status, optional data and an optional exception; the only way to build one is success,
 * which sets SUCCESS with no error.
 */
package com.welsavo.app.brivetec.tv.ui.player.v1


@Deprecated("")
class Result<out T> private constructor(
    private val status: ResultStatus,
    private val data: T?,
    private val error: Exception?
) {

    companion object {
        fun <T> success(data: T?): Result<T> {
            return Result(ResultStatus.SUCCESS, data, null)
        }
    }

    enum class ResultStatus {

        SUCCESS,

        ERROR,

        LOADING
    }
}
