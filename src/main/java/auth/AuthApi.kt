package auth

import Ch.i_2
import Ch.o_2
import Nf.p_2
import credential.CredentialModel

interface AuthApi {

    /**
     * Callers pass the complete token string bound to "Authorization"; nothing here alters it.
     */
    @o_2("/auth/token/refresh")
    fun refreshToken(@i_2("Authorization") token: String): p_2<CredentialModel>
}
