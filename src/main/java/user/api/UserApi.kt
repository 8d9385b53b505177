/*
 * Retrofit interface whose call sends a PUT to /user/user and emits one User.
 */
package user.api

import user.api.User
import retrofit2.http.PUT
import io.reactivex.rxjava3.core.Single

interface UserApi {
    @PUT("/user/user")
    fun fetchUser(): Single<User>
}
