/*
 * Turns a request or response body into a string, decoding with the charset from its content type
 * or else UTF-8. It returns null instead of throwing when there is no body or reading fails.
 */
package app.network3

import android.util.Log
import okhttp3.Request
import okhttp3.ResponseBody
import okio.Buffer
import java.io.IOException
import java.nio.charset.Charset

class OkHttpHelper {

    companion object {

        private val tag = "OkHttpHelper"

        private val utf8: Charset = Charset.forName("UTF-8")

        fun readRequestBody(request: Request): String? {
            try {
                val body = request.body ?: return null
                val buffer = Buffer()
                body.writeTo(buffer)

                val contentType = body.contentType()
                val charset = if (contentType != null) contentType.charset(utf8) else utf8
                return buffer.readString(charset!!)
            } catch (e: Exception) {
                Log.e(tag, "Get request raw body occur exception.", e)
            }
            return null
        }

        fun readResponseBody(responseBody: ResponseBody?): String? {
            if (responseBody == null) {
                return null
            }

            return try {
                val source = responseBody.source()
                // request(Long.MAX_VALUE) buffers the whole body. The clone is read so that the
                // source's own buffer still holds the bytes for whoever consumes the response
                // next.
                source.request(Long.MAX_VALUE)
                val buffer = source.buffer.clone()

                buffer.readString(responseBody.contentType()?.charset(utf8) ?: utf8)
            } catch (e: IOException) {
                Log.e(tag, "Get response body occur exception.", e)

                null
            }
        }

    }

}
