/*
 * Supplies a transformer that re-runs a Single once after an invalid-access-token error.
 */
package app.network.retry

import com.welsavo.app.brivetec.tv.network.exception.AccessTokenInvalidException
import io.reactivex.rxjava3.core.SingleTransformer

class AccessTokenRetry {
    companion object {
        fun <T: Any> accessTokenRetryTransformer(): SingleTransformer<T, T> {
            return SingleTransformer {
                // Resubscribes at most once and only for AccessTokenInvalidException; any other
                // error, or a second failure, goes downstream.
                it.retry(1) { throwAble -> throwAble.isAccessTokenInvalidException }
            }
        }

        private val Throwable.isAccessTokenInvalidException: Boolean
            get() {
                return this is AccessTokenInvalidException
            }
    }
}
