/*
 * Builds a QR code for the redeem code and tracks whether the member has bought VIP. On start, a
 * deep link is built from the redeem code and shortened. If shortening fails, the long link is
 * used instead. The link is then rendered to a bitmap on an IO thread, and the scene becomes
 * Ready. A bought click reloads the profile and emits Bought, NotBought or a mapped Error event.
 * Every LiveData write goes through a helper that posts from a coroutine, and every Rx
 * subscription is added to disposables.
 */
package com.welsavo.app.brivetec.tv.ui.redeem

import io.reactivex.rxjava3.core.Single
import app.account.AccountRepository
import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.arch.BaseViewModel
import error.ErrorMapper
import app.extensions.addTo
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.partner.feature.MemberManager
import app.platform.BearerTokenProvider
import resource.ResourceProvider
import provider.RewardStore
import app.watch.QrCodeUtils
import scene.SceneEvent
import scene.SceneState
import app.url.UrlShortener
import logging.Logger
public class RedeemPurchaseViewModel(

    private val redeemCode: String,
    private val memberManager: MemberManager,
    private val accountRepository: AccountRepository,
    private val shortenUrlRepo: UrlShortener,
    private val resourceProvider: ResourceProvider,
    private val bitlyProvider: BearerTokenProvider,
    private val lineTvUrlProvider: RewardStore,
    private val errorTransformer: ErrorMapper,

    ) : BaseViewModel() {

    /**
     * Tag passed to Logger for every message from this class.
     */
    private val TAG = RedeemPurchaseViewModel::class.java.simpleName

    /**
     * Backing [getQrCodeBitmapLiveData],
     * storing the qr code bitmap to be shown.
     */
    private val internalQrCodeBitmap = MutableLiveData<Bitmap>()

    /**
     * Backing [getSceneStateLiveData],
     * storing the ui state of the page.
     */
    private val internalSceneState = MutableLiveData<SceneState>().apply {
        // Observers see Initial before any work has started; it stays so if QR generation fails.
        postValue(SceneState.Initial)
    }

    /**
     * Backing [getSceneEventLiveData],
     * storing the scene events of the page.
     */
    private val internalSceneEvent = MutableLiveData<SceneEvent>().apply {
        // None means no pending event, so a new observer gets nothing to act on.
        postValue(SceneEvent.None)
    }

    /**
     * Shows Loading first; both the success and the failure path set Hidden before emitting their
     * event, so the loader is cleared either way.
     */
    private fun fetchProfile() {
        handleSceneStateChange(SceneState.Loading)

        accountRepository.fetchProfile()
            .subscribe({ userProfile ->
                handleSceneStateChange(SceneState.Hidden)
                // isVip true gives Bought, false gives NotBought.
                handleSceneEventChange(if (userProfile.isVip) SceneEvent.Bought else SceneEvent.NotBought)
            }, { error ->
                Logger.error(TAG, "Fetch profile occur exception.", error)
                handleSceneStateChange(SceneState.Hidden)
                // The raw error is passed through errorTransformer before reaching the UI.
                handleSceneEventChange(SceneEvent.Error(errorTransformer.map(error)))
            }).addTo(disposables)
    }

    /**
     * Shortens [urlString]; falls back to the original url when shortening fails.
     */
    private fun fetchShortenUrl(urlString: String, onResult: (String) -> Unit) {
        // The bearer token is fetched anew on each call.
        shortenUrlRepo.shorten(bitlyProvider.getBearerToken(), urlString)
            .subscribe({ shortenUrl ->
                onResult(shortenUrl)
            }, { error ->
                Logger.info(TAG, "Shorten url occur exception.", error)
                // Falls back to the unshortened url so QR generation still proceeds; it is logged
                // at info level because it is recovered.
                onResult(urlString)
            }).addTo(disposables)
    }

    private fun generateQrCode() {
        // Runs once shortening settles, with either the short or the original url.
        fetchShortenUrl(urlString = lineTvUrlProvider.getLineTvUrl(R.string.MO_TV_OrganizationDeepLink_Globalx, redeemCode)) { shortenUrl ->
            val qrCodeBmpSize = resourceProvider.getDimension(R.dimen.binding_qr_code_bmp_size).toInt()
            // The dimension is truncated to whole pixels (240.7 becomes 240), and encoding runs on
            // the io scheduler, off the main thread.
            Single.fromCallable { QrCodeUtils.createQrCode(shortenUrl, qrCodeBmpSize).bitmap() }
                .subscribeOn(Schedulers.io())
                .subscribe({ qrCodeBitmap ->
                    handleQrCodeBitmapChange(qrCodeBitmap)
                    // Ready is set only after the bitmap is handed to its LiveData.
                    handleSceneStateChange(SceneState.Ready)
                }, { error ->
                    Logger.info(TAG, "Generate qr code occur exception.", error)
                }).addTo(disposables)
        }

    }

    private fun handleQrCodeBitmapChange(qrCodeBitmap: Bitmap) {
        // postValue delivers to observers on the main thread, so posting from IO is allowed.
        viewModelScope.launch(Dispatchers.IO) {
            internalQrCodeBitmap.postValue(qrCodeBitmap)
        }
    }

    private fun handleSceneEventChange(event: SceneEvent) {
        viewModelScope.launch(Dispatchers.IO) {
            internalSceneEvent.postValue(event)
        }
    }

    private fun handleSceneStateChange(state: SceneState) {
        viewModelScope.launch(Dispatchers.IO) {
            internalSceneState.postValue(state)
        }
    }

    fun boughtClick() {
        // Without a logged-in member the click does nothing.
        if (memberManager.isMemberLoggedIn()) {
            fetchProfile()
        }
    }

    /**
     * Exposed as read-only LiveData so only this class writes it.
     */
    fun getQrCodeBitmapLiveData() = internalQrCodeBitmap as LiveData<Bitmap>

    fun getSceneEventLiveData() = internalSceneEvent as LiveData<SceneEvent>

    fun getSceneStateLiveData() = internalSceneState as LiveData<SceneState>

    fun nextTimeClick() {
        // Same dismiss event as the VIP success confirmation.
        handleSceneEventChange(SceneEvent.Dismiss)
    }

    fun screenStart() {
        // Each call starts a new shorten and QR chain.
        generateQrCode()
    }

    fun vipSuccessPositiveClick() {
        // Same dismiss event as the next-time click.
        handleSceneEventChange(SceneEvent.Dismiss)
    }
}
