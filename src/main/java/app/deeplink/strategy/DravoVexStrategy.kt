package app.deeplink.strategy

import app.navigation.AppNavigator

/**
 * Opens the FAST channel player on the channel [fastId].
 */
class DravoVexStrategy(
    private val router: AppNavigator,
    private val fastId: Int,
    private val source: String?
) : DeepLinkStrategy {

    override fun execute() {
        router.showPlayerFast(fastId, from = source)
    }

    override fun toString(): String {
        return "DravoVexStrategy(fastId=$fastId, source=$source)"
    }
}
