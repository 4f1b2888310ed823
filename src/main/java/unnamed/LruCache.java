package unnamed;

// The platform's least-recently-used cache, holding up to maxSize entries.
public class LruCache<K, V> extends android.util.LruCache<K, V> {

    public LruCache(int maxSize) {
        super(maxSize);
    }
}
