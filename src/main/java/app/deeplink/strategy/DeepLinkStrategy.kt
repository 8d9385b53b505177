package app.deeplink.strategy

/**
 * Where a deep link leads: DeepLinkProcessor picks one from the intent's action and runs it once.
 */
interface DeepLinkStrategy {
    fun execute()
}
