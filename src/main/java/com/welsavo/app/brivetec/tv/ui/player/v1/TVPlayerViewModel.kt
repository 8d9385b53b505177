/*
 * Publishes media data to observers: processPlayerFow passes it to runPlayer, which wraps it in a
 * successful Result and posts it on playerDataResult.
 */
package com.welsavo.app.brivetec.tv.ui.player.v1

import androidx.lifecycle.MutableLiveData

import app.serial.SerializableMarker

import com.welsavo.app.brivetec.tv.arch.BaseViewModel


@Deprecated("")
class TVPlayerViewModel : BaseViewModel() {

    val playerDataResult = MutableLiveData<Result<SerializableMarker?>>()

    private lateinit var mediaData: SerializableMarker

    fun processPlayerFow(mediaData: SerializableMarker) {
        runPlayer(mediaData)
    }

    private fun runPlayer(mediaData: SerializableMarker) {
        // postValue hands the value to the main thread later, so it can be called from any thread,
        // and only the latest pending value reaches observers.
        playerDataResult.postValue(Result.success(mediaData))
    }
}
