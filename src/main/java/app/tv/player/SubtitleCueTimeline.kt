package app.tv.player

import android.annotation.SuppressLint
import android.text.SpannableStringBuilder
import androidx.media3.extractor.text.webvtt.WebvttCueInfo as TimedCue
import androidx.media3.extractor.text.Subtitle as SubtitleTrack
import androidx.media3.common.text.Cue as SubtitleCue
import androidx.media3.common.util.Assertions as Checks
import androidx.media3.common.util.Util as SearchUtils

/**
 * Holds the start and end times of every cue and serves them as the event times of one subtitle
 * track; cue order is kept as given and is not sorted.
 */
@SuppressLint("UnsafeOptInUsageError")
class SubtitleCueTimeline(private val cues: List<TimedCue>) : SubtitleTrack {

    private val cueCount: Int = cues.size

    /**
     * Cue i occupies two slots: start at index 2i and end at 2i + 1, both in microseconds.
     */
    private val cueTimes = LongArray(cueCount * 2)

    private val sortedTimes: LongArray

    init {
        for (index in 0 until cueCount) {
            val cue = cues[index]
            cueTimes[index * 2] = cue.startTimeUs
            cueTimes[index * 2 + 1] = cue.endTimeUs
        }
        // The sort runs on a copy so cueTimes keeps its start/end pairs in cue order for getCues.
        sortedTimes = cueTimes.copyOf()
        sortedTimes.sort()
    }

    private fun isDefaultPosition(subtitle: SubtitleCue): Boolean {
        // Both values are compared exactly; a cue counts as default-positioned only when line and
        // position equal these two constants.
        return subtitle.line == -3.4028235E38f && subtitle.position == 0.5f
    }

    override fun getNextEventTimeIndex(timeUs: Long): Int {
        // An index equal to the array size means no event time lies ahead, which is reported as
        // -1.
        val index = SearchUtils.binarySearchCeil(sortedTimes, timeUs, false, false)
        if (index >= sortedTimes.size) {
            return -1
        }
        return index
    }

    override fun getCues(timeUs: Long): List<SubtitleCue> {
        val modifiedCues = ArrayList<SubtitleCue>()

        // Combined text of the default-positioned cues, once there is more than one
        var verticalText: SpannableStringBuilder? = null
        // First default-positioned cue
        var singleCue: TimedCue? = null

        // Loop through cues to find the ones active at the given time
        for (cTimeIndex in 0 until cueCount) {
            // Start is inclusive and end exclusive: a cue from 1000 to 2000 is active at 1000 but
            // not at 2000, and a cue whose start equals its end is never active.
            if (cueTimes[cTimeIndex * 2] <= timeUs && timeUs < cueTimes[cTimeIndex * 2 + 1]) {
                val element = cues[cTimeIndex]
                val subtitle = element.cue

                // Check if the cue has default positioning
                if (isDefaultPosition(subtitle)) {
                    // A lone default-positioned cue is returned unchanged; merging starts only
                    // when a second one is active.
                    if (singleCue == null) {
                        // If this is the first default-positioned cue, save it
                        singleCue = element
                    } else {
                        // Combine the text of all default-positioned cues, one per line
                        if (verticalText == null) {
                            verticalText = SpannableStringBuilder()
                            // Texts join in cue-list order, one per line: "A", "B", "C" become
                            // "A\nB\nC".
                            verticalText.append(Checks.checkNotNull(singleCue.cue.text))
                                .append("\n")
                                .append(Checks.checkNotNull(subtitle.text))
                        } else {
                            verticalText.append("\n").append(Checks.checkNotNull(subtitle.text))
                        }
                    }
                } else {
                    // Add other cues to the modified cues list as they are
                    modifiedCues.add(subtitle)
                }
            }
        }

        // If there is combined text, add a single cue holding it to the modified list
        if (verticalText != null) {
            // Only the text is set on the merged cue, and it is added after all cues that have
            // their own positioning.
            modifiedCues.add(
                SubtitleCue.Builder().setText(verticalText).build()
            )
        } else if (singleCue != null) {
            // If there's only one default-positioned cue, add it to the modified list
            modifiedCues.add(singleCue.cue)
        }

        return modifiedCues
    }

    override fun getEventTime(i: Int): Long {
        // Valid indices run from 0 to twice the cue count, exclusive.
        Checks.checkArgument(i >= 0)
        Checks.checkArgument(i < sortedTimes.size)

        return sortedTimes[i]
    }

    override fun getEventTimeCount(): Int {
        // Twice the cue count, because every cue adds a start and an end; equal times are all
        // kept.
        return sortedTimes.size
    }
}
