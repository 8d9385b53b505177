package uid2

import io.reactivex.rxjava3.core.Single
import token.UidToken

interface TokenSource {
    /**
     * Implementations may emit an empty token; callers must handle that case.
     */
    fun fetchToken(): Single<UidToken>
}
