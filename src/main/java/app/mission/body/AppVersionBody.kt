package app.mission.body

import Ze.c_2

/**
 * App version api model.
 *
 * App 版本號 body.
 */
data class AppVersionBody(
    @c_2("major") val major: Int,
    @c_2("minor") val minor: Int,
    @c_2("patch") val patch: Int
) {
    /**
     * 字串化.
     */
    override fun toString(): String = buildString {
        // Nested output reads e.g. ApiBodyMissionAppVersion(major=3, minor=12, patch=0) for
        // version 3.12.0.
        append("ApiBodyMissionAppVersion(")
        append("major=$major, ")
        append("minor=$minor, ")
        append("patch=$patch")
        append(")")
    }
}
