/*
 * Turns a PlayableData into one of three playable kinds, chosen by its playableType: a drama
 * episode request built by the factory, a BtsItem, or a UrlMediaSource. Any other type is logged
 * and gives null. toPlayableData goes the other way, wrapping each of those three kinds with the
 * matching PlayableData constructor. PlaylistPlayer uses transform with its own shared
 * PlaylistCallback and treats a null result as the end of playback.
 */
package app.player.playable

import app.bts.BtsItem
import app.drama.player.EpisodeInfoListener
import app.player.source.DramaMediaSource
import app.player.source.SourceCallback
import app.player.source.UrlMediaSource
import com.welsavo.app.brivetec.tv.player.entity.PlayableData
import callback.PlaylistCallback
import player.EpisodeRequestFactory
import logging.Logger
import playable.PlayableType
import media.Playable

/**
 * transmitter which transforms a [PlayableData] to a [Playable] object to be used in a playlist.
 */
class PlayableTransmitterImpl(
    private val dramaPlayableCreator: EpisodeRequestFactory,
    private val episodeInfoListener: EpisodeInfoListener? = null,
    private val sourceCallback: SourceCallback? = null
) : PlayableTransmitter {
    override fun transform(playableData: PlayableData, callback: PlaylistCallback?): Playable? {
        return when (playableData.playableType) {
            PlayableType.DRAMA -> {
                // A null episodeId gives index 0. A non-numeric one makes toInt throw
                // NumberFormatException, which is not caught here and propagates to the caller.
                val episodeNumber = playableData.episodeId?.toInt() ?: 0
                dramaPlayableCreator.createDownloadRequest(
                    dramaId = playableData.dramaId.orEmpty(),
                    episodeIndex = episodeNumber,
                    dramaName = playableData.dramaName.orEmpty(),
                    episodeName = playableData.episodeName.orEmpty(),
                    episodeId = playableData.mediaPositionMs
                ).apply {
                    // The caller's callback, possibly null, is handed on as is. PlaylistPlayer
                    // passes its shared holder, so later name and episode updates reach this
                    // request.
                    setUrlResolver(callback)
                    // The episode listener is attached only when this transmitter was built with
                    // one.
                    episodeInfoListener?.run { setListener(this) }
                }
            }

            PlayableType.BTS -> {
                // A BTS item reuses the episodeId field as its btsId.
                BtsItem(
                    dramaId = playableData.dramaId.orEmpty(),
                    btsId = playableData.episodeId.orEmpty(),
                    btsTitle = playableData.mediaTitle.orEmpty(),
                    uri = playableData.mediaUri.orEmpty()
                )
            }

            PlayableType.HTTP -> {
                UrlMediaSource(
                    playableData.mediaUri.orEmpty(),
                    playableData.mediaTitle.orEmpty()
                ).apply {
                    // A release listener is attached only when a sourceCallback was supplied.
                    sourceCallback?.run { setReleaseListener(this) }
                }
            }

            PlayableType.UNSUPPORTED_URI -> {
                Logger.appLogger.error(
                    "PlayableTransmitterImpl",
                    "Unsupported media uri scheme. Now support http or https only. \n" +
                        "EXTRA_MEDIA_URI: ${playableData.mediaUri}"
                )
                // Returning null here leads PlaylistPlayer.playPlayable to log the failure and
                // call its onEnd callback.
                null
            }

            else -> {
                Logger.appLogger.error("PlayableTransmitterImpl", "Unsupported media type.")
                null
            }
        }
    }

    override fun toPlayableData(playable: Playable): PlayableData? {
        // Types are tested in this order, so a Playable matching more than one branch is wrapped
        // as the earliest one.
        return when (playable) {
            is DramaMediaSource -> {
                PlayableData(playable)
            }

            is BtsItem -> {
                PlayableData(playable)
            }

            is UrlMediaSource -> {
                PlayableData(playable)
            }

            else -> {
                Logger.appLogger.error("PlayableTransmitterImpl", "Unsupported media type.")
                null
            }
        }
    }
}
