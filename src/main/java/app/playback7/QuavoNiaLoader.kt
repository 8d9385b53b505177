/*
 * Fetches sponsor program logos for a placement and hands the first result to a registered
 * callback, or the placement id to an error callback. Callers set the callbacks and the enabled
 * flag before load. clear drops pending requests and the success callback, so a late response is
 * not delivered.
 */
package app.playback7

import app.extensions.addTo
import logging.Logger
import app.partner.feature.MemberManager
import app.quavonia.QuavoNiaApi
import quavonia.QuavoNiaSponsorLogo
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

class QuavoNiaLoader(
    private val quavoNiaRepo: QuavoNiaApi,
    private val memberManager: MemberManager
) {

    private val disposables = CompositeDisposable()

    private var enabled = true

    private var onChannelsLoaded: ((QuavoNiaSponsorLogo) -> Unit)? = null
    private var onError: ((String) -> Unit)? = null

    /**
     * onError is kept and only the success callback is dropped; the disposable set stays usable
     * for later loads.
     */
    fun clear() {
        onChannelsLoaded = null
        disposables.clear()
    }

    fun load(
        placementUnitId: String,
        category: String? = null,
        page: Int? = null,
        pageSize: Int? = null,
        sort: String? = null,
        keyword: String? = null,
        region: String? = null,
        genre: String? = null,
        includeAds: Boolean? = null,
        maxCount: Int? = null
    ) {
        // When disabled, load does nothing and no callback fires.
        if (!enabled) {
            return
        }
        // No observeOn is applied, so callbacks are not switched to the main thread.
        quavoNiaRepo.getPrograms(
            placementId = placementUnitId,
            partnerId = memberManager.getProfile().id,
            // category = category,
            page = page,
            pageSize = pageSize,
            sortBy = sort,
            keyword = keyword,
            region = region,
            // genre = genre,
            // includeAds = includeAds,
            limit = maxCount
        )
            .toObservable()
            .subscribeOn(Schedulers.io())
            .subscribe(
                { list -> handleChannels(list) },
                { e -> handleError(placementUnitId, e) }
            )
            .addTo(disposables)
    }

    private fun handleChannels(list: List<QuavoNiaSponsorLogo>) {
        // An empty list fires nothing; otherwise only the first logo is forwarded.
        list.firstOrNull()?.also {
            onChannelsLoaded?.invoke(it)
        }
    }

    private fun handleError(placementUnitId: String, e: Throwable) {
        Logger.appLogger.error(TAG, "Fetch smart channels occur exception.", e)
        // Errors pass the placement id, not the throwable, to the caller.
        onError?.invoke(placementUnitId)
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun setOnError(callback: (String) -> Unit) {
        this.onError = callback
    }

    fun setOnChannelsLoaded(callback: (QuavoNiaSponsorLogo) -> Unit) {
        this.onChannelsLoaded = callback
    }

    companion object {
        private val TAG = QuavoNiaLoader::class.java.simpleName
    }
}
