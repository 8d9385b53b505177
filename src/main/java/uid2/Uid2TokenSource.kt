package uid2

import io.reactivex.rxjava3.core.Single
import keyword.KeywordApi
import token.UidToken
import app.uid2.ApiUid2Token

class Uid2TokenSource(private val uid2ApiClient: KeywordApi) : TokenSource {

    /**
     * Only token and expiredAt are carried over.
     */
    private fun toUidToken(token: ApiUid2Token): UidToken {
        return token.let { UidToken(it.token, it.expiredAt) }
    }

    override fun fetchToken(): Single<UidToken> {
        return uid2ApiClient.fetchKeywords()
            .map { token -> toUidToken(token) }
            // A failed request yields an empty token with an expiry of -1.
            .onErrorReturn { UidToken("", -1) }
    }
}
