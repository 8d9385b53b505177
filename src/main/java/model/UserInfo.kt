package model

/**
 * The user an action-log event comes from. abGroup is the user's AB groups as one JSON object.
 */
class UserInfo(
    val sessionId: String,
    val accountId: String,
    val memberId: String,
    val loggedIn: Boolean,
    val abGroup: String
)
