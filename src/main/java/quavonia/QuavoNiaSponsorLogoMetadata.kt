package quavonia

import java.io.Serializable

/**
 * QuavoNiaSponsorLogoMetadata data object - holder for Sponsor logo.
 */
data class QuavoNiaSponsorLogoMetadata(
    /**
     * Title.
     */
    val title: String = "",

    /**
     * Types.
     */
    val types: List<String> = emptyList(),

    /**
     * Logo data object.
     */
    val logo: QuavoNiaLogo = QuavoNiaLogo()
) : Serializable
