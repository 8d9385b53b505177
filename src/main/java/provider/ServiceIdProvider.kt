package provider

/**
 * The name the action-log factory gives AppConfigSource (its "lineTvIdProvider", as elsewhere).
 */
typealias ServiceIdProvider = AppConfigSource
