package model

import java.io.Serializable

/**
 * The player an app context names: its name and version.
 */
class PlayerInfo(
    val playerName: String,
    val playerVersion: PlayerVersion
) : Serializable
