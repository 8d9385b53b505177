package app.drama.remote

import Nf.p_2
import app.playback2.ApiPlayback

interface DramaDataSource {
	/**
	 * Loads the playback data for one episode of the given drama.
	 */
	fun fetchDrama(dramaId: String, episodeId: Int): p_2<ApiPlayback>
}
