/*
 * Immutable holder for one ad request's id, key and PlayerMedia parameters, exposed only through
 * explicit getter methods because the constructor properties are private.
 */
package ad.preroll

import adtracking.PlayerMedia

internal class AdRequest(
        private val requestId: String,
        private val requestKey: String,
        private val requestParams: PlayerMedia
) {

    fun getRequestId(): String {
        return requestId
    }

    fun getRequestKey(): String {
        return requestKey
    }

    fun getRequestParams(): PlayerMedia {
        return requestParams
    }
}
