/*
 * Holds the full UI state of a TV player screen: menu flags and choices for speed, resolution and
 * subtitles, controller and episode-list visibility, the current and next playback info, ad,
 * snackbar, auth and pending-episode data. It serves both as a PlayerStateSurface and as a
 * Parcelable. Parcelling round-trips through writeToParcel and CREATOR, which must handle fields
 * in the same order. The getters below derive values from dramaInfo and playbackInfo each time
 * they are read, without storing anything.
 */
package com.welsavo.app.brivetec.tv.ui.player.v3.redux

import android.os.Parcel
import android.os.Parcelable
import com.welsavo.app.brivetec.tv.player.redux.PlayerState
import com.welsavo.app.brivetec.tv.ui.player.v3.entity.PendingSelectEpisodeParams
import com.welsavo.app.brivetec.tv.ui.player.v3.entity.ResolutionParams
import com.welsavo.app.brivetec.tv.ui.player.v3.entity.SpeedParams
import com.welsavo.app.brivetec.tv.ui.player.v3.entity.SubtitleSettings
import api.model.DramaInfo
import app.playback.model.Chapter
import app.playback.model.PlaybackInfo
import app.database.model.ContentRecord
import app.playback7.SpeedPresets
import app.store.PlayerStateSurface

/**
 * As a data class, equals and hashCode include the var fields playerState, isGradeNeedShow and
 * needCheckChildLock, so
 * mutating either changes the equality of an existing instance.
 */
data class PlayerOfficialState(
    var playerState: PlayerState? = null,
    val isSpeedEnable: Boolean = true,

    /* 播放選單 */
    val speedList: List<SpeedParams> = SpeedPresets.getSpeedOptions(),
    val currentSpeedParams: SpeedParams = SpeedParams.Normal,
    val isSpeedListShow: Boolean = false,
    val isResolutionEnable: Boolean = false,
    val resolutionList: List<ResolutionParams> = listOf(),
    val currentResolutionParams: ResolutionParams = ResolutionParams.Auto,
    val isResolutionListShow: Boolean = false,
    val isSubtitleSettingsEnable: Boolean = false,
    val isSubtitleSettingsMainListShow: Boolean = false,
    val subtitleBackground: SubtitleSettings.Background = SubtitleSettings.Background.Enabled,
    val subtitleLanguageConfig: SubtitleSettings.SubtitleLanguageConfig? = null,
    val subtitleSize: SubtitleSettings.Size = SubtitleSettings.Size.Medium,

    val isPlayWhenReady: Boolean = true,
    val isUserIntentToPlay: Boolean = true,
    val isSeeking: Boolean = false,

    /**
     * Player trigger ready UI show
     */
    val isControllerEnable: Boolean = false,
    val isSeekable: Boolean = false,

    /* 控制條 */
    val isControllerShow: Boolean = false,
    val isEpisodeListEnable: Boolean = false,
    val isEpisodeListShow: Boolean = false,

    val dramaInfo: DramaInfo? = null,
    val playbackInfo: PlaybackInfo? = null,
    val nextPlaybackInfo: PlaybackInfo? = null,
    val watchRecords: List<ContentRecord> = listOf(),
    val endPositionMillis: Long? = null,
    val durationInMillis: Long? = null,
    val isPlaybackAuthMaxCapabilityReached: Boolean = false,
    val isPlaybackAuthUiShow: Boolean = false,

    /**
     * Snackbar.
     */
    val isSnackbarEnable: Boolean = false,
    val isSnackbarPrepared: Boolean = false,

    /**
     * Episode state
     */
    val episodeHasAd: Boolean = false,

    /**
     * True while an ad of the current break plays.
     */
    val isAdPlaying: Boolean = false,

    var isGradeNeedShow: Boolean = true,

    var needCheckChildLock: Boolean = true,

    /**
     * Pending episode
     */
    val pendingSelectEpisodeParams: PendingSelectEpisodeParams? = null,

    /**
     * BTS
     */
    val btsPlaylist: List<String> = listOf(),

    ) : PlayerStateSurface, Parcelable {

    // Read-only alias that returns dramaInfo itself, so it follows whatever dramaInfo a given copy
    // holds.
    val drama: DramaInfo? get() = dramaInfo

    /**
     * Where the current episode's closing credits start, in milliseconds; null without a postlude.
     */
    val postludeStart: Long?
        get() = playbackInfo?.chapters?.firstOrNull { it.type == Chapter.ChapterType.POSTLUDE }?.start


    // Zero means the parcel carries no special objects such as file descriptors.
    override fun describeContents(): Int = 0

    // Only the player state and the speed flag are parcelled; the rest falls back to defaults.
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        // A leading 1 or 0 marks whether a PlayerState follows, and createFromParcel reads this
        // marker first to decide whether to call PlayerState.CREATOR.
        if (playerState != null) {
            writeInt(1)
            // PlayerState writes its own fields inline, right after the marker and before the
            // speed flag.
            playerState!!.writeToParcel(dest, flags)
        } else {
            writeInt(0)
        }
        // Written last, so it must be read after any PlayerState bytes; for example, a null
        // playerState with speed enabled yields the ints 0 then 1.
        writeInt(if(isSpeedEnable) 1 else 0)
    }

    // The name CREATOR is the one the Android Parcelable mechanism looks up to rebuild instances.
    companion object CREATOR : Parcelable.Creator<PlayerOfficialState> {

        override fun createFromParcel(parcel: Parcel): PlayerOfficialState = with(parcel) {
            // Every field other than the two read here starts from its constructor default.
            PlayerOfficialState(
                playerState = if (readInt() == 0) {
                    null
                } else {
                    // This must consume exactly the bytes that PlayerState.writeToParcel wrote, so
                    // that the next readInt lands on the speed flag.
                    PlayerState.CREATOR.createFromParcel(parcel)
                },
                isSpeedEnable = readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<PlayerOfficialState?> {
            // Returns an array of the requested size with every slot null.
            return arrayOfNulls(size)
        }
    }

}
