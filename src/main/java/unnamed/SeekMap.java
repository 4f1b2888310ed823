package unnamed;

// How a stream maps times to byte positions.
public interface SeekMap {

    // A stream that can only be played from the start.
    class Unseekable implements SeekMap {
        public final long durationUs;

        public Unseekable(long durationUs) {
            this.durationUs = durationUs;
        }
    }
}
