/*
 * Holds an on/off flag, a set of integer counters and a timing span, and renders them as string
 * arrays and a label suffix. The counters and timings fields start out null and must be assigned
 * through their setters before any rendering method runs. Each rendering method reads them through
 * getCounters or getTimings, which pass an unset field to NullChecks.throwUninitialized. Counters
 * and Span are plain mutable holders with no checks of their own.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecryptor;

import java.util.ArrayList;
import java.util.Collection;

public final class StatsHolder {
    public static final Companion companion = new Companion(null);
    public boolean enabled;
    public Counters counters;
    public Span timings;

    public static final class Companion {
        public Companion() {
        }

        /**
         * The ConstructorMarker overload only delegates to the no-argument constructor and ignores
         * the marker, so passing null works; Companion carries no state.
         */
        public Companion(ConstructorMarker constructorMarker) {
            this();
        }
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final Span getTimings() {
        Span span = this.timings;
        // An unset field is passed to NullChecks.throwUninitialized; the null return after it runs
        // only if that call comes back normally.
        if (span == null) {
            NullChecks.throwUninitialized(StringDecryptor._se_v1("")
                    .intern());
            return null;
        }
        return span;
    }

    public final void setTimings(Span span) {
        NullChecks.checkParameterNotNull(span, StringDecryptor._se_v1("").intern());
        this.timings = span;
    }

    public final Counters getCounters() {
        Counters counters = this.counters;
        if (counters == null) {
            NullChecks.throwUninitialized(StringDecryptor._se_v1("")
                    .intern());
            return null;
        }
        return counters;
    }

    public final void setCounters(Counters counters) {
        NullChecks.checkParameterNotNull(counters, StringDecryptor._se_v1("").intern());
        this.counters = counters;
    }

    /**
     * Returns a fixed decoded string that depends on no field.
     */
    public final String getLabel() {
        return StringDecryptor._se_v1("")
                .intern();
    }

    public final String getEnabledSuffix() {
        // Reads timings through getTimings, so an unset span fails here. While the span is
        // running, the suffix is wrapped between two further decoded strings; otherwise the bare
        // suffix is returned.
        boolean running = this.getTimings()
                .getRunning();
        String suffix = StringDecryptor._se_v1("")
                .intern();
        return running
                ? StringDecryptor._se_v1("").intern() + suffix + StringDecryptor._se_v1("").intern()
                : suffix;
    }

    public final String[] getTimingStrings() {
        // Start comes before end, and the loop bound of 2 matches this two-element array; for
        // start 1000 and end 2500 the result is {"1000", "2500"}.
        Long[] values = new Long[]{this.getTimings()
                .getStart(), this.getTimings()
                .getEnd()};
        Collection<String> strings = new ArrayList<>(2);
        for (int i = 0; i < 2; i++) {
            strings.add(String.valueOf(values[i].longValue()));
        }
        Object[] array = strings.toArray(new String[0]);
        NullChecks.checkValueNotNull(array, StringDecryptor._se_v1("")
                .intern());
        return (String[]) array;
    }

    public final String[] getCounterStrings() {
        // The order is rate, hits, misses, evictions, and CollectionUtils.sizeOrDefault sizes the
        // list with 10 as its fallback. For rate 3, hits 7, misses 0 and evictions 1 the result is
        // {"3", "7", "0", "1"}.
        Iterable iterable = ArrayConverter.toList(new Integer[]{this.getCounters()
                .getRate(), this.getCounters()
                .getHits(), this.getCounters()
                .getMisses(), this.getCounters()
                .getEvictions()});
        Collection<String> strings = new ArrayList<>(CollectionUtils.sizeOrDefault(iterable, 10));
        for (Number number : (Iterable<Number>) iterable) {
            strings.add(String.valueOf(number.intValue()));
        }
        Object[] array = strings.toArray(new String[0]);
        NullChecks.checkValueNotNull(array, StringDecryptor._se_v1("")
                .intern());
        return (String[]) array;
    }

    /**
     * Mutable counter record; of its fields, rate, hits, misses and evictions are the ones
     * getCounterStrings renders.
     */
    public static final class Counters {
        public int rate;
        public int hits;
        public int misses;
        public int evictions;
        public boolean active;

        public final int getRate() {
            return this.rate;
        }

        public final void setRate(int rate) {
            this.rate = rate;
        }

        public final int getHits() {
            return this.hits;
        }

        public final void setHits(int hits) {
            this.hits = hits;
        }

        public final int getMisses() {
            return this.misses;
        }

        public final void setMisses(int misses) {
            this.misses = misses;
        }

        public final int getEvictions() {
            return this.evictions;
        }

        public final void setEvictions(int evictions) {
            this.evictions = evictions;
        }

        public final boolean getActive() {
            return this.active;
        }

        public final void setActive(boolean active) {
            this.active = active;
        }

    }

    /**
     * Mutable timing record: getTimingStrings renders start and end, and getEnabledSuffix branches
     * on running.
     */
    public static final class Span {
        public long start;
        public long end;
        public boolean running;

        public final boolean getRunning() {
            return this.running;
        }

        public final void setRunning(boolean running) {
            this.running = running;
        }

        public final long getEnd() {
            return this.end;
        }

        public final void setEnd(long end) {
            this.end = end;
        }

        public final long getStart() {
            return this.start;
        }

        public final void setStart(long start) {
            this.start = start;
        }

    }

}
