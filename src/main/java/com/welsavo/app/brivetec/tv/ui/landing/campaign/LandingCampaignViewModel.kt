/*
 * Builds the campaign landing screen's state from a LandingInfo. onScreenCreate publishes the
 * title, description and image URL, then shortens the entry's image URL and renders it as a QR
 * bitmap on the IO scheduler. Each result goes into a private MutableLiveData through a coroutine
 * on the main dispatcher and is exposed read-only. The scene state starts as Shown and becomes
 * Dismissed only once a QR bitmap has been produced.
 */
package com.welsavo.app.brivetec.tv.ui.landing.campaign

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.ui.landing.LandingViewModel
import app.extensions.addTo
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.landing.model.LandingInfo
import app.landing2.LandingRepository
import logging.Logger
import app.watch.QrCodeUtils
import resource.ResourceProvider
import ui.state.CampaignInfo
import ui.state.ErrorState
import ui.state.LoadState
import app.url.UrlShortener
import app.platform.BearerTokenProvider

class LandingCampaignViewModel(
        private val shortenUrlRepo: UrlShortener,
        private val bitlyProvider: BearerTokenProvider,
        private val resourceProvider: ResourceProvider,
        landingRepo: LandingRepository
) : LandingViewModel(landingRepo) {

    private val TAG: String = LandingCampaignViewModel::class.java.simpleName

    private val internalInfo = MutableLiveData<CampaignInfo>()
    private val internalQrCodeBitmap = MutableLiveData<Bitmap?>().apply { value = null }
    private val internalSceneEvent = MutableLiveData<LoadState>()
    private val internalSceneState = MutableLiveData<ErrorState>()
            .apply { value = ErrorState.Shown }

    /**
     * The listener gets the shortened URL, or the original one on error, so QR generation goes
     * ahead either way.
     */
    private fun fetchShortenUrl(longUrl: String, listener: (String) -> Unit) {
        shortenUrlRepo.shorten(bitlyProvider.getBearerToken(), longUrl)
                .subscribe({
                    listener(it)
                }, {
                    Logger.e(TAG, "Shorten url occur exception.", it)
                    // Falls back to the original URL when shortening fails.
                    listener(longUrl)
                })
                .addTo(disposables)
    }

    private fun generateQrCode(url: String) {
        fetchShortenUrl(url) { qrCodeText ->
            val size = resourceProvider.getDimension(R.dimen.qr_size).toInt()
            // The QR bitmap is built on an IO thread. On failure the error is only logged, so the
            // bitmap stays null and the scene state stays Shown.
            Single.fromCallable {
                QrCodeUtils.createQrCode(qrCodeText, size)
                        .bitmap()
            }.subscribeOn(Schedulers.io())
                    .subscribe({
                        handleQrCodeBitmapChange(it)
                        handleSceneStateChange(ErrorState.Dismissed)
                    }, {
                        Logger.e(TAG, "Generate qr code occur exception.", it)
                    })
                    .addTo(disposables)
        }
    }

    /**
     * These handlers can be called from Rx worker threads, so each write is launched on the main
     * dispatcher, where LiveData values must be set.
     */
    private fun handleInfoChange(info: CampaignInfo) {
        viewModelScope.launch(Dispatchers.Main) { internalInfo.value = info }
    }

    private fun handleQrCodeBitmapChange(bitmap: Bitmap) {
        viewModelScope.launch(Dispatchers.Main) { internalQrCodeBitmap.value = bitmap }
    }

    private fun handleSceneEventChange(state: LoadState) {
        viewModelScope.launch(Dispatchers.Main) {
            // Active observers see the given state first, then Loaded right after it, within the
            // same main-thread block.
            internalSceneEvent.value = state
            internalSceneEvent.value = LoadState.Loaded
        }
    }

    private fun handleSceneStateChange(state: ErrorState) {
        viewModelScope.launch(Dispatchers.Main) { internalSceneState.value = state }
    }

    val infoLiveData: LiveData<CampaignInfo>
        get() = internalInfo

    val qrCodeBitmapLiveData: LiveData<Bitmap?>
        get() = internalQrCodeBitmap

    val sceneEventLiveData: LiveData<LoadState>
        get() = internalSceneEvent

    val sceneStateLiveData: LiveData<ErrorState>
        get() = internalSceneState

    override fun onScreenCreate(data: LandingInfo) {
        handleInfoChange(CampaignInfo(data.title, data.description, data.imageUrl))
        generateQrCode(data.imageInfo.url)
    }

    fun ignoreClick() {
        // Runs the base class ignore() first, then sends the same Loading event that skipClick
        // sends.
        ignore()
        handleSceneEventChange(LoadState.Loading)
    }

    fun skipClick() {
        handleSceneEventChange(LoadState.Loading)
    }
}
