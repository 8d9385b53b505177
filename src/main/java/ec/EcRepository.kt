package ec

import app.melmevia.video.EcMelmeviaVideoEnvelope
import io.reactivex.rxjava3.core.Single

interface EcRepository {
    /**
     * Emits the live-buy video ids of the EC melmevia shop and the time of its last live.
     */
    fun fetchVideos(): Single<EcMelmeviaVideoEnvelope>
}
