/*
 * Holds a Gson-mapped, Serializable playback response: an info block, track and event lists, and a
 * duration in milliseconds as a Double, all nullable and defaulting to null. Equality, hashing and
 * toString cover all four fields, including the private info, so two responses match only when
 * every nested object also matches by its own equals.
 */
package app.playback2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ApiPlayback(
  @SerializedName("info") private val info: ApiPlaybackInfo? = null,
  @SerializedName("tracks") val tracks: List<ApiPlaybackTrack>? = null,
  @SerializedName("events") val events: List<ApiPlaybackEvent>? = null,
  @SerializedName("durationInMs") val durationInMs: Double? = null,
) : Serializable {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ApiPlayback) return false
    if (info != other.info) return false
    if (tracks != other.tracks) return false
    if (events != other.events) return false
    if (durationInMs != other.durationInMs) return false
    return true
  }

  override fun hashCode(): Int {
    // Each nullable field adds 0 when null, so a response with only durationInMs set hashes as
    // that Double's hash.
    var result = info?.hashCode() ?: 0
    result = 31 * result + (tracks?.hashCode() ?: 0)
    result = 31 * result + (events?.hashCode() ?: 0)
    result = 31 * result + (durationInMs?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "ApiPlayback(info=$info, tracks=$tracks, events=$events, durationInMs=$durationInMs)"
  }
}
