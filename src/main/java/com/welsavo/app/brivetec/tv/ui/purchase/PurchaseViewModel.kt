package com.welsavo.app.brivetec.tv.ui.purchase

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.account.AccountRepository
import app.extensions.addTo
import app.model2.UserProfile
import app.partner.feature.MemberManager
import com.welsavo.app.brivetec.tv.arch.BaseViewModel
import error.ErrorMapper
import logging.Logger
import state.State
import state.Status2

/**
 * Base of the screens that send the user elsewhere to buy (a QR code to scan) and then ask whether
 * the purchase went through: "bought" fetches the profile again and the subclass judges it in
 * [profileFetchSuccess]; "next time" closes the screen.
 *
 * Scene state: Stopped while the QR code is made, Paused once it shows, Active while the profile
 * is fetched. Values are posted, since callers may run on background threads.
 */
abstract class PurchaseViewModel(
    private val accountRepo: AccountRepository,
    memberManager: MemberManager,
    private val errorTransformer: ErrorMapper
) : BaseViewModel() {

    private val TAG = PurchaseViewModel::class.java.simpleName

    private val internalBitmap = MutableLiveData<Bitmap>()
    val bitmapLiveData: LiveData<Bitmap>
        get() = internalBitmap

    private val internalSceneState = MutableLiveData<Status2>().apply { value = Status2.Stopped }
    val sceneStateLiveData: LiveData<Status2>
        get() = internalSceneState

    private val internalSceneEvent = MutableLiveData<State>()
    val sceneEventLiveData: LiveData<State>
        get() = internalSceneEvent

    abstract fun profileFetchSuccess(userProfile: UserProfile)

    fun boughtClick() {
        handleSceneStateChange(Status2.Active)
        accountRepo.fetchProfile()
            .subscribe({
                handleSceneStateChange(Status2.Paused)
                profileFetchSuccess(it)
            }, {
                Logger.e(TAG, "Fetch profile after purchase failed.", it)
                handleSceneStateChange(Status2.Paused)
                handleSceneEventChange(State.Error(errorTransformer.map(it)))
            })
            .addTo(disposables)
    }

    fun nextTimeClick() {
        handleSceneEventChange(State.Loading)
    }

    protected fun handleBitmapChange(bitmap: Bitmap) {
        internalBitmap.postValue(bitmap)
    }

    protected fun handleSceneStateChange(state: Status2) {
        internalSceneState.postValue(state)
    }

    protected fun handleSceneEventChange(event: State) {
        internalSceneEvent.postValue(event)
    }
}
