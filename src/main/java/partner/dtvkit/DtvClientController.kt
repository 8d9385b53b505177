/*
 * Wraps the card provider chosen by DtvClientFactory and publishes its card serial, box serial and
 * card status as a stream of DTVState values, tied to the activity lifecycle. On resume, start
 * asks the provider to init. Its onConnected callback then pushes a first state and starts
 * one-second polling, which pushes only changed states. Pause stops the provider and polling, a
 * disconnect marks the last state inactivated, and destroy releases the provider for good.
 */
package partner.dtvkit

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import cardaccess.CardCallback
import cardaccess.CardProvider
import com.welsavo.app.brivetec.tv.partner.homeplus.DTVKitClientInitException
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import logging.Logger
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class DtvClientController(activity: AppCompatActivity) : LifecycleObserver {
    private val tag = DtvClientController::class.java.simpleName
    /**
     * Holds the latest state, so a new subscriber receives it at once; an onError call ends the
     * stream for every subscriber.
     */
    private val stateSubject: BehaviorSubject<DTVState> = BehaviorSubject.create()
    private val connListener = object : CardCallback {
        override fun onDisconnected() {
            Logger.appLogger.debug(tag, "client is unexpected stop.")
            isConnected = false
            // Nothing is emitted if no state was ever published.
            stateSubject.value?.let { stateSubject.onNext(it.copy(inActivated = true)) }
            stopStatePolling()
        }

        override fun onConnected() {
            Logger.appLogger.debug(tag, "client is ready.")
            isConnected = true
            stateSubject.onNext(dtvClient!!.toState())
            startStatePolling()
        }
    }
    private var dtvClient: CardProvider? = null
    var isConnected: Boolean = false
    private var refreshDisposable: Disposable? = null

    val stateObservable: Observable<DTVState>
        get() = stateSubject

    init {
        dtvClient = DtvClientFactory.createClient(activity.applicationContext, connListener)
        activity.lifecycle.addObserver(this)
    }

    /**
     * Null readings become empty strings, and a state read from the provider always has
     * inActivated false.
     */
    private fun CardProvider.toState() = DTVState(this.getCardSerial() ?: "", this.getStbSerial() ?: "", this.getCardStatus() ?: "", false)

    // re-reads the client state once a second, observed on the main thread
    private fun startStatePolling() {
        refreshDisposable = Observable
            .interval(1000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe {
                refreshState()
            }
    }

    private fun stopStatePolling() {
        refreshDisposable?.dispose()
    }

    /**
     * Emits only when the new reading differs from the held one by data-class equality. Before any
     * state is held the value is null, so the first read always emits. Returns whether it emitted,
     * and returns false when there is no provider.
     */
    fun refreshState(): Boolean {
        return if (dtvClient != null) {
            val curState = stateSubject.value
            val newState = dtvClient!!.toState()

            if (curState != newState) {
                Logger.appLogger.info(tag, "state to be refreshed.")
                stateSubject.onNext(newState)
            }
            curState != newState
        } else {
            false
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        dtvClient?.destroy()
        // After this, start reports an init error instead of starting again.
        dtvClient = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        stopClient()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        start()
    }

    fun stopClient() {
        // The provider is stopped only while connected, but polling is stopped either way.
        if (isConnected) {
            Logger.appLogger.info(tag, "stopping client.")
            try {
                dtvClient?.stop()
            } catch (error: Exception) {
                Logger.appLogger.error(tag, "make sure it already started when calling stop.", error)
            }
            isConnected = false
        }
        stopStatePolling()
    }

    fun start() {
        if (isConnected || dtvClient == null) {
            // Reached when already connected, when the factory found no service, or after destroy;
            // subscribers receive a DTVKitClientInitException.
            stateSubject.onError(DTVKitClientInitException())
        } else {
            Logger.appLogger.info(tag, "starting client.")
            try {
                // Success is reported later through connListener's onConnected, not by this call.
                dtvClient?.init()
            } catch (e: Exception) {
                Logger.appLogger.error(tag, "already start.", e)
            }
        }
    }

    companion object
}
