package app.util.io

/**
 * Adds no members; all behaviour comes from EpisodeAction2.
 */
class IoUtils : EpisodeAction2() {

}
