package instream

import android.util.Log
import envelope.Envelope
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException

/**
 * POSTs each envelope, serialized by the mapper, to one endpoint. The call runs on OkHttp's own
 * threads; a failed send is logged and dropped, never retried.
 */
class EventTransmitter(
    private val serializer: EventSerializer,
    private val client: OkHttpClient,
    private val endpoint: String,
    contentType: String
) {
    private val mediaType = contentType.toMediaType()

    fun send(envelope: Envelope<*>) {
        val request = Request.Builder()
            .url(endpoint)
            .post(serializer.serialize(envelope).toRequestBody(mediaType))
            .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.w(TAG, "in-stream event ${envelope.eventName} not sent", e)
            }

            override fun onResponse(call: Call, response: Response) {
                response.close()
            }
        })
    }

    private companion object {
        const val TAG = "EventTransmitter"
    }
}
