package provider

/**
 * The device's advertising id.
 */
interface AdIdProvider {
    val adId: String
}
