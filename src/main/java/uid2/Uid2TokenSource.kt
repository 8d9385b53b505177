package uid2

import Nf.p_2
import keyword.KeywordApi
import token.UidToken
import app.uid2.ApiUid2Token

class Uid2TokenSource(private val uid2ApiClient: KeywordApi) : TokenSource {

    /**
     * Null in gives null out; otherwise only token and expiredAt are carried over.
     */
    private fun toUidToken(token: ApiUid2Token?): UidToken? {
        return token?.let { UidToken(it.token, it.expiredAt) }
    }

    override fun fetchToken(): p_2<UidToken?> {
        return uid2ApiClient.fetchKeywords()
            .s { token -> toUidToken(token) }
            // A failed request yields an empty token with an expiry of -1.
            .w { UidToken("", -1) }
    }
}
