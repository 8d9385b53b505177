package dramaclient

import api.model.Drama
import api.model.DramaInfo
import io.reactivex.rxjava3.core.Single

/**
 * The drama endpoints of the API host: the whole drama list and one drama's info.
 */
interface DramaApiClient {
    fun getDramaInfo(dramaId: String): Single<DramaInfo>
    fun getAllDramas(): Single<List<Drama>>
}
