package ad.logo

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PrerollIntervalTrackerTest {

    @Test
    fun prerollIsDueFirstThenOnlyAfterMoreThanTheIntervalOfSteadyPlay() {
        val tracker = PrerollIntervalTracker()
        tracker.setPrerollInterval(1)
        assertTrue(tracker.isPrerollDue())

        tracker.resetContentTimeCounter()
        listOf(0L, 500L, 1000L, 8000L).forEach(tracker::updateContentTime)
        // 1000 ms played (the jump to 8000 is not counted): not more than the interval yet.
        assertFalse(tracker.isPrerollDue())

        tracker.updateContentTime(8001L)
        assertTrue(tracker.isPrerollDue())
    }
}
