package app.redeem

import Ah.g_2
import Nf.p_2
import api.ApiResponse
import app.redeem2.ApiBodyRedeemCode
import app.subscription.ApiRedeemCodeResult
import device.PlatformType
import eh.z_2
import remote.RedeemCodeApi

class RedeemCodeServiceImpl(
  okHttpClient: z_2
) : RedeemCodeService {
  /**
   * Built once per instance on the injected client, so every request shares that client's
   * configuration.
   */
  private val api =
    zh.z_2.b_2()
      .d("https://api.streaming.example")
      .g(okHttpClient)
      .a(g_2.d(ig.a_2.c()))
      .b(Bh.a_2.f())
      .e()
      .b(RedeemCodeApi::class.java)

  /**
   * Both requests send the same body: the code plus platform.value.
   */
  override fun fetchCouple(
    code: String,
    platform: PlatformType
  ): p_2<ApiRedeemCodeResult> = api.requestCouple(ApiBodyRedeemCode(code, platform.value))

  override fun fetchPlayback(
    code: String,
    platform: PlatformType,
  ): p_2<ApiResponse> = api.requestPlayback(ApiBodyRedeemCode(code, platform.value))
}
