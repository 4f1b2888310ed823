package unnamed;

// Where an Extractor wants the input to continue.
public class PositionHolder {
    public long position;
}
