/*
 * Builds the QR code for the mission screen. It shortens a reward-store URL, renders the text as a
 * bitmap on the io scheduler, and publishes the bitmap and a loading or ready state through
 * LiveData. The init block sets the bitmap to null and the state to Loading. screenVisible starts
 * the pipeline. Each Rx subscription is collected in disposables, and results reach the LiveData
 * on the main thread through viewModelScope.
 */
package com.welsavo.app.brivetec.tv.ui.mission

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.extensions.addTo
import app.platform.BearerTokenProvider
import app.url.UrlShortener
import app.watch.QrCodeUtils
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.arch.BaseViewModel
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import io.reactivex.rxjava3.core.Single
import resource.ResourceProvider
import provider.RewardStore
import scene.SceneState

class MissionViewModel(
    private val shortenUrlRepo: UrlShortener,
    private val bitlyProvider: BearerTokenProvider,
    private val lineTvUrlProvider: RewardStore,
    private val resourceProvider: ResourceProvider
) : BaseViewModel() {

    private val internalQrCodeBitmap = MutableLiveData<Bitmap?>()
    private val internalSceneState = MutableLiveData<SceneState>()

    /**
     * On error it logs and falls back to the original url, so a failed shortening still yields a
     * QR code of the long URL.
     */
    private fun fetchShortenUrl(url: String, onResult: (String) -> Unit) {
        shortenUrlRepo.shorten(bitlyProvider.getBearerToken(), url)
            .subscribe(
                { shortUrl -> onResult(shortUrl) },
                { throwable ->
                    Logger.e(TAG, "Shorten url occur exception.", throwable)
                    onResult(url)
                }
            )
            .addTo(disposables)
    }

    private fun generateQrCode() {
        fetchShortenUrl(lineTvUrlProvider.getUrl(R.string.rewardStore)) { qrCodeText ->
            val qrSize = resourceProvider.getDimension(R.dimen.dimen_210).toInt()
            // Rendering runs on the io scheduler, so the success callback runs off the main
            // thread. That is why both handlers switch to Dispatchers.Main.
            Single.fromCallable { QrCodeUtils.createQrCode(qrCodeText, qrSize).bitmap() }
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { qrCode ->
                        handleQrCodeBitmapChange(qrCode)
                        // Ready is set only after the bitmap. If rendering fails, only an error is
                        // logged and the state stays Loading, so the spinner keeps showing.
                        handleSceneStateChange(SceneState.Ready)
                    },
                    { throwable -> Logger.e(TAG, "Generate qr code occur exception.", throwable) }
                )
                .addTo(disposables)
        }
    }

    private fun handleQrCodeBitmapChange(bitmap: Bitmap) {
        // LiveData.value may only be set on the main thread; launching on Main moves the write
        // there from the io thread.
        viewModelScope.launch(Dispatchers.Main) { internalQrCodeBitmap.value = bitmap }
    }

    private fun handleSceneStateChange(sceneState: SceneState) {
        viewModelScope.launch(Dispatchers.Main) { internalSceneState.value = sceneState }
    }

    val qrCodeBitmapLiveData: LiveData<Bitmap?>
        get() = internalQrCodeBitmap

    val sceneStateLiveData: LiveData<SceneState>
        get() = internalSceneState

    fun screenVisible() {
        generateQrCode()
    }

    init {
        internalQrCodeBitmap.value = null
        // The fragment shows its spinner from the first observation until Ready arrives.
        internalSceneState.value = SceneState.Loading
    }

    /**
     * Read only by the log calls, which run after construction, so declaring it after init is
     * harmless.
     */
    private val TAG: String = this.javaClass.simpleName
}
