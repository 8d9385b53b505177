package model

/**
 * Where an action-log event was posted: the context schema, the device, the user, the session and,
 * for player events, the app context the event built (null otherwise).
 */
class ActionContext(
    val schema: String,
    val device: DeviceInfo,
    val user: UserInfo,
    val session: SessionInfo,
    val app: AppContext?
)
