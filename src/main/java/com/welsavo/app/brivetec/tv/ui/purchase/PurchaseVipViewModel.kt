/*
 * Drives the VIP purchase screen's events. It renders a store URL as a QR bitmap on an io thread
 * and then moves the scene to Paused. It turns a fetched profile into a success or failure scene
 * event, and it posts a source-name tracking event.
 */
package com.welsavo.app.brivetec.tv.ui.purchase

import io.reactivex.rxjava3.core.Single
import app.account.AccountRepository
import com.welsavo.app.brivetec.tv.R
import com.welsavo.tracker.EventReceiver
import error.ErrorMapper
import app.tracker.event.SourceNameEvent
import app.extensions.addTo
import io.reactivex.rxjava3.schedulers.Schedulers
import logging.Logger
import app.partner.feature.MemberManager
import app.model2.UserProfile
import app.watch.QrCodeUtils
import resource.ResourceProvider
import state.State
import state.Status2

class PurchaseVipViewModel(
    accountRepo: AccountRepository,
    private val resourceProvider: ResourceProvider,
    private val memberManager: MemberManager,
    private val eventReceiver: EventReceiver,
    errorTransformer: ErrorMapper
) : PurchaseViewModel(accountRepo, memberManager, errorTransformer) {

    @Suppress("PrivatePropertyName")
    private val TAG = PurchaseVipViewModel::class.java.simpleName

    /**
     * A VIP profile maps to Cancelled, which the activity shows as the success dialog. Any other
     * profile maps to Idle, the failure dialog.
     */
    override fun profileFetchSuccess(userProfile: UserProfile) {
        when {
            userProfile.isVip -> State.Cancelled
            else -> State.Idle
        }.let { handleSceneEventChange(it) }
    }

    /**
     * Loading is the event the activity handles by finishing itself.
     */
    fun purchaseVipSuccessPositiveClick() {
        handleSceneEventChange(State.Loading)
    }

    fun screenCreate() {
        val url = resourceProvider.getString(R.string.url_choco_store)
        // toInt truncates the dimension's float pixel value, so 160.7 becomes a 160-pixel QR code.
        val size = resourceProvider.getDimension(R.dimen.x80).toInt()
        // There is no observeOn, so both callbacks run on an io thread. The error path only logs,
        // which leaves the bitmap and scene state unchanged.
        Single
            .fromCallable {
                QrCodeUtils.createQrCode(url, size).bitmap()
            }
            .subscribeOn(Schedulers.io())
            .subscribe({
                handleBitmapChange(it)
                handleSceneStateChange(Status2.Paused)
            }, {
                Logger.e(TAG, "生成 QRCode 應該不會出錯？", it)
            }).addTo(disposables)
    }

    fun tracePurchaseVipImpression(sourceName: String) {
        eventReceiver.post(SourceNameEvent(sourceName))
    }
}
