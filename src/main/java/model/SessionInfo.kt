package model

/**
 * The service and app build an action-log event comes from, with the content being watched.
 */
class SessionInfo(
    val serviceId: String?,
    val appDeployVersion: String?,
    val contentInfo: ContentInfo
)
