/*
 * Builds the QR code shown by ChildLockActivity and exposes it as read-only LiveData. On creation
 * it sets a placeholder state, generates the code from two string resources, and posts a
 * SettingPopupEvent. The generated state is assigned through a main-dispatcher coroutine, so it
 * reaches observers after the placeholder.
 */
package com.welsavo.app.brivetec.tv.ui.childLock

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.watch.QrCodeUtils
import app.tracker.event.SettingPopupEvent
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.arch.BaseViewModel
import com.welsavo.tracker.EventReceiver
import resource.ResourceProvider
import app.login.state.QrCodeState as QRCodeWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChildLockViewModel(
    eventReceiver: EventReceiver,
    private val resourceProvider: ResourceProvider,
) : BaseViewModel() {

    private val internalQRCodeWrapper: MutableLiveData<QRCodeWrapper> = MutableLiveData()

    init {
        // The placeholder is set synchronously so observers receive a value as soon as they
        // subscribe.
        internalQRCodeWrapper.value = QRCodeWrapper(true, null, null, false)
        generateQRCode()
        eventReceiver.post(SettingPopupEvent())
    }

    private fun generateQRCode() {
        // The URL takes the form "<deeplink>://<host>/user/child-lock", filled from string
        // resources.
        val qrCodeUrl = buildString {
            append("${resourceProvider.getString(R.string.brivetec_deeplink)}://")
            append("${resourceProvider.getString(R.string.brivetec_host)}/user/child-lock")
        }
        // The size is a dimension resource in pixels, truncated to an integer.
        val bitmap = QrCodeUtils.createQrCode(qrCodeUrl, resourceProvider.getDimension(R.dimen.qrcode_zise).toInt())
        handleQRCodeWrapperChange(QRCodeWrapper(false, null, bitmap.bitmap(), false))
    }

    private fun handleQRCodeWrapperChange(qrCodeWrapper: QRCodeWrapper) {
        // Dispatchers.Main is not immediate, so this assignment runs after init returns and
        // replaces the placeholder on the main thread.
        viewModelScope.launch(Dispatchers.Main) {
            internalQRCodeWrapper.value = qrCodeWrapper
        }
    }

    fun getQRCodeWrapperLiveData(): LiveData<QRCodeWrapper> = internalQRCodeWrapper
}
