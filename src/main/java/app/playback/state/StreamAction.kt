/*
 * Defines the closed set of actions the playback stream state handles: one request to load drama
 * info, plus result and failure actions for drama info, playback info, thumbnails, user packages
 * and watch records.
 */
package app.playback.state

import api.model.DramaInfo
import app.database.model.ContentRecord
import app.model2.Package
import app.playback.model.PlaybackInfo
import app.store.ReduxAction

/**
 * Being sealed, every subclass is declared here, so a when over a StreamAction can be exhaustive
 * without an else branch.
 */
internal sealed class StreamAction: ReduxAction() {
    data class FetchDramaInfo(val dramaId: String, val episodeId: Int): StreamAction()

    /**
     * The link is nullable, so a completed fetch may still carry no thumbnails link.
     */
    data class FetchedThumbnailsLink(val thumbnailsLink: String?): StreamAction()
    data class FetchedPlaybackInfo(
        val playbackInfo: PlaybackInfo,
        val episodeEndPositionMillis: Long?
    ): StreamAction()

    data class FetchedUserPackages(val userPackages: List<Package>): StreamAction()

    /**
     * Failure actions are data objects with no payload, so they compare equal and print by name.
     */
    data object FetchNextPlaybackInfoFailed: StreamAction()

    data class FetchedNextPlaybackInfo(val playbackInfo: PlaybackInfo): StreamAction()

    data object FetchPlaybackInfoFailed: StreamAction()

    data object FetchWatchRecordsFailed: StreamAction()

    data class FetchedWatchRecords(val watchRecords: List<ContentRecord>): StreamAction()

    /**
     * Repeats the dramaId and episodeId fields of FetchDramaInfo next to the loaded DramaInfo.
     */
    data class FetchedDramaInfo(
        val dramaId: String,
        val episodeId: Int,
        val dramaInfo: DramaInfo
    ): StreamAction()

    data class SetBtsPlaylist(val btsIds: List<String>): StreamAction()
}
