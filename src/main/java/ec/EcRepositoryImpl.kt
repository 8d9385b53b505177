package ec

import app.melmevia.MelmeviaApi
import app.melmevia.video.EcMelmeviaVideoEnvelope
import io.reactivex.rxjava3.core.Single

class EcRepositoryImpl(private val melmeviaApi: MelmeviaApi) : EcRepository {

    override fun fetchVideos(): Single<EcMelmeviaVideoEnvelope> {
        return melmeviaApi.fetchDbsc(EC_MELMEVIA_DBSC)
            .map { EcMelmeviaVideoEnvelope(it.lastLiveTime, it.videoIds) }
    }

    companion object {
        // The same shop value EcViewModel signs into the EC melmevia page.
        private const val EC_MELMEVIA_DBSC = "MzB2bE1XV1U2ZjUvTjdLTFZBelg1Zz09"
    }
}
