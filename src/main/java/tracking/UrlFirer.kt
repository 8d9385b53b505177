package tracking

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * Fires tracking URLs (impression, click, preview beacons): one GET per URL, sent in the
 * background; the answer is read and dropped, and a failed request is not retried. A URL that is
 * not an http(s) URL throws IllegalArgumentException at once, for the caller to log.
 */
class UrlFirer {

    fun fire(url: String) {
        val request = Request.Builder().url(url).get().build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = Unit

            override fun onResponse(call: Call, response: Response) {
                response.close()
            }
        })
    }

    private companion object {
        val client: OkHttpClient by lazy { OkHttpClient() }
    }
}
