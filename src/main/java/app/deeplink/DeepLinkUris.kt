/*
 * Builds content-scheme deep-link strings for episodes and behind pages and tags web URIs with
 * query parameters. It also tests whether a URL matches one of the recognized deep-link paths, and
 * the paths the builders produce are among those accepted.
 */
package app.deeplink

import android.net.Uri

object DeepLinkUris {

  fun buildEpisodeUri(dramaId: String, episodeId: Int?, referer: String?): String {
    return buildString {
      append("content://com.welsavo.app.brivetec.tv/drama/${dramaId}")
      if (episodeId != null) {
        append("/eps/${episodeId}")
      }
      if (referer != null) {
        append("?referrer_entrance=$referer")
      }
    }
  }

  fun buildBehindUri(dramaId: String, behindId: Int?, referer: String?): String {
    return buildString {
      append("content://com.welsavo.app.brivetec.tv/drama/${dramaId}")
      if (behindId != null) {
        append("/behind/$behindId")
      }
      if (referer != null) {
        append("?referrer_entrance=$referer")
      }
    }
  }

  /**
   * referrer_entrance is always set to "internal" here, and source is added only when given.
   */
  fun buildWebUri(url: String, source: String?): Uri {
    val uri = Uri.parse(url)
    return uri.buildUpon().apply {
      appendQueryParameter("referrer_entrance", "internal")
      if (source != null) {
        appendQueryParameter("source", source)
      }
    }.build()
  }

  fun isDeepLinkUrl(url: String): Boolean {
    val uri = Uri.parse(url)
    val idTokenRegex = "[^/]+"

    // Each id segment is one or more non-slash characters and one trailing slash is allowed, so
    // /drama/d1/ matches but /drama//eps/3 does not.
    val fastIdPattern = Regex("^/fast_channel/($idTokenRegex)/?$")
    val dramaIdPattern = Regex("^/drama/($idTokenRegex)/?$")
    val episodeIdPattern = Regex("^/drama/($idTokenRegex)/eps/($idTokenRegex)/?$")
    val behindIdPattern =
      Regex("^/drama/($idTokenRegex)/behind/($idTokenRegex)/?$")

    // Scheme and host must both match exactly; any other pair returns false without checking the
    // path.
    val hasContentScheme = ("content" == uri.scheme) && ("com.welsavo.app.brivetec.tv" == uri.host)
    val hasWebScheme = ("https" == uri.scheme) && ("www.streaming.example" == uri.host)
    if (hasContentScheme || hasWebScheme) {
      val path = uri.path ?: ""
      return fastIdPattern.matches(path) ||
        dramaIdPattern.matches(path) ||
        episodeIdPattern.matches(path) ||
        behindIdPattern.matches(path)
    }
    return false
  }
}
