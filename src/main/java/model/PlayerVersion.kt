/*
 * A PlayerInfo's version as major and variant strings, Serializable like it.
 */
package model

import java.io.Serializable

class PlayerVersion(
    val major: String,
    val variant: String
) : Serializable
