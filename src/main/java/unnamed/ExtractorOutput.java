package unnamed;

// Receives the tracks and the seek map an Extractor finds.
public interface ExtractorOutput {

    TrackOutput track(int id, int type);

    void endTracks();

    void seekMap(SeekMap seekMap);
}
