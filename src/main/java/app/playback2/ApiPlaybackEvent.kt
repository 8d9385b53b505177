/*
 * Holds one timed playback event parsed by Gson: a type string, start and end times as Long, and
 * raw metadata kept as an untyped JsonObject. Equality and hashing cover all four fields, and
 * toString prints the times under the labels startTimeMillis and endTimeMillis, not the property
 * names.
 */
package app.playback2

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject
import java.io.Serializable

class ApiPlaybackEvent(
  @SerializedName("type") val type: String? = null,
  @SerializedName("startTime") val startTime: Long? = null,
  @SerializedName("endTime") val endTime: Long? = null,
  @SerializedName("metadata") private val metadata: JsonObject? = null,
) : Serializable {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ApiPlaybackEvent) return false
    if (type != other.type) return false
    if (startTime != other.startTime) return false
    if (endTime != other.endTime) return false
    // JsonObject equality compares its members, so events with the same metadata content are equal
    // even when they hold different JsonObject instances.
    if (metadata != other.metadata) return false

    return true
  }

  override fun hashCode(): Int {
    var result = type?.hashCode() ?: 0
    result = 31 * result + (startTime?.hashCode() ?: 0)
    result = 31 * result + (endTime?.hashCode() ?: 0)
    result = 31 * result + (metadata?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "ApiPlaybackEvent(type=$type, startTimeMillis=$startTime, endTimeMillis=$endTime, metadata=$metadata)"
  }
}
