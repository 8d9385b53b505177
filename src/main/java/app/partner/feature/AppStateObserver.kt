/*
 * Turns process lifecycle callbacks into a foreground flag and a mission refresh. Only pause and
 * resume do any work; the other callbacks are empty.
 */
package app.partner.feature

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import logging.Logger
import mission.drama.MissionRepository

/**
 * Tracks whether the app is in the foreground and exposes it as LiveData.
 * Refreshes missions on resume while a member is logged in.
 */
class AppStateObserver(
    private val missionRepo: MissionRepository,
    private val memberManager: MemberManager
) : DefaultLifecycleObserver {

    /**
     * Holds no value until the first pause or resume, so observers receive nothing before then.
     */
    val foreground: LiveData<Boolean> get() = _foreground
    private val _foreground = MutableLiveData<Boolean>()

    override fun onStart(owner: LifecycleOwner) = Unit

    override fun onStop(owner: LifecycleOwner) = Unit

    override fun onCreate(owner: LifecycleOwner) = Unit

    override fun onDestroy(owner: LifecycleOwner) = Unit

    override fun onPause(owner: LifecycleOwner) {
        Logger.appLogger.i("AppState", "App move to background")
        setForeground(false)
    }

    override fun onResume(owner: LifecycleOwner) {
        Logger.appLogger.i("AppState", "App move to foreground")
        // The refresh is requested before the flag turns true, so observers reacting to foreground
        // find it already started.
        refreshMissionsIfLoggedIn()
        setForeground(true)
    }

    private fun refreshMissionsIfLoggedIn() {
        if (memberManager.isMemberLoggedIn()) {
            missionRepo.refresh()
        }
    }

    private fun setForeground(foreground: Boolean) {
        // LiveData.setValue must run on the main thread, which is where lifecycle callbacks
        // arrive.
        _foreground.value = foreground
    }
}
