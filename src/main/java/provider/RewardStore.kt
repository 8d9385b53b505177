package provider

/**
 * Web addresses of the service, from string resources.
 */
interface RewardStore {

    fun getUrl(resId: Int): String

    /** The address with the given values put into the resource's format. */
    fun getLineTvUrl(resId: Int, vararg args: Any): String
}
