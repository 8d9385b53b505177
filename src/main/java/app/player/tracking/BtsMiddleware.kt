/*
 * Turns a FetchDramaInfo action into an asynchronous drama-info request, and on success dispatches
 * FetchedDramaInfo carrying the same drama and episode ids. The original action continues down the
 * chain at once, so the fetched result arrives later as a separate dispatch. Each request's
 * subscription is held in a shared set until dispose() is called.
 */
package app.player.tracking

import api.model.DramaInfo
import app.extensions.addTo
import app.playback.state.StreamAction.FetchDramaInfo
import app.playback.state.StreamAction.FetchedDramaInfo
import app.store.Middleware
import app.store.Next
import app.store.ReduxAction
import com.welsavo.app.brivetec.tv.ui.player.v3.redux.PlayerOfficialState
import dramaclient.DramaApiClient
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import logging.Logger

class BtsMiddleware(private val dramaApiClient: DramaApiClient) : Middleware<PlayerOfficialState> {
    /**
     * Holds every fetch subscription made by this middleware so that dispose() can cancel them
     * together.
     */
    private val disposables = CompositeDisposable()

    companion object {
        private val TAG: String = BtsMiddleware::class.java.simpleName
    }

    private fun fetchDramaInfo(dramaId: String, episodeId: Int, dispatchFunction: (ReduxAction) -> Unit) {
        // A failed request is resubscribed up to three more times before the error is logged, and
        // results are delivered on the Android main thread, so dispatchFunction runs there.
        dramaApiClient.getDramaInfo(dramaId)
            .retry(3)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                emitFetched(dispatchFunction, dramaId, episodeId, it)
            }, {
                logFetchError(it)
            })
            .addTo(disposables)
    }

    private fun emitFetched(dispatchFunction: (ReduxAction) -> Unit, dramaId: String, episodeId: Int, dramaInfo: DramaInfo) {
        dispatchFunction(
            FetchedDramaInfo(
                dramaId = dramaId,
                episodeId = episodeId,
                dramaInfo = dramaInfo
            )
        )
    }

    private fun logFetchError(e: Throwable) {
        Logger.error(TAG, "Fetch drama info for BTS occur exception.", e)
    }

    fun dispose() {
        disposables.dispose()
    }

    override fun intercept(
        state: PlayerOfficialState,
        action: ReduxAction,
        dispatchFunction: (ReduxAction) -> Unit,
        next: Next<PlayerOfficialState>
    ): ReduxAction {

        when (action) {
            is FetchDramaInfo -> fetchDramaInfo(action.dramaId, action.episodeId, dispatchFunction)
        }

        return next.proceed(state = state, action = action, dispatchFunction = dispatchFunction)
    }
}
