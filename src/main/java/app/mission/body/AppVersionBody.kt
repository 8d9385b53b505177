/*
 * Carries major, minor and patch version numbers that Gson serializes under the keys major, minor
 * and patch.
 */
package app.mission.body

import com.google.gson.annotations.SerializedName

/**
 * App version api model.
 *
 * App 版本號 body.
 */
data class AppVersionBody(
    @SerializedName("major") val major: Int,
    @SerializedName("minor") val minor: Int,
    @SerializedName("patch") val patch: Int
) {
    /**
     * 字串化.
     */
    override fun toString(): String = buildString {
        // The printed label is ApiBodyMissionAppVersion, not the class name.
        append("ApiBodyMissionAppVersion(")
        append("major=$major, ")
        append("minor=$minor, ")
        append("patch=$patch")
        append(")")
    }
}
