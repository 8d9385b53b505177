package provider

/**
 * The device, as sent with requests and events.
 */
interface AdvertisementProvider {

    fun brand(): String

    fun device(): String

    fun model(): String

    fun osName(): String

    fun osVersion(): String
}
