/*
 * Builds DramaMediaSource instances for an episode, injecting the user agent, the drama API client
 * and the license API client into each. Both factory methods construct the same class, imported
 * under two names, with identical arguments. The user agent is read from the gateway on every
 * call, not cached.
 */
package player

import payment.PaymentGateway
import app.player.source.DramaMediaSource as EpisodeMediaSourceProvider
import app.player.source.DramaMediaSource
import license.LicenseApi
import dramaclient.DramaApiClient

class EpisodeRequestFactory(
    private val userAgentProvider: PaymentGateway,
    private val dramaApiClient: DramaApiClient,
    private val drmApiClient: LicenseApi,
) {
    /**
     * The display title joins both names with a spaced dash, e.g. Drama and Ep 1 give Drama - Ep
     * 1; with the default empty names it is only the dash and spaces.
     */
    fun createPlaybackRequest(
        dramaId: String,
        episodeIndex: Int,
        dramaName: String = "",
        episodeName: String = "",
        episodeId: Long = 0,
    ): DramaMediaSource =
        DramaMediaSource(
            dramaId,
            dramaName,
            episodeIndex,
            episodeName,
            episodeId,
            "$dramaName - $episodeName",
            userAgentProvider.userAgent,
            dramaApiClient,
            drmApiClient,
        )

    /**
     * Same construction as createPlaybackRequest, since EpisodeMediaSourceProvider is an alias of
     * DramaMediaSource.
     */
    fun createDownloadRequest(
        dramaId: String,
        episodeIndex: Int,
        dramaName: String = "",
        episodeName: String = "",
        episodeId: Long = 0,
    ): EpisodeMediaSourceProvider =
        EpisodeMediaSourceProvider(
            dramaId,
            dramaName,
            episodeIndex,
            episodeName,
            episodeId,
            "$dramaName - $episodeName",
            userAgentProvider.userAgent,
            dramaApiClient,
            drmApiClient,
        )
}
