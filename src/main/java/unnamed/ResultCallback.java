package unnamed;

// Receives the outcome of a font request.
public interface ResultCallback {
    void onResult(TypefaceLoader.FontResult result);
}
