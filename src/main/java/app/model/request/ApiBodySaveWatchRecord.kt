/*
 * Request body for saveWatchHistory: Gson writes each private field under its SerializedName key,
 * for example userId as chocomemberId.
 */
package app.model.request

import com.google.gson.annotations.SerializedName

data class ApiBodySaveWatchRecord(

    @SerializedName("chocomemberId")
    private val userId: String,

    @SerializedName("dramaId")
    private val dramaId: String,

    @SerializedName("partNum")
    private val part: Int,

    @SerializedName("epsNum")
    private val episodeId: Int,

    @SerializedName("offset")
    private val position: Double,

    @SerializedName("duration")
    private val duration: Double,
)
