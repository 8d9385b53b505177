package provider

/**
 * The signed-in member, if any.
 */
interface ProfileSelector {

    fun memberId(): String?

    fun getMemberId(): String? = memberId()

    /** A member is signed in exactly when there is a member id. */
    fun isLoggedIn(): Boolean = memberId() != null
}
