package uid2

import Nf.p_2
import token.UidToken

interface TokenSource {
    /**
     * Implementations may emit a null token; callers must handle that case.
     */
    fun fetchToken(): p_2<UidToken?>
}
