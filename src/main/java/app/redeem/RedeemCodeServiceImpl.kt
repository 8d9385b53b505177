/*
 * Implements the redeem-code service with Retrofit. The RedeemCodeApi is built once, at
 * construction, over the given OkHttp client, with Gson converting bodies. Each method wraps the
 * code and platform.value into an ApiBodyRedeemCode and forwards it to the matching api call.
 */
package app.redeem

import network.serverUrl
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import io.reactivex.rxjava3.core.Single
import api.ApiResponse
import app.redeem2.ApiBodyRedeemCode
import app.subscription.ApiRedeemCodeResult
import device.PlatformType
import okhttp3.OkHttpClient
import remote.RedeemCodeApi
import retrofit2.Retrofit
import io.reactivex.rxjava3.schedulers.Schedulers
import retrofit2.converter.gson.GsonConverterFactory

class RedeemCodeServiceImpl(
  okHttpClient: OkHttpClient
) : RedeemCodeService {
  private val api =
    Retrofit.Builder()
      .baseUrl(serverUrl("https://api.streaming.example"))
      .client(okHttpClient)
      .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
      .addConverterFactory(GsonConverterFactory.create())
      .build()
      .create(RedeemCodeApi::class.java)

  override fun fetchCouple(
    code: String,
    platform: PlatformType
  ): Single<ApiRedeemCodeResult> = api.requestCouple(ApiBodyRedeemCode(code, platform.value))

  override fun fetchPlayback(
    code: String,
    platform: PlatformType,
  ): Single<ApiResponse> = api.requestPlayback(ApiBodyRedeemCode(code, platform.value))
}
