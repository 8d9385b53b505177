package ip

import Nf.j_2
import Nf.p_2
import app.status.model.IpStatus
import app.stream2.StringStreamProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.Date
import java.util.concurrent.TimeUnit
import logging.Logger

/**
 * Streams from all services are combined left to right, in the order given.
 */
class IpFetcherImpl(
    private vararg val ipApiServices: StringStreamProvider,
) : IpFetcher {
    private val tag = IpFetcherImpl::class.java.simpleName

    private val ipSubject = jg.a_2.s0<IpStatus>()
    private val resultSubject = jg.b_2.s0<Pair<IpStatus?, Throwable?>>()

    private var disposable: Qf.b_2? = null

    override fun fetchIp() {
        try {
            // Releases any earlier fetch before a new one is started.
            disposable?.dispose()

            disposable = fetchFromServices()
                .t(Pf.a_2.a())
                .E(ig.a_2.c())
                .C({}, {})
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun latestIp(): IpStatus? {
        return ipSubject.u0()
    }

    override fun ipObservable(): j_2<IpStatus> {
        return ipSubject
    }

    override fun resultObservable(): p_2<Pair<IpStatus?, Throwable?>> {
        return p_2.f<Pair<IpStatus?, Throwable?>> { emitter ->
            try {
                if (ipSubject.v0()) {
                    emitter.onSuccess(Pair(ipSubject.u0()!!, null))
                } else {
                    // No cached IP yet: wait for the result of the running fetch
                    emitter.onSuccess(resultSubject.e())
                }
            } catch (e: Exception) {
                emitter.c(e)
            }
        }.F(5L, TimeUnit.SECONDS)
            .E(ig.a_2.c())
            .t(Pf.a_2.a())
    }

    fun fetchFromServices(): p_2<IpStatus> {
        // Checked first because reduce throws on an empty list.
        if (ipApiServices.isEmpty()) return p_2.m(IllegalArgumentException("No client provided."))

        return ipApiServices.map { it.stream() }
            .reduce { acc, service -> acc.u(service) }
            .F(5L, TimeUnit.SECONDS)
            .j { e -> handleFetchError(e) }
            .s { ip -> toIpResult(ip) }
    }

    private fun handleFetchError(e: Throwable) {
        Logger.error(tag, "Fetch public ip occur unexpected error. $e")

        // Errors go only to resultSubject and never to ipSubject, so the last good IP stays
        // cached.
        if (resultSubject.t0()) {
            resultSubject.d(Pair(null, e))
        }

        // Every fetch failure is logged and also recorded in Crashlytics.
        FirebaseCrashlytics.getInstance().recordException(e)
    }

    private fun toIpResult(ip: String): IpStatus {
        // The Date marks when this fetch succeeded, not when the IP changed.
        return IpStatus(ip, Date())
            .also {
                Logger.debug(tag, "Fetch public ip success : [$ip]")
                // Every success updates ipSubject, and resultSubject receives the same IpStatus
                // paired with a null error.
                ipSubject.d(it)
                if (resultSubject.t0()) {
                    resultSubject.d(Pair(it, null))
                }
            }
    }
}
