/*
 * Fetches an episode's playback payload through Retrofit, AES-decrypts the raw response body and
 * parses it with Gson into the ApiPlayback inside an ApiResponse wrapper.
 */
package app.drama.remote

import network.serverUrl
import io.reactivex.rxjava3.core.Single
import app.util.AesCrypto as Crypto
import logging.Logger
import app.network.ApiResponse
import app.playback.PlaybackApi
import app.playback2.ApiPlayback
import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import io.reactivex.rxjava3.schedulers.Schedulers
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import com.google.gson.reflect.TypeToken

class DramaRemoteDataSource(okHttpClient: OkHttpClient) : DramaDataSource {
	private val tag = DramaRemoteDataSource::class.java.simpleName
	/**
	 * The call adapter subscribes each call on the io scheduler, so subscribers are not blocked.
	 */
	private val api = Retrofit.Builder()
		.baseUrl(serverUrl("https://static.example"))
		.client(okHttpClient)
		.addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
		.addConverterFactory(GsonConverterFactory.create())
		.build()
		.create(PlaybackApi::class.java)

	override fun fetchDrama(dramaId: String, episodeId: Int): Single<ApiPlayback> {
		return api.fetchPlayback(dramaId, episodeId).map { output ->
			val encrypted = output.body()?.string() ?: ""
			val decrypted = Crypto.decrypt(encrypted, Crypto.AesKey.PrimaryAesKey())
			Logger.debug(tag, "Playback decrypt, episodeId: $episodeId, result: $decrypted")
			// The TypeToken subclass keeps the generic ApiResponse<ApiPlayback> type, which a
			// plain class literal would erase.
			val response: ApiResponse<ApiPlayback> = Gson().fromJson(decrypted, DramaTypeToken().type)
			// A response without data throws a NullPointerException inside map, which the Single
			// emits as an error.
			response.data!!
		}
	}

	private class DramaTypeToken : TypeToken<ApiResponse<ApiPlayback>>()

}
