package provider

/**
 * The signed-in member, if any.
 */
interface ProfileSelector {

    fun memberId(): String?
}
