package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmallHelpersTest {

    @Test
    public void statsHolderTurnsCountersIntoStringsAndNeedsItsTimings() {
        StatsHolder stats = new StatsHolder();
        StatsHolder.Counters counters = new StatsHolder.Counters();
        counters.setRate(4);
        counters.setHits(3);
        counters.setMisses(2);
        counters.setEvictions(1);
        stats.setCounters(counters);

        assertArrayEquals(new String[] {"4", "3", "2", "1"}, stats.getCounterStrings());
        try {
            stats.getTimingStrings();
            fail("timings read before they were set");
        } catch (IllegalStateException expected) {
            // late-initialised and not set
        }
    }

    @Test
    public void helpersCheckTheirArguments() throws Exception {
        try {
            new IntPair(-2, 0);
            fail("negative pair accepted");
        } catch (IllegalArgumentException expected) {
            // only -1 (unset) or non-negative
        }
        File dir = Files.createTempDirectory("helpers").toFile();
        FileUtils.createParentDirs(new File(dir, "a/b/c.txt").getPath());
        assertTrue(new File(dir, "a/b").isDirectory());
        assertEquals(1, SetUtils.singleton("x").size());
        // The job's state field name is hidden (""): the class cannot initialise.
        try {
            new JobCancellationException(null, new RuntimeException(), false);
            fail("field updater found a hidden field");
        } catch (ExceptionInInitializerError expected) {
            // AtomicIntegerFieldUpdater.newUpdater(JobCancellationException.class, "")
        }
    }
}
