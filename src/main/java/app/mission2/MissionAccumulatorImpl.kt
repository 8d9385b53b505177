/*
 * Counts watch time for one mission on one episode in three amounts: the total toward the
 * threshold, the time within the episode and the time not yet handed out. next moves the pending
 * amount onto a history list and returns pending plus all of the history. reset clears only the
 * history, so sumAccumulated keeps counting earlier rounds until reset is called.
 */
package app.mission2

import app.androidext.isNotNullOrEmpty
import java.util.LinkedList

class MissionAccumulatorImpl constructor(
    private val missionId: Int,
    private val dramaId: String,
    private val episodeId: Int,
    private val thresholdTimeInMillis: Long,
    initTotalCumulatedInMillis: Long,
    initEpsCumulatedInMillis: Long
) : MissionAccumulator {

    private var running = true

    private var totalCumulated = initTotalCumulatedInMillis

    private var pendingAccumulate: Long = 0

    private var epsCumulated = initEpsCumulatedInMillis

    /**
     * push adds at the head, so the newest round comes first; sumAccumulated adds every entry
     * regardless of order.
     */
    private val previousAccumulates: LinkedList<Long> = LinkedList()

    override fun getInfo(): MissionAccumulator.Info {
        return MissionAccumulator.Info(
            missionId = getMissionId(),
            dramaId = getDramaId(),
            episodeId = getEpisodeId(),
            cumulatedTime = totalCumulated,
            accumulateTime = sumAccumulated()
        )
    }

    override fun getMissionId(): Int = missionId

    override fun getDramaId(): String = dramaId

    override fun getEpisodeId(): Int = episodeId

    override fun getTotalCumulated(): Long = totalCumulated

    override fun getThresholdTime(): Long = thresholdTimeInMillis

    override fun accumulate(
        position: Long,
        bufferedPosition: Long,
        elapsedTime: Long,
        isPlaceholderDuration: Boolean
    ) {
        if (running.not()) {
            return
        }
        // With a placeholder duration the cap is Long.MAX_VALUE, so time is always added;
        // otherwise episode time stops growing once it reaches bufferedPosition.
        val duration: Long =
            if (isPlaceholderDuration) Long.MAX_VALUE
            else bufferedPosition

        // For example, epsCumulated 30000 with cap 30000 adds nothing, while 29000 lets a whole
        // elapsedTime through even if the sum then passes the cap.
        if (epsCumulated >= duration) {
            return
        }
        totalCumulated += elapsedTime
        epsCumulated += elapsedTime
        pendingAccumulate += elapsedTime
    }

    @Synchronized
    override fun reset() {
        previousAccumulates.takeIf { it.isNotNullOrEmpty() }
            ?.apply { clear() }
    }


    /**
     * Example: pending 2000 and history [5000, 3000] give 10000.
     */
    fun sumAccumulated(): Long {
        var result = pendingAccumulate
        for (petAccumulate in previousAccumulates) {
            result += petAccumulate
        }
        return result
    }

    /**
     * Example: with pending 2000 and history [3000], it returns 5000, the history becomes [2000,
     * 3000] and pending becomes 0.
     */
    @Synchronized
    override fun next(): Long {
        val result = sumAccumulated()

        previousAccumulates.push(pendingAccumulate)
        pendingAccumulate = 0

        return result
    }

    override fun toString(): String {
        return "Accumulator[${getDramaId()}_${getEpisodeId()}" +
                " - accumulate:${sumAccumulated()}" +
                ", currentAccumulate:$pendingAccumulate" +
                ", previousAccumulateList:$previousAccumulates" +
                ", epsCumulated:$epsCumulated" +
                ", totalCumulated:$totalCumulated]"
    }

}
