/*
 * Holds the screen state of the fast-channel player: flags that decide which overlays show, the
 * current channel and programs, and a few mutable fields. Alias getters expose some flags under
 * other names. The pending-action flag can only change through its mark and clear methods.
 * Parceling keeps no field values, so a state read back from a parcel always has its defaults.
 */
package com.welsavo.app.brivetec.tv.ui.player.fast.redux

import android.os.Parcel
import android.os.Parcelable
import app.home.model.Fast
import app.home.model.FastInfo
import app.home.model.FastLiveProgram
import app.home.model.FastProgram
import app.store.PlayerStateSurface
import com.welsavo.app.brivetec.tv.player.redux.PlayerState

/**
 * A fresh state starts with loading and grade shown and every other flag false; the var fields can
 * be reassigned without making a copy.
 */
data class PlayerFastState(
    val isInitialized: Boolean = false,
    val adIsShow: Boolean = false,
    val isControllerEnable: Boolean = false,
    val isControllerLocked: Boolean = false,
    val isChangeChannelEnable: Boolean = false,
    val isControllerShow: Boolean = false,
    val isCoverShow: Boolean = false,
    val isEpisodeShow: Boolean = false,
    val isErrorShow: Boolean = false,
    val isHintShow: Boolean = false,
    val isLoadingShow: Boolean = true,
    val isGradeNeedShow: Boolean = true,
    val isControlHintShowed: Boolean = false,
    val isHintHideWithController: Boolean = false,
    val isSubtitleEmphasisEnable: Boolean = false,
    val hasSignal: Boolean = false,

    val fastId: Int? = null,
    val fastTitle: String? = null,
    val currentChannelIndex: Int? = null,
    var changeChannelIndex: Int? = null,

    val currentProgram: FastProgram? = null,
    val currentLiveProgram: FastLiveProgram? = null,
    val nextProgram: FastProgram? = null,

    var playerState: PlayerState? = null,

    var isFirstCreate: Boolean = true,
    var actionValue: String? = null
) : PlayerStateSurface, Parcelable {

    /**
     * Because it is declared in the body rather than the constructor, this flag, like programs and
     * channelChange, is left out of equals, hashCode, toString and copy, so a copy resets it to
     * false.
     */
    var pendingAction = false
        private set

    fun markPendingAction() {
        pendingAction = true
    }

    fun clearPendingAction() {
        pendingAction = false
    }

    /** The names the key controller and the event reducer read these flags under. */
    val isPendingAction: Boolean get() = pendingAction
    val isAdShow: Boolean get() = adIsShow
    val isAutoHideDisabled: Boolean get() = isControllerLocked

    /** The program now on air, which the key controller calls the episode. */
    val episode: FastProgram? get() = currentProgram

    var programs: List<Fast>? = null

    var channelChange: FastInfo? = null

    /**
     * True only when a current program exists and reports itself restricted; with no program it
     * returns false.
     */
    fun isCurrentProgramOn(): Boolean = currentProgram?.isRestricted() ?: false

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only a marker is written; the state is restored with its defaults
        dest.writeInt(1)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PlayerFastState> {
        override fun createFromParcel(parcel: Parcel): PlayerFastState {
            // Consumes the marker int written by writeToParcel, so the parcel's read position
            // stays in step with what was written.
            parcel.readInt()
            return PlayerFastState()
        }

        override fun newArray(size: Int): Array<PlayerFastState?> {
            return arrayOfNulls(size)
        }
    }
}
