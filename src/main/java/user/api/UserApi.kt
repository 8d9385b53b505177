package user.api

import y6.User

interface UserApi {
    /**
     * Fetches the User from the /user/user path with no parameters.
     */
    @Ch.p_2("/user/user")
    fun fetchUser(): Nf.p_2<User>
}
