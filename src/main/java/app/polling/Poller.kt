package app.polling

import Nf.j_2
import Qf.a_2
import Sf.e_2
import app.extensions.addTo
import app.log.AppLog
import java.util.concurrent.TimeUnit.MILLISECONDS

/**
 * Repeatedly issues [onRequest] until [onResponse] accepts a result, an error is not to be
 * retried according to [shouldRetry], or [intervalMillis] has elapsed since [start].
 *
 * Errors are retried after [delayMillis]; all subscriptions are cancelled through a shared
 * disposable container when polling stops.
 */
class Poller<T> internal constructor(
    private val delayMillis: Long,
    private val intervalMillis: Long,
    private val onRequest: () -> j_2<T>,
    private val onResponse: (T) -> Boolean,
    private val shouldRetry: ((Throwable) -> Boolean)?,
    private val onSuccess: ((T) -> Unit)?,
    private val onFailure: ((Throwable) -> Unit)?,
) {
    private val tag = Poller::class.java.simpleName
    private val disposables = a_2()

    private fun scheduleRequest() {
        j_2.L(0L, delayMillis, MILLISECONDS)
            .D(::requestOnce)
            .X(::retryOnError)
            .c0(
                e_2(::handleResponse),
                e_2(::logFailure)
            )
            .addTo(disposables)
    }

    /**
     * tick is ignored; each call issues a fresh onRequest().
     */
    private fun requestOnce(tick: Long): j_2<T> {
        return onRequest()
    }

    private fun retryOnError(observable: j_2<Throwable>): j_2<*> {
        return observable.D(::handleError)
    }

    private fun handleError(throwable: Throwable): j_2<*> {
        // Only an explicit false from shouldRetry stops polling; with no predicate, every error is
        // retried.
        if (shouldRetry?.invoke(throwable) == false) {
            stop()
        }
        return j_2.k0(delayMillis, MILLISECONDS)
    }

    private fun handleResponse(value: T) {
        if (onResponse(value)) {
            // Polling stops before onSuccess runs, so the callback sees a finished poller.
            stop()
            onSuccess?.invoke(value)
        }
    }

    /**
     * onFailure runs only after the exception is logged.
     */
    private fun logFailure(throwable: Throwable) {
        AppLog.appLogger.exception(tag, "polling interrupted cause by unexpected exception.", throwable)
        onFailure?.invoke(throwable)
    }

    /**
     * Ends polling after intervalMillis even if no response was accepted; onFailure is not called
     * in that case.
     */
    private fun scheduleStop() {
        j_2.I { } // dummy observable for utilize delay function.
            .p(intervalMillis, MILLISECONDS)
            .b0 { stop() }
            .addTo(disposables)
    }

    fun stop() {
        disposables.dispose()
        disposables.d()
    }

    fun start() {
        // Both the request chain and the timeout join the same container, so whichever stops first
        // cancels the other.
        scheduleRequest()
        scheduleStop()
    }

    companion object
}
