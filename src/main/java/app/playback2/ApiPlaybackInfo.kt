/*
 * Wraps an optional couple envelope for Gson and serialization. Equality and hashing delegate to
 * that envelope, so a null couple hashes to 0.
 */
package app.playback2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ApiPlaybackInfo(
  @SerializedName("couple") private val couple: ApiCoupleEnvelope? = null
) : Serializable {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ApiPlaybackInfo) return false
    if (couple != other.couple) return false
    return true
  }

  override fun hashCode(): Int {
    return couple?.hashCode() ?: 0
  }

  override fun toString(): String {
    return "ApiPlaybackInfo(coupleEnvelope=$couple)"
  }
}
