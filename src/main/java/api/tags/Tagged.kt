package api.tags

/**
 * Marker interface.
 */
interface Tagged
