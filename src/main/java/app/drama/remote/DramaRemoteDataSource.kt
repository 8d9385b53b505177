package app.drama.remote

import Nf.p_2
import app.common.Crypto
import app.common.Logger
import app.network.ApiResponse
import app.playback.PlaybackApi
import app.playback2.ApiPlayback
import com.google.gson.Gson

class DramaRemoteDataSource(okHttpClient: eh.z_2) : DramaDataSource {
	private val tag = DramaRemoteDataSource::class.java.simpleName
	private val api = zh.z_2.b_2()
		.d("https://static.example")
		.g(okHttpClient)
		.a(Ah.g_2.d(ig.a_2.c()))
		.b(Bh.a_2.f())
		.e()
		.b(PlaybackApi::class.java)

	override fun fetchDrama(dramaId: String, episodeId: Int): p_2<ApiPlayback> {
		return api.fetchPlayback(dramaId, episodeId).s { output ->
			val encrypted = output.a()?.x() ?: ""
			// The body is decrypted first, because only the plain text parses as an ApiResponse.
			val decrypted = Crypto.decrypt(encrypted, Crypto.Options.Default())
			Logger.debug(tag, "Playback decrypt, episodeId: $episodeId, result: $decrypted")
			// Parsing needs the full generic type, since a plain class literal would lose
			// ApiPlayback to erasure.
			val response: ApiResponse<ApiPlayback> = Gson().fromJson(decrypted, DramaTypeToken().d())
			// Only the data field is passed on, and the envelope is dropped.
			response.data
		}
	}

	private class DramaTypeToken : cf.a_2<ApiResponse<ApiPlayback>>()

}
