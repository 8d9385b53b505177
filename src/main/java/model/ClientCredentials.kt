/*
 * The id and secret of a ClientInfo, Serializable like it.
 */
package model

import java.io.Serializable

class ClientCredentials(
    val clientId: String,
    val clientSecret: String
) : Serializable
