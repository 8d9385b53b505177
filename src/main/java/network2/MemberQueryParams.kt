/*
 * Supplies chocomember_id once, at construction. With a null memberId the list stays empty and no
 * pair is passed on.
 */
package network2

import network.interceptor.BodyPropertiesInterceptor
import provider.ProfileSelector

class MemberQueryParams(userInfoProvider: ProfileSelector) : BodyPropertiesInterceptor(
    object : ArrayList<Pair<String, String>>() {
        init {
            userInfoProvider.memberId()?.let {
                add(Pair("chocomember_id", it))
            }
        }
    }
)
