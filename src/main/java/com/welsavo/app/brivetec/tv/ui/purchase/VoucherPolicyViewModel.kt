/*
 * Publishes the URL text given at construction as the QR code content; it is set once in init, so
 * observers receive it on subscribing.
 */
package com.welsavo.app.brivetec.tv.ui.purchase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.welsavo.app.brivetec.tv.arch.BaseViewModel

class VoucherPolicyViewModel(private val urlText: String) : BaseViewModel() {

    private val internalQrCodeText = MutableLiveData<String>()
    val qrCodeText: LiveData<String> = internalQrCodeText

    init {
        internalQrCodeText.value = urlText
    }
}
