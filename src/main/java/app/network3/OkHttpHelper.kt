package app.network3

import android.util.Log
import eh.B_2
import eh.E_2
import sh.e_2
import java.io.IOException
import java.nio.charset.Charset

class OkHttpHelper {

    companion object {

        private val tag = "OkHttpHelper"

        private val utf8: Charset = Charset.forName("UTF-8")

        fun readRequestBody(request: B_2): String? {
            try {
                val body = request.a() ?: return null
                val buffer = e_2()
                body.writeTo(buffer)

                val contentType = body.contentType()
                val charset = if (contentType != null) contentType.c(utf8) else utf8
                return buffer.T0(charset!!)
            } catch (e: Exception) {
                Log.e(tag, "Get request raw body occur exception.", e)
            }
            return null
        }

        fun readResponseBody(responseBody: E_2?): String? {
            if (responseBody == null) {
                return null
            }

            return try {
                val source = responseBody.w()
                source.request(Long.MAX_VALUE)
                val buffer = source.s().clone()

                buffer.T0(utf8)
            } catch (e: IOException) {
                Log.e(tag, "Get response body occur exception.", e)

                null
            }
        }

    }

}
