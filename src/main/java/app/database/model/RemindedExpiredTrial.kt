/*
 * Serializable value for a user and order pair, equal when both fields match.
 */
package app.database.model

import java.io.Serializable

data class RemindedExpiredTrial(
    val userId: String,
    val orderId: String,
) : Serializable {
    companion object
}
