/*
 * start registers two subscriptions in one CompositeDisposable: the interval-driven request chain
 * and a one-shot timeout. Because of this, an accepted response, a non-retryable error or the
 * timeout all cancel both together through stop.
 */
package app.polling

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import app.extensions.addTo
import logging.Logger as AppLog
import java.util.concurrent.TimeUnit.MILLISECONDS

/**
 * Repeatedly issues [onRequest] until [onResponse] accepts a result, an error is not to be
 * retried according to [shouldRetry], or [intervalMillis] has elapsed since [start].
 *
 * Errors are retried after [delayMillis]; all subscriptions are cancelled through a shared
 * disposable container when polling stops.
 */
class Poller<T : Any> internal constructor(
    private val delayMillis: Long,
    private val intervalMillis: Long,
    private val onRequest: () -> Observable<T>,
    private val onResponse: (T) -> Boolean,
    private val shouldRetry: ((Throwable) -> Boolean)?,
    private val onSuccess: ((T) -> Unit)?,
    private val onFailure: ((Throwable) -> Unit)?,
) {
    private val tag = Poller::class.java.simpleName
    /**
     * A disposed CompositeDisposable immediately disposes anything added later, so once stopped,
     * calling start again has no effect.
     */
    private val disposables = CompositeDisposable()

    private fun scheduleRequest() {
        // The first tick fires at once and then every delayMillis. Because flatMap keeps earlier
        // requests alive, a slow request can overlap the next one.
        Observable.interval(0L, delayMillis, MILLISECONDS)
            .flatMap(::requestOnce)
            .retryWhen(::retryOnError)
            .subscribe(
                Consumer(::handleResponse),
                Consumer(::logFailure)
            )
            .addTo(disposables)
    }

    private fun requestOnce(tick: Long): Observable<T> {
        return onRequest()
    }

    private fun retryOnError(observable: Observable<Throwable>): Observable<*> {
        return observable.flatMap(::handleError)
    }

    /**
     * The returned timer resubscribes the interval chain after delayMillis. A null shouldRetry
     * retries every error, while false makes stop cancel the chain before the timer fires.
     */
    private fun handleError(throwable: Throwable): Observable<*> {
        if (shouldRetry?.invoke(throwable) == false) {
            stop()
        }
        return Observable.timer(delayMillis, MILLISECONDS)
    }

    private fun handleResponse(value: T) {
        // stop runs first, so no further ticks or the timeout act while onSuccess runs.
        if (onResponse(value)) {
            stop()
            onSuccess?.invoke(value)
        }
    }

    /**
     * Reached when handleResponse or the retry handler throws; ordinary request errors are
     * absorbed by retryWhen.
     */
    private fun logFailure(throwable: Throwable) {
        AppLog.appLogger.exception(tag, "polling interrupted cause by unexpected exception.", throwable)
        onFailure?.invoke(throwable)
    }

    private fun scheduleStop() {
        // The callable emits once, so this acts as a single timeout measured from start.
        Observable.fromCallable { } // dummy observable for utilize delay function.
            .delay(intervalMillis, MILLISECONDS)
            .subscribe { stop() }
            .addTo(disposables)
    }

    fun stop() {
        disposables.dispose()
        disposables.clear()
    }

    fun start() {
        scheduleRequest()
        scheduleStop()
    }

    companion object
}
