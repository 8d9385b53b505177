package app.api.body

import com.google.gson.annotations.SerializedName

/** Changes the child lock; a null field is left as it is on the server. */
data class ChildLockBody(
    @SerializedName("pin") val pin: String?,
    @SerializedName("enabled") val enabled: Boolean?,
)
