/*
 * Maps a Throwable to an ErrorInfo with a numeric code. Network, token, missing-drama and
 * cancellation exceptions get fixed codes. Playback exceptions are recorded to Crashlytics and
 * coded from their error code or type. HTTP errors take their codes from the parsed error body.
 * Anything else is recorded to Crashlytics inside UnrecognizedException and gets 99999.
 */
package error

import android.annotation.SuppressLint
import androidx.media3.exoplayer.ExoPlaybackException
import apierror.ErrorResponse
import com.welsavo.app.brivetec.tv.network.exception.BearerTokenExpiredException
import com.welsavo.app.brivetec.tv.network.exception.BearerTokenInvalidException
import com.welsavo.app.brivetec.tv.network.exception.BearerTokenNotInListException
import com.welsavo.app.brivetec.tv.repo.drama.DramaNotFoundException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import app.network3.OkHttpHelper
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import javax.net.ssl.SSLHandshakeException
import resource.ResourceProvider
import retrofit2.Response as ResponseBody
import retrofit2.HttpException

class ThrowableMapper(
        private val resourceProvider: ResourceProvider
) : ErrorMapper {

    @SuppressLint("UnsafeOptInUsageError")
    override fun map(throwable: Throwable): ErrorInfo {
        // Every branch but HttpException yields a code for the ErrorInfo built at the end;
        // HttpException returns early with its codes taken from the body.
        val code = when (throwable) {
            is ConnectException -> 90000
            is SocketTimeoutException -> 90001
            is SSLHandshakeException -> 90002
            is UnknownHostException -> 90003
            is BearerTokenInvalidException -> 90100
            is BearerTokenExpiredException -> 90101
            is BearerTokenNotInListException -> 90102
            is DramaNotFoundException -> 90007
            is CancellationException -> 91000
            is ExoPlaybackException -> {
                FirebaseCrashlytics.getInstance().recordException(throwable)
                // Playback error codes 6000 to 6008 map one-to-one onto 80000 to 80008; for
                // example, 6003 becomes 80003.
                when (throwable.errorCode) {
                    6000 -> 80000
                    6001 -> 80001
                    6002 -> 80002
                    6003 -> 80003
                    6004 -> 80004
                    6005 -> 80005
                    6006 -> 80006
                    6007 -> 80007
                    6008 -> 80008
                    // Other errors are mapped by the playback exception type
                    else -> when (throwable.type) {
                        // Types 0 to 3 map to 93001 to 93004, and any other type falls to 93000.
                        0 -> 93001
                        1 -> 93002
                        2 -> 93003
                        3 -> 93004
                        else -> 93000
                    }
                }
            }
            is HttpException -> {
                // The response is optional, so errorBody() is read only when a response exists.
                var response: ResponseBody<*>? = null
                throwable.response()?.let {
                    response = it
                }
                // An empty or unparsable body gives code 90004 or 90005 from parseErrorBody, not a
                // code derived from the exception itself.
                val errorResponse = parseErrorBody(OkHttpHelper.readResponseBody(response?.errorBody()))
                return ErrorInfo(
                        resourceProvider,
                        throwable = throwable,
                        code = errorResponse.code,
                        statusCode = errorResponse.statusCode,
                        errorMessage = errorResponse.message
                )
            }
            else -> {
                FirebaseCrashlytics.getInstance().recordException(UnrecognizedException(throwable))
                99999
            }
        }
        return ErrorInfo(resourceProvider, throwable = throwable, code = code)
    }

    private fun parseErrorBody(data: String?): ErrorResponse {
        // Null or empty body text gives code 90004.
        if (data.isNullOrEmpty()) return ErrorResponse(90004)
        val errorResponse = try {
            // Invalid JSON, or text that Gson reads as null, gives 90005; the detail check below
            // still runs on whatever is parsed.
            Gson().fromJson(data, ErrorResponse::class.java) ?: ErrorResponse(90005)
        } catch (e: JsonSyntaxException) {
            ErrorResponse(90005)
        }

        // The first detail entry, if present, takes precedence
        val firstDetail = errorResponse.details?.getOrNull(0)
        // When details has an entry, the result is rebuilt from only that entry's code and
        // message, so the other top-level fields are replaced.
        return if (firstDetail != null) {
            ErrorResponse(firstDetail.code, message = firstDetail.message)
        } else {
            errorResponse
        }
    }

    private class UnrecognizedException(throwable: Throwable) : RuntimeException(throwable)
}
