package unnamed;

import java.util.Collection;

public class CollectionUtils {

    // The size of a collection, else the given default (a capacity hint).
    public static int sizeOrDefault(Iterable<?> iterable, int defaultSize) {
        return iterable instanceof Collection ? ((Collection<?>) iterable).size() : defaultSize;
    }
}
