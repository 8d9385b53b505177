package model

/**
 * The content being watched when an action-log event was posted.
 */
class ContentInfo(
    val vodTitle: String,
    val episodeInfo: String
)
