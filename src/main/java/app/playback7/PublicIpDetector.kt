/*
 * Keeps the device's public IP fresh and loads media origin configs for playback. prepare starts a
 * five-minute polling timer and an IP listener, fetches the configs off the main thread, and
 * triggers an IP fetch. All subscriptions share one CompositeDisposable, which release clears.
 */
package app.playback7

import android.content.Context
import app.extensions.addTo
import app.network3.HttpClientFactory
import app.staticdata.StaticDataRepository
import app.telemetry.MediaOriginConfig
import ip.IpFetcher
import app.status.model.IpStatus
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.core.Observable

class PublicIpDetector(
    private val context: Context,
    private val publicIpRepo: IpFetcher,
    private val onIpDetected: (IpStatus) -> Unit,
    private val onMultiOriginConfigFetched: (List<MediaOriginConfig>) -> Unit
) {

    private val disposables = CompositeDisposable()

    fun prepare(onPrepared: () -> Unit) {
        startPolling()
        fetchMultiOriginConfigs()
        fetchPublicIp(onPrepared)
    }

    fun release() {
        // clear, unlike dispose, leaves the container usable, so prepare can be called again
        // later.
        disposables.clear()
    }

    private fun fetchMultiOriginConfigs() {
        HttpClientFactory.createContextClient(context, false)
            .let { StaticDataRepository(it) }
            .getStaticItems()
            .retry(3)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { onMultiOriginConfigFetched(it) },
                { it.printStackTrace() }
            )
            .addTo(disposables)
    }

    private fun fetchPublicIp(onPrepared: () -> Unit) {
        // onPrepared fires on every result emission and also on error, so it can run more than
        // once.
        publicIpRepo.resultObservable()
            .subscribe(
                { onPrepared() }, { onPrepared() }
            )
            .addTo(disposables)

        if (publicIpRepo.latestIp() == null) {
            publicIpRepo.fetchIp()
        }
    }

    private fun startPolling() {
        // The initial delay and the period are both five minutes (300000 ms), so the first poll
        // fires five minutes after prepare, not immediately.
        Observable.interval(CACHE_TTL_MILLIS, TimeUnit.MINUTES.toMillis(5L), TimeUnit.MILLISECONDS)
            .retry(3L)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { publicIpRepo.fetchIp() },
                { }
            )
            .addTo(disposables)

        // IP updates reach onIpDetected on the main thread; no error handler is given.
        publicIpRepo.ipObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe {
                onIpDetected(it)
            }
            .addTo(disposables)
    }

    companion object {
        private val CACHE_TTL_MILLIS = TimeUnit.MILLISECONDS.convert(5, TimeUnit.MINUTES)
    }
}
