package app.api.body

import com.google.gson.annotations.SerializedName

/** The pin the user typed, checked against the child lock's. */
data class ChildLockVerifyBody(
    @SerializedName("pin") val pin: String,
)
