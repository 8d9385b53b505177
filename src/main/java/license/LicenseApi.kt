package license

import io.reactivex.rxjava3.core.Single
import keydelivery.DramaResponse

/**
 * Returns the key response for one key id and key type.
 */
interface LicenseApi {
    fun fetchLicense(authorization: String, keyId: String, keyType: String): Single<DramaResponse>
}
