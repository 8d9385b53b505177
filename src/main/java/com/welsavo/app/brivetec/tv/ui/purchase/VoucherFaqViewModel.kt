/*
 * Holds the text the FAQ screen encodes as a QR code; it is set once in init and exposed
 * read-only.
 */
package com.welsavo.app.brivetec.tv.ui.purchase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.welsavo.app.brivetec.tv.arch.BaseViewModel

class VoucherFaqViewModel : BaseViewModel() {

    private val internalQrCodeText = MutableLiveData<String>()
    val qrCodeText: LiveData<String> = internalQrCodeText

    init {
        internalQrCodeText.value = "https://help.streaming.example/hc/zh-tw"
    }
}
