package model

import java.io.Serializable

/**
 * The app (and player) context a player event builds (app.event.AppContextBuilder). It travels in
 * the event's bundle, so it and its parts are Serializable. Only one of clientInfo and playerInfo
 * is set.
 */
class AppContext(
    val clientInfo: ClientInfo?,
    val playerInfo: PlayerInfo?,
    val appName: String,
    val appVersion: String,
    val appBuild: String,
    val height: Int,
    val width: Int
) : Serializable
