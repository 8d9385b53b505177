/*
 * Declares the remote watch-history calls. Each returns a single Rx result: playback status for
 * one item, the episode records of a drama, or the outcome of saving a progress entry.
 */
package app.network.service

import io.reactivex.rxjava3.core.Single
import paging.PageResult
import content.ContentMeta

interface RemoteDataSource {

    fun fetchPlaybackStatus(
        userId: String,
        magId: Int,
        epNum: Int?
    ): Single<PageResult<ContentMeta>>

    fun fetchEpisodes(dramaId: String, userId: String): Single<List<ContentMeta>>

    fun saveWatchProgress(
        userId: String,
        dramaId: String,
        episodeId: Int,
        episodeNumber: Int,
        playDuration: Double,
        rightTime: Double
    ): Single<Boolean>

}
