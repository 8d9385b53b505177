/*
 * Each submitted action gets its callback and runs begin at once on the caller's thread. It then
 * waits in a single-thread queue, where run calls clearAchieved and execute and falls back to
 * rollback if either throws. What an action reports through its callback becomes a Signal on the
 * subject, and clear drops whatever is still queued. MissionState is shared between the caller's
 * begin calls and the worker.
 */
package app.mission2

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import logging.Logger

/**
 * The mission store: holds the MissionState and runs submitted actions one at a time, in order,
 * on its own worker thread; what the actions report comes out of events() as Signals.
 */
class LoadingAction {

    private val tag = LoadingAction::class.java.simpleName

    private val state = MissionState()

    private val signals: PublishSubject<Signal> = PublishSubject.create()

    /**
     * Core size 0 with an unbounded queue means the executor starts at most one thread, runs tasks
     * in FIFO order and lets the thread end after 30 idle seconds.
     */
    private val worker = Schedulers.from(
        ThreadPoolExecutor(0, 1, 30L, TimeUnit.SECONDS, LinkedBlockingQueue())
    )

    private val running = CompositeDisposable()

    fun state(): MissionState = state

    fun events(): Observable<Signal> = signals

    fun submit(action: MissionAction) {
        submit(listOf(action))
    }

    fun submit(actions: List<MissionAction>) {
        actions.forEach { action ->
            action.callback = MissionAction.Callback { onResult(it) }
            action.begin(state)
            running.add(
                Completable.fromAction { run(action) }
                    .subscribeOn(worker)
                    .subscribe({}, { Logger.e(tag, "Run $action occur exception.", it) })
            )
        }
    }

    fun clear() {
        // It calls clear rather than dispose, so the store still accepts new actions afterwards.
        running.clear()
    }

    private fun run(action: MissionAction) {
        Logger.d(tag, "Run $action")
        try {
            action.clearAchieved(state)
            action.execute(state)
        } catch (e: Exception) {
            Logger.e(tag, "$action failed, rolling back.", e)
            action.rollback(state)
        }
    }

    /**
     * Failed is only logged, and no Signal goes out for it.
     */
    private fun onResult(result: MissionEvent) {
        when (result) {
            is MissionEvent.Completed -> signals.onNext(Signal.Start)
            is MissionEvent.MissionsUpdated -> signals.onNext(Signal.PlaybackMissions(result.missions))
            is MissionEvent.Achieved -> signals.onNext(Signal.Missions(result.missions))
            is MissionEvent.Failed -> Logger.d(tag, "Mission sync failed.")
        }
    }
}
