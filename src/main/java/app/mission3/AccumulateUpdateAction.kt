/*
 * A MissionAction that submits each accumulator's next value to the mission repository, waits for
 * all submissions together, and resets only the accumulators whose returned envelope is marked
 * updated. Failures are logged rather than thrown, and they skip the reset step.
 */
package app.mission3

import io.reactivex.rxjava3.core.Single
import logging.Logger
import app.mission.MissionAccumulateEnvelop
import app.mission2.MissionAction
import app.mission2.MissionState
import mission.drama.MissionRepository

internal class AccumulateUpdateAction(
    private val missionRepo: MissionRepository
) : MissionAction() {

    private val tag = AccumulateUpdateAction::class.java.simpleName

    override fun toString(): String = tag

    @Suppress("UNCHECKED_CAST")
    override fun execute(state: MissionState) {
        return try {
            val calls = state.accumulators().map { acc ->
                val value = acc.next()
                Logger.v(tag, "Updating accumulate mid ${acc.getMissionId()}, "
                        + " eps:${acc.getEpisodeId()}, acc:${value}")

                missionRepo.submitMission(
                    acc.getMissionId(), acc.getDramaId(), acc.getEpisodeId(), value
                )
            }

            // Single.zip blocks until every submission succeeds, and a single failure lands in the
            // generic catch. Updated envelopes supply the ids for accumulatorsByIds, e.g. ids 3
            // and 7 out of three calls reset two accumulators.
            val accs = Single.zip(calls) { results ->
                (results as Array<Any>).toList() as List<MissionAccumulateEnvelop>
            }.blockingGet()!!
                .filter { it.updated }
                .map { it.id }
                .toIntArray()

            state.accumulatorsByIds(*accs).forEach { it.reset() }
            Logger.v(tag, "All accumulates was up to date")
        } catch (err: NoSuchElementException) {
            Logger.e(tag, "There is no accumulate need to update.", err)
        } catch (error: Exception) {
            Logger.e(tag, "Save accumulates occur unexpected exception.", error)
        }
    }
}
