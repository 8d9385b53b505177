/*
 * Immutable snapshot of ad, content, network, player and user fields for debug logging. Every
 * field is nullable and defaults to null, so callers set only what they know. As a data class it
 * also gets equals, copy and toString.
 */
package app.player.model

data class UserDebugLog(
    val adId: String? = null,
    val adNetworkSpeedLevel: String? = null,
    val adPosition: String? = null,
    val adState: String? = null,
    val adSystem: String? = null,
    val adTitle: String? = null,
    val adVastMediaSize: String? = null,

    val bts: String? = null,
    val cdn: String? = null,
    val drama: String? = null,

    val ip: String? = null,

    val networkSpeedLevel: String? = null,
    val playerError: String? = null,
    val playerResolution: String? = null,
    val playerState: String? = null,

    val userId: String? = null,
    val userVip: Boolean? = null,

    val videoBitrate: String? = null,
    val videoPosition: String? = null,
    val videoSize: String? = null,
)
