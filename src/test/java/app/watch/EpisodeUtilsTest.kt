package app.watch

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The rule the official player starts an episode by (TheaterOfficialActivity.getPlayableData): a
 * watch record counts as finished once it reaches the postlude (or, with no postlude, 99% of the
 * episode), and then the episode starts over (or the next one plays); otherwise it resumes.
 */
class EpisodeUtilsTest {

    private val rules = EpisodeUtils.helper

    @Test
    fun aRecordAtThePostludeIsFinishedAndStartsOverWhileOneBeforeItResumes() {
        assertTrue(rules.isFinished(50_000, 50_000, 60_000))
        assertEquals(0L, rules.resolveProgress(50_000, 50_000, 60_000))
        assertFalse(rules.isFinished(20_000, 50_000, 60_000))
        assertEquals(20_000L, rules.resolveProgress(20_000, 50_000, 60_000))
        // In the last five seconds a late postlude counts as reached before its start.
        assertTrue(rules.isFinished(56_000, 59_000, 60_000))
    }

    @Test
    fun withoutAPostludeNinetyNinePercentFinishesAndAPostludeOutsideTheEpisodeNeverDoes() {
        assertTrue(rules.isFinished(59_400, null, 60_000))
        assertFalse(rules.isFinished(59_000, null, 60_000))
        assertFalse(rules.isFinished(60_000, 0, 60_000))
        assertFalse(rules.isFinished(0, null, 0))
    }
}
