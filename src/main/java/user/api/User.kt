package user.api

/**
 * The user as /user/user answers it; only whether the channel is shown to this user is read.
 */
data class User(
    val isVisible: Boolean
)
