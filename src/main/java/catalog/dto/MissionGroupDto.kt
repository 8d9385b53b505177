package catalog.dto

import com.google.gson.annotations.SerializedName

/**
 * One schedule of a FAST channel: its programs in playing order, from startedAt (epoch
 * milliseconds), and the live program it carries, if any.
 */
data class MissionGroupDto(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("startedAt") val startedAt: Long = 0,
    @SerializedName("programs") val programs: List<MissionItemDto>? = null,
    @SerializedName("liveProgram") val liveProgram: DramaDto? = null,
)
