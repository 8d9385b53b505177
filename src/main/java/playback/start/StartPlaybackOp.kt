/*
 * Describes how playback should begin: at a given episode, at a bts item, or by default. Each
 * variant carries its entry source and an optional entrance string, and ids a variant does not use
 * are -1.
 */
package playback.start

import app.sources.EntryType
import drama.model.DramaInfo
import java.io.Serializable

sealed class StartPlaybackOp(
  val episodeId: Int,
  val btsId: Int,
  val source: EntryType,
  val optEntrance: String?
) : Serializable {

  class EpisodeStartOp(
      episodeId: Int,
      source: EntryType,
      optEntrance: String?
  ) : StartPlaybackOp(episodeId = episodeId, btsId = -1, source = source, optEntrance = optEntrance)

  class BtsStartOp(
      btsId: Int,
      source: EntryType,
      optEntrance: String?
  ) : StartPlaybackOp(episodeId = -1, btsId = btsId, source = source, optEntrance = optEntrance)

  class DefaultStartOp(source: EntryType, optEntrance: String?) : StartPlaybackOp(
      episodeId = -1, btsId = -1, source = source, optEntrance = optEntrance)

  /**
   * Each call builds a new controller, so its one-shot state applies to that call only.
   */
  fun createAction(onAction: (DramaInfo, Int, Int) -> Unit): StartPlaybackController =
    StartPlaybackController(this, onAction)

  override fun toString(): String {
    return "${javaClass.simpleName}(" +
        "episodeId=$episodeId, " +
        "source=$source, " +
        "optEntrance=$optEntrance)"
  }
}
