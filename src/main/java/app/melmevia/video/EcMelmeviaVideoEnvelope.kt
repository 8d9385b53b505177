/*
 * Serializable holder for a last live time string and video ids.
 */
package app.melmevia.video

import java.io.Serializable

data class EcMelmeviaVideoEnvelope(
    val lastLiveTime: String,
    val videoIds: List<String>,
) : Serializable
