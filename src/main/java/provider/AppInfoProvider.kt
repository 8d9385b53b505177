package provider

/**
 * The name some callers (the action-log factory, the playback auth loader) give AccountSession:
 * the same installation facts, one binding.
 */
typealias AppInfoProvider = AccountSession
