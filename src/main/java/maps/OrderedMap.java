/*
 * Insertion-ordered map that can only be added to and walked. put stores entries into a
 * LinkedHashMap, and iterator walks its entries in the order their keys were first put.
 */
package maps;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map kept in insertion order whose iterator walks its entries.
 */
public class OrderedMap<K, V> implements Iterable<Map.Entry<K, V>> {
    private final LinkedHashMap<K, V> map = new LinkedHashMap<>();

    public V put(K key, V value) {
        // Returns the previous value or null. Putting an existing key again keeps its first
        // position.
        return map.put(key, value);
    }

    @Override
    public MapIterator<K, V> iterator() {
        Iterator<Map.Entry<K, V>> entries = map.entrySet().iterator();
        return new MapIterator<K, V>() {
            @Override
            public boolean hasNext() {
                return entries.hasNext();
            }

            @Override
            public Map.Entry<K, V> next() {
                return entries.next();
            }
        };
    }

    public interface MapIterator<K, V> extends Iterator<Map.Entry<K, V>> {
    }
}
