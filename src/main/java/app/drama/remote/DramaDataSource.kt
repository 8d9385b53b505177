/*
 * Abstracts fetching one episode's playback data for a drama.
 */
package app.drama.remote

import io.reactivex.rxjava3.core.Single
import app.playback2.ApiPlayback

interface DramaDataSource {
	fun fetchDrama(dramaId: String, episodeId: Int): Single<ApiPlayback>
}
