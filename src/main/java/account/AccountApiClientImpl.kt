package account

import app.account.api.AccountApi
import app.api.body.BindingAccessBody
import app.api.body.CheckUserStatusBody
import app.api.body.ChildLockBody
import app.api.body.ChildLockVerifyBody
import app.api.body.DeviceRegisterBody
import app.credential.CredentialModel
import app.subscription3.ApiTopMsoFastLogin
import app.subscription3.PairResponse
import app.subscription3.ProfileResponse
import app.subscription3.TimeRangeResponse
import com.google.gson.Gson
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import network.serverUrl
import okhttp3.OkHttpClient
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class AccountApiClientImpl(
    apiClient: OkHttpClient,
) : AccountApiClient {

    private val gson = Gson()

    /**
     * Built once per instance, so every call goes through the given client and its interceptors.
     */
    private val api = Retrofit.Builder()
        .baseUrl(serverUrl("https://member.streaming.example"))
        .client(apiClient)
        .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()
        .create(AccountApi::class.java)

    override fun deleteAccount(): Single<Any> = api.deleteAccount()

    override fun fetchChildLock(): Single<PairResponse> = api.fetchChildLock()

    /**
     * Without an access token the header goes out empty, and AuthorizationInterceptor puts the
     * stored one in.
     */
    override fun fetchProfile(accessToken: String?): Single<ProfileResponse> =
        api.fetchProfile(accessToken?.let { "Bearer $it" } ?: "")

    override fun registerDevice(
        accessToken: String,
        refreshToken: String,
        macAddress: String,
        facId: String,
        packageName: String,
        signature: String,
        appId: String,
    ): Single<ApiTopMsoFastLogin> = api.fastLogin(
        DeviceRegisterBody(accessToken, refreshToken, macAddress, facId, packageName, signature, appId)
    )

    override fun bindNonVipAccount(accessToken: String, appId: String): Single<Any> =
        api.bindNonVipAccount(BindingAccessBody(accessToken, appId))

    override fun verifyPin(pin: String): Single<Response<Void>> = api.verifyChildLock(ChildLockVerifyBody(pin))

    override fun updateChildLock(pin: String?, enabled: Boolean?): Single<PairResponse> =
        api.updateChildLock(ChildLockBody(pin, enabled))

    /**
     * A reply without data fails the Single, like a failed request.
     */
    override fun deviceLogin(): Single<TimeRangeResponse> =
        api.deviceLogin().map { requireNotNull(it.data) { "device login without data" } }

    /**
     * Until the user has signed in with the code the server answers with an error status; that
     * fails the Single, and the caller asks again later.
     */
    override fun requestDeviceCode(userCode: String, token: String): Single<CredentialModel> =
        api.queryDeviceStatus(CheckUserStatusBody(userCode, token)).map { response ->
            val body = response.body()
            if (!response.isSuccessful || body == null) throw HttpException(response)
            gson.fromJson(body.charStream(), CredentialModel::class.java)
        }
}
