/*
 * Turns player store updates and banner actions into delayed message actions that are sent back to
 * the same store on the Android main thread. A qualifying state change arms the show timer and
 * emits into it at once, so ClearMessage follows 600 ms later. PrepareBanner arms the hide timer,
 * which sends HideMessage only after a ClearBanner emits into it. dispose() cancels both pending
 * subscriptions.
 */
package app.tv.player

import app.playback.state.BannerMessageAction
import app.playback.state.MessageAction
import app.store.Store
import com.welsavo.app.brivetec.tv.ui.player.v3.redux.PlayerOfficialState
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers as UiSchedulers
import io.reactivex.rxjava3.subjects.PublishSubject as EventSubject

/**
 * Dispatches delayed message actions to the player store.
 */
class PlayerOverlayTimer(
    private val store: Store<PlayerOfficialState>
) {

    private val hideSubject = EventSubject.create<Unit>()
    private val showSubject = EventSubject.create<Unit>()

    private var hideDisposable: Disposable? = null
    private var showDisposable: Disposable? = null

    init {
        store.subscribe(::onStateChanged)
        store.subscribeTo(BannerMessageAction::class.java, ::onEvent)
    }

    private fun onStateChanged(state: PlayerOfficialState) {
        // Any state emission cancels a pending ClearMessage, so only a qualifying state with no
        // later emission within 600 ms produces one.
        disposeShowTimer()
        if (state.isSnackbarEnable && state.isSnackbarPrepared) {
            // Subscribing has to come before emitting: a PublishSubject drops items sent while
            // nothing is subscribed.
            scheduleShow()
            notifyShow()
        }
    }

    private fun onEvent(action: BannerMessageAction) {
        if (action is BannerMessageAction.PrepareBanner) {
            disposeHideTimer()
            // Each PrepareBanner replaces the previous hide subscription. A 3000 ms banner gives a
            // 3600 ms delay, counted from each later ClearBanner emission rather than from this
            // call.
            scheduleHide(action.durationInMillis + SNACKBAR_ANIM_DURATION)
        } else if (action is BannerMessageAction.ClearBanner) {
            notifyHide()
        }
    }

    private fun disposeHideTimer() {
        hideDisposable?.dispose()
        hideDisposable = null
    }

    private fun disposeShowTimer() {
        showDisposable?.dispose()
        showDisposable = null
    }

    private fun scheduleHide(timeInMillis: Int) {
        // The delay applies to each emitted item, so every ClearBanner queues its own HideMessage.
        hideDisposable = hideSubject
            .delay(timeInMillis.toLong(), TimeUnit.MILLISECONDS)
            .observeOn(UiSchedulers.mainThread())
            .subscribe { store.dispatch(MessageAction.HideMessage) }
    }

    private fun scheduleShow() {
        showDisposable = showSubject
            .delay(SNACKBAR_ANIM_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .observeOn(UiSchedulers.mainThread())
            .subscribe { store.dispatch(MessageAction.ClearMessage) }
    }

    private fun notifyHide() {
        hideSubject.onNext(Unit)
    }

    private fun notifyShow() {
        showSubject.onNext(Unit)
    }

    fun dispose() {
        disposeHideTimer()
        disposeShowTimer()
    }

    companion object {

        private const val SNACKBAR_ANIM_DURATION = 600
    }
}
