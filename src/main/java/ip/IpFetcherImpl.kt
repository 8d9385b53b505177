/*
 * Finds an IP by racing every injected provider and publishing the first answer. fetchFromServices
 * combines the providers with ambWith under a 5-second timeout. A success gets the current time
 * and goes to ipSubject and resultSubject, while a failure is logged, forwarded and recorded in
 * Crashlytics. fetchIp runs this in the background, and the other methods read the subjects.
 */
package ip

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import app.status.model.IpStatus
import app.stream2.StringStreamProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.Date
import java.util.concurrent.TimeUnit
import logging.Logger
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class IpFetcherImpl(
    private vararg val ipApiServices: StringStreamProvider,
) : IpFetcher {
    private val tag = IpFetcherImpl::class.java.simpleName

    /**
     * Replays the last IpStatus, so latestIp is null until a fetch succeeds, and new ipObservable
     * subscribers get it at once.
     */
    private val ipSubject = BehaviorSubject.create<IpStatus>()
    /**
     * Replays nothing, so only callers already waiting in resultObservable see a result.
     */
    private val resultSubject = PublishSubject.create<Pair<IpStatus?, Throwable?>>()

    private var disposable: Disposable? = null

    override fun fetchIp() {
        try {
            // Dropping the previous race stops repeated calls from overlapping. The empty error
            // callback keeps errors that are already logged away from RxJava's global handler.
            disposable?.dispose()

            disposable = fetchFromServices()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({}, {})
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun latestIp(): IpStatus? {
        return ipSubject.value
    }

    override fun ipObservable(): Observable<IpStatus> {
        return ipSubject
    }

    override fun resultObservable(): Single<Pair<IpStatus?, Throwable?>> {
        return Single.create<Pair<IpStatus?, Throwable?>> { emitter ->
            try {
                // Subscribed before the cache check so a result emitted in between is still received
                val pending = resultSubject.firstOrError().toFuture()
                // With a cached IP it answers at once and cancels the pending wait. Otherwise it
                // blocks an io thread until the next result or the 5-second timeout. A failed
                // fetch still succeeds here, as a Pair with a null IP.
                if (ipSubject.hasValue()) {
                    pending.cancel(true)
                    emitter.onSuccess(Pair(ipSubject.value!!, null))
                } else {
                    // No cached IP yet: wait for the result of the running fetch
                    emitter.onSuccess(pending.get())
                }
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }.timeout(5L, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun fetchFromServices(): Single<IpStatus> {
        if (ipApiServices.isEmpty()) return Single.error(IllegalArgumentException("No client provided."))

        // With ambWith, whichever provider signals first, by value or error, decides the result.
        return ipApiServices.map { it.stream() }
            .reduce { acc, service -> acc.ambWith(service) }
            .timeout(5L, TimeUnit.SECONDS)
            .doOnError { e -> handleFetchError(e) }
            .map { ip -> toIpResult(ip) }
    }

    private fun handleFetchError(e: Throwable) {
        Logger.error(tag, "Fetch public ip occur unexpected error. $e")

        if (resultSubject.hasObservers()) {
            resultSubject.onNext(Pair(null, e))
        }

        FirebaseCrashlytics.getInstance().recordException(e)
    }

    private fun toIpResult(ip: String): IpStatus {
        return IpStatus(ip, Date())
            .also {
                Logger.debug(tag, "Fetch public ip success : [$ip]")
                ipSubject.onNext(it)
                if (resultSubject.hasObservers()) {
                    resultSubject.onNext(Pair(it, null))
                }
            }
    }
}
