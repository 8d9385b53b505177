/*
 * Declares IoUtils as a singleton with an empty body that extends EpisodeAction2.
 */
package app.util.io

object IoUtils : EpisodeAction2() {

}
