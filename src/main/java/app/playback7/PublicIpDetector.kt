package app.playback7

import android.content.Context
import app.extensions.addTo
import app.network3.HttpClientFactory
import app.staticdata.StaticDataRepository
import app.telemetry.MediaOriginConfig
import ip.IpFetcher
import app.status.model.IpStatus
import java.util.concurrent.TimeUnit

class PublicIpDetector(
    private val context: Context,
    private val publicIpRepo: IpFetcher,
    private val onIpDetected: (IpStatus) -> Unit,
    private val onMultiOriginConfigFetched: (List<MediaOriginConfig>) -> Unit
) {

    private val disposables = Qf.a_2()

    /**
     * onPrepared fires on both result and error, so preparation finishes even when the IP lookup
     * fails.
     */
    fun prepare(onPrepared: () -> Unit) {
        startPolling()
        fetchMultiOriginConfigs()
        fetchPublicIp(onPrepared)
    }

    fun release() {
        disposables.d()
    }

    private fun fetchMultiOriginConfigs() {
        HttpClientFactory.createContextClient(context, false)
            .let { StaticDataRepository(it) }
            .getStaticItems()
            .y(3)
            .t(Pf.a_2.a())
            .E(ig.a_2.c())
            .C(
                { onMultiOriginConfigFetched(it) },
                { it.printStackTrace() }
            )
            .addTo(disposables)
    }

    private fun fetchPublicIp(onPrepared: () -> Unit) {
        publicIpRepo.resultObservable()
            .C(
                { onPrepared() }, { onPrepared() }
            )
            .addTo(disposables)

        // A network fetch starts only when no IP is known yet.
        if (publicIpRepo.latestIp() == null) {
            publicIpRepo.fetchIp()
        }
    }

    private fun startPolling() {
        // Both the first delay and the period are 5 minutes (300000 ms).
        Nf.j_2.L(CACHE_TTL_MILLIS, TimeUnit.MINUTES.toMillis(5L), TimeUnit.MILLISECONDS)
            .V(3L)
            .S(Pf.a_2.a())
            .f0(ig.a_2.c())
            .c0(
                { publicIpRepo.fetchIp() },
                { }
            )
            .addTo(disposables)

        publicIpRepo.ipObservable()
            .S(Pf.a_2.a())
            .f0(ig.a_2.c())
            .b0 {
                onIpDetected(it)
            }
            .addTo(disposables)
    }

    companion object {
        /**
         * 5 minutes converted to 300000 ms.
         */
        private val CACHE_TTL_MILLIS = TimeUnit.MILLISECONDS.convert(5, TimeUnit.MINUTES)
    }
}
