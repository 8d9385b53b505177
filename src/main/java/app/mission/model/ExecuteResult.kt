package app.mission.model

import com.google.gson.annotations.SerializedName

/**
 * The answer to executing a mission; a null result (a failed call) has no status.
 */
class ExecuteResult(
    @SerializedName("result") private val result: Result?,
) {
    fun status(): String? = result?.status

    class Result(
        @SerializedName("status") val status: String? = null,
    )
}
