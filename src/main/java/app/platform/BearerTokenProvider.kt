package app.platform

/**
 * The Authorization value for the URL shortener (the token of the app's account at that
 * service). No token stands in the code, so it is a plain named placeholder; the stand-in
 * server takes any.
 */
class BearerTokenProvider {

    fun getBearerToken(): String = "Bearer $SHORTENER_ACCESS_TOKEN"

    companion object {
        /** The app's access token at the URL shortener service. */
        const val SHORTENER_ACCESS_TOKEN = "YOUR_SHORTENER_ACCESS_TOKEN"
    }
}
