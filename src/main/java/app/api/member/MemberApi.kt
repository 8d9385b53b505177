package app.api.member

import io.reactivex.rxjava3.core.Single
import retrofit2.http.POST

/**
 * The member server's session call that LogoutImpl makes through RetrofitApiSource: it ends the
 * signed-in session; the answer's content is not read.
 */
interface MemberApi {

    @POST("/v1/logout")
    fun load(): Single<Any>
}
