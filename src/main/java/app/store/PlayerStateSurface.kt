package app.store

/**
 * Marks the state a player's store holds (the official, FAST and plain player states).
 */
interface PlayerStateSurface
