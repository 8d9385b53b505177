/*
 * Contract for fetching a license by key id and type, returning the raw response body.
 */
package license

import io.reactivex.rxjava3.core.Single
import okhttp3.ResponseBody as DramaResponse

interface LicenseApi {
    fun fetchLicense(authorization: String, keyId: String, keyType: String): Single<DramaResponse>
}
