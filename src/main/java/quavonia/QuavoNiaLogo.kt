package quavonia

import java.io.Serializable

/**
 * QuavoNia logo data object.
 */
data class QuavoNiaLogo(
    /**
     * Logo position.
     */
    val position: String = "",

    /**
     * Logo image URL.
     */
    val url: String = ""
) : Serializable
