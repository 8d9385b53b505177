package model

import java.io.Serializable

/**
 * The client an app context names instead of a player: its credentials and scope.
 */
class ClientInfo(
    val credentials: ClientCredentials,
    val scope: String
) : Serializable
