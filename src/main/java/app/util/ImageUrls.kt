/*
 * Swaps the size segment in image URLs on one host so callers get the rendition they name. Any
 * other URL passes through unchanged.
 */
package app.util

import app.androidext.isNotBlankText
import java.net.MalformedURLException
import java.net.URL

class ImageUrls {

    companion object {

        private const val TAG = "ChangeImageUrl"

        /**
         * 取代 imageUrl 內指定的 size
         */
        fun replaceSize(imageUrl: String?, type: String): String? {
            if (imageUrl.isNotBlankText()) {
                try {
                    // The URL is parsed only to read its host and path. Malformed input is logged
                    // and falls through to the final return.
                    val url = URL(imageUrl)

                    // 判斷要換的尺寸
                    return when {
                        url.host == "img.media.example" -> when {
                            url.path.contains("/small/") -> imageUrl?.replace("/small/", "/$type/")
                            url.path.contains("/medium/") -> imageUrl?.replace("/medium/", "/$type/")
                            url.path.contains("/large/") -> imageUrl?.replace("/large/", "/$type/")
                            url.path.contains("/originals/") -> imageUrl?.replace("/originals/", "/$type/")
                            else -> imageUrl
                        }

                        else -> imageUrl
                    }
                } catch (e: MalformedURLException) {
                    Logger.info(TAG, "Params originalUrl isn't url.")
                }
            }

            return imageUrl
        }

    }
}
