package unnamed;

import java.util.HashMap;

// A small map of pending requests.
public class ArrayMap2<K, V> extends HashMap<K, V> {
}
