/*
 * Fetches the user over Retrofit and reduces it to a single visibility flag for
 * ChannelVisibilitySource callers. A Retrofit UserApi is built once per repository instance, using
 * the OkHttpClient supplied by the caller.
 */
package app.linetv2

import network.serverUrl
import user.api.User
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import user.api.UserApi

class ChannelVisibilityRepository(
  okHttpClient: OkHttpClient
) : ChannelVisibilitySource {

  /**
   * The RxJava3 adapter subscribes each call on Schedulers.io, so callers need not add subscribeOn
   * for the network work.
   */
  private val userApi = Retrofit.Builder()
    .baseUrl(serverUrl("https://api.streaming.example"))
    .client(okHttpClient)
    .addCallAdapterFactory(
      RxJava3CallAdapterFactory.createWithScheduler(
        Schedulers.io()
      )
    )
    .addConverterFactory(GsonConverterFactory.create())
    .build()
    .create(UserApi::class.java)

  /**
   * Each subscription triggers a new fetchUser request; a network or parsing error reaches the
   * subscriber as onError rather than as false.
   */
  override fun observeVisibility(): Single<Boolean> {
    val visibilityMapper: (User) -> Boolean = { defaults ->
      defaults.isVisible
    }
    return userApi.fetchUser().map(visibilityMapper)
  }
}
