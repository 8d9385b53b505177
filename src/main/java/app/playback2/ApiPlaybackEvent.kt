package app.playback2

import Ze.c_2
import com.google.gson.l_2
import java.io.Serializable

class ApiPlaybackEvent(
  @c_2("type") val type: String? = null,
  @c_2("startTime") val startTime: Long? = null,
  @c_2("endTime") val endTime: Long? = null,
  @c_2("metadata") private val metadata: l_2? = null,
) : Serializable {
  /**
   * Every field takes part, including metadata, which is compared through its own equals.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ApiPlaybackEvent) return false
    if (type != other.type) return false
    if (startTime != other.startTime) return false
    if (endTime != other.endTime) return false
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
    // The printed names startTimeMillis and endTimeMillis differ from the property names, so
    // search logs using the printed names.
    return "ApiPlaybackEvent(type=$type, startTimeMillis=$startTime, endTimeMillis=$endTime, metadata=$metadata)"
  }
}
