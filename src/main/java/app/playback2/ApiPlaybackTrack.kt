/*
 * Holds one playback track's width, height, resolution string and private size, all nullable, with
 * value equality, hashing and toString over all four fields.
 */
package app.playback2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ApiPlaybackTrack(
  @SerializedName("width") val width: Int? = null,
  @SerializedName("height") val height: Int? = null,
  @SerializedName("resolution") val resolution: String? = null,
  @SerializedName("size") private val size: Long? = null,
) : Serializable {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ApiPlaybackTrack) return false
    if (width != other.width) return false
    if (height != other.height) return false
    if (resolution != other.resolution) return false
    if (size != other.size) return false

    return true
  }

  override fun hashCode(): Int {
    // With width 1920 and all else null, the result is 1920, then 59520, then 1845120, then
    // 57198720. Larger values wrap around on Int overflow.
    var result = width?.hashCode() ?: 0
    result = 31 * result + (height?.hashCode() ?: 0)
    result = 31 * result + (resolution?.hashCode() ?: 0)
    result = 31 * result + (size?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "ApiPlaybackTrack(width=$width, height=$height, resolution=$resolution, size=$size)"
  }
}
