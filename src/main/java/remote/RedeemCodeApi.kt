package remote

import api.ApiResponse
import app.redeem2.ApiBodyRedeemCode
import app.subscription.ApiRedeemCodeResult
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Redeem codes: redeeming one, then asking how its redemption is going.
 */
interface RedeemCodeApi {

    @POST("/redeem-code")
    fun requestCouple(@Body body: ApiBodyRedeemCode): Single<ApiRedeemCodeResult>

    /**
     * The answer's code is a ResultCode: 9010 once the redemption is done, 9011 while it runs.
     */
    @POST("/redeem-code/status")
    fun requestPlayback(@Body body: ApiBodyRedeemCode): Single<ApiResponse>
}
