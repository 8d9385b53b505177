package network

/**
 * Every URL of the app's own servers passes through here. With the system property
 * "brivetec.server" set (runs and tests set it to the stand-in server on this machine), the URL's
 * scheme and host are replaced by that value; otherwise the fixed URL stays.
 */
fun serverUrl(url: String): String =
    System.getProperty("brivetec.server")?.let { url.replaceFirst(Regex("^https?://[^/]+"), it.trimEnd('/')) } ?: url
