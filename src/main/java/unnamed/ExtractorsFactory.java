package unnamed;

public interface ExtractorsFactory {

    Extractor[] createExtractors();
}
