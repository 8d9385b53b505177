package license

import Nf.p_2
import keydelivery.DramaResponse

/**
 * Returns the key response for one key id and key type.
 */
interface LicenseApi {
    fun fetchLicense(authorization: String, keyId: String, keyType: String): p_2<DramaResponse>
}
