/*
 * Builds display info for the drama landing screen and turns button clicks into one-shot scene
 * events. onScreenCreate publishes the info through infoLiveData, and each click action then
 * always emits Finish through sceneEventLiveData. The mutable backing fields stay private, and
 * only read-only LiveData is exposed.
 */
package com.welsavo.app.brivetec.tv.ui.landing.drama

import com.welsavo.app.brivetec.tv.R
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.config2.PageSource
import app.deeplink.DeepLinkUris
import app.landing2.LandingRepository
import app.navigation.AppNavigator
import app.tracker.event.ButtonTapEvent
import com.welsavo.app.brivetec.tv.ui.landing.LandingViewModel
import com.welsavo.tracker.EventReceiver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.landing.model.LandingInfo
import resource.ResourceProvider
import scene.AdStateEvent
import scene.LandingDisplayInfo

class LandingDramaViewModel(
    private val resourceProvider: ResourceProvider,
    private val router: AppNavigator,
    private val eventReceiver: EventReceiver,
    landingRepo: LandingRepository
) : LandingViewModel(landingRepo) {
    private val internalInfo = MutableLiveData<LandingDisplayInfo>()

    private val internalSceneEvent = MutableLiveData<AdStateEvent>()

    val infoLiveData: LiveData<LandingDisplayInfo>
        get() = internalInfo

    val sceneEventLiveData: LiveData<AdStateEvent>
        get() = internalSceneEvent

    override fun onScreenCreate(data: LandingInfo) {
        handleInfoChange(
            LandingDisplayInfo(
                data.title,
                data.description,
                data.imageUrl,
                resourceProvider.getString(R.string.landing_drama_button_redirect)
            )
        )
    }

    private fun handleInfoChange(info: LandingDisplayInfo) {
        // Dispatchers.Main keeps setValue on the main thread. Because the work runs later,
        // internalInfo can still be null right after onScreenCreate returns.
        viewModelScope.launch(Dispatchers.Main) {
            internalInfo.value = info
        }
    }

    private fun handleSceneEventChange(event: AdStateEvent) {
        viewModelScope.launch(Dispatchers.Main) {
            // Emit the event, then return to idle
            internalSceneEvent.value = event
            // Ending on Idle leaves Idle as the stored value, so an observer that subscribes
            // later, such as a recreated view, does not receive Finish again.
            internalSceneEvent.value = AdStateEvent.Idle
        }
    }

    fun redirectClick() {
        // No tap event is posted while display info is still unset.
        internalInfo.value?.let {
            eventReceiver.post(ButtonTapEvent(it.actionText))
        }
        val targetUrl = landingInfo.imageInfo.url
        // Only deep-link URLs are opened, wrapped as a web URI tagged with the landing page
        // source. Any other URL opens nothing, but the screen still finishes.
        if (DeepLinkUris.isDeepLinkUrl(targetUrl)) {
            router.openUri(
                DeepLinkUris.buildWebUri(
                    targetUrl,
                    PageSource.LANDING_PAGE.sourceName
                )
            )
        }
        handleSceneEventChange(AdStateEvent.Finish)
    }

    fun ignoreClick() {
        // Unlike skipClick, which only emits Finish, this runs ignore() before finishing.
        ignore()
        handleSceneEventChange(AdStateEvent.Finish)
    }

    fun skipClick() {
        handleSceneEventChange(AdStateEvent.Finish)
    }
}
