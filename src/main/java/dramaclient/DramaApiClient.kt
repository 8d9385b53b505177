package dramaclient

import api.model.Drama
import api.model.DramaInfo
import api.model.EpisodePart
import io.reactivex.rxjava3.core.Single

/**
 * The drama endpoints of the API host: the whole drama list and one drama's info.
 */
interface DramaApiClient {
    fun getDramaInfo(dramaId: String): Single<DramaInfo>
    fun getAllDramas(): Single<List<Drama>>

    /**
     * One episode's part, which holds the link to its thumbnails. With [v2] the v2 endpoint is
     * asked, which also takes [embeddedSubtitle]; the v1 endpoint takes neither.
     */
    fun fetchPlaybackSource(dramaId: String, episodeNo: Int, v2: Boolean, embeddedSubtitle: Boolean): Single<EpisodePart>
}
