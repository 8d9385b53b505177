/*
 * Talks to the favourites endpoints through a Retrofit service built once per instance, and adapts
 * the answers to the DramaApi contract. Check, add and delete use one path keyed by drama id and
 * differ only by HTTP verb, while the list is paged by a start index. Each call is a cold Single
 * that subscribes on the io scheduler, and server or network failures arrive as its error.
 */
package app.drama

import network.serverUrl
import app.favorites.model.ApiFavorite
import app.favorites.model.CheckFavoriteEnvelope
import com.welsavo.app.brivetec.network.http.gson.GsonProvider
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.OkHttpClient
import paging.PageResult
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

class DramaApiImpl(okHttpClient: OkHttpClient) : DramaApi {

    /**
     * Uses the Gson from GsonProvider rather than a plain one, so the envelope and PageResult
     * parse with that provider's settings.
     */
    private val api: FavoriteService = Retrofit.Builder()
        .baseUrl(serverUrl("https://api.streaming.example"))
        .client(okHttpClient)
        .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .addConverterFactory(GsonConverterFactory.create(GsonProvider.createGson()))
        .build()
        .create(FavoriteService::class.java)

    /**
     * Unwraps the envelope to its isFavoriteDrama flag.
     */
    override fun isFavorite(dramaId: String): Single<Boolean> =
        api.checkFavorite(dramaId).map { it.isFavoriteDrama }

    /**
     * The PUT has no answer body, so the Completable becomes true on success; a failure stays an
     * error and never turns into false.
     */
    override fun addFavorite(dramaId: String): Single<Boolean> =
        api.addFavorite(dramaId).toSingleDefault(true)

    override fun deleteFavorite(dramaId: String): Single<Boolean> =
        api.deleteFavorite(dramaId).toSingleDefault(true)

    override fun fetchDramas(start: Int): Single<PageResult<ApiFavorite>> =
        api.fetchFavorites(start)

    private interface FavoriteService {

        // GET, PUT and DELETE share this path, and Retrofit encodes the drama id into it.
        @GET("/user/favorites/{dramaId}")
        fun checkFavorite(@Path("dramaId") dramaId: String): Single<CheckFavoriteEnvelope>

        @PUT("/user/favorites/{dramaId}")
        fun addFavorite(@Path("dramaId") dramaId: String): Completable

        @DELETE("/user/favorites/{dramaId}")
        fun deleteFavorite(@Path("dramaId") dramaId: String): Completable

        @GET("/user/favorites")
        fun fetchFavorites(@Query("start") start: Int): Single<PageResult<ApiFavorite>>
    }
}
