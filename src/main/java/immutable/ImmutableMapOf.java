/*
 * Read-only map whose entries sit in one array as key, value, key, value. construct checks every
 * pair, builds a linear-probed table of entry indexes when there are two or more entries, and
 * reports a repeated key. get probes that table, while maps of zero or one entry skip it. The
 * entry set, key set and values are views that walk the same array through slots, and their
 * contains checks go through get.
 */
package immutable;

import app.util.Collections2;

import com.google.common.collect.UnmodifiableIterator;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Map over an array of alternating keys and values, found through an open-addressed hash table
 * of key indexes. Entries keep the order in which they were given.
 */
public final class ImmutableMapOf<K, V> extends ImmutableMap<K, V> {
    /**
     * The shared empty map has no table, so get returns null for every key.
     */
    public static final ImmutableMapOf<Object, Object> EMPTY = new ImmutableMapOf<Object, Object>(null, new Object[0], 0);

    /**
     * Slot -> index of the entry (-1 = empty); null for fewer than two entries.
     */
    public final int[] hashTable;
    public final Object[] alternatingKeysAndValues;
    public final int size;

    /**
     * size can be smaller than the number of pairs in the array, as when construct stops at a
     * repeated key.
     */
    public ImmutableMapOf(final int[] hashTable, final Object[] alternatingKeysAndValues, final int size) {
        this.hashTable = hashTable;
        this.alternatingKeysAndValues = alternatingKeysAndValues;
        this.size = size;
    }

    /**
     * Builds the map of the first n pairs of alternatingKeysAndValues (the array is kept, not
     * copied). A null key or value throws NullPointerException. A repeated key throws
     * IllegalArgumentException, or, when a builder is given, is recorded in its error and the
     * builder throws.
     */
    @SuppressWarnings("unchecked")
    public static <K, V> ImmutableMapOf<K, V> construct(final int n, final Object[] alternatingKeysAndValues, final ImmutableMap.Builder<K, V> builder) {
        // With no pairs, the shared EMPTY is returned and the given array is not kept.
        if (n == 0) {
            return (ImmutableMapOf<K, V>) EMPTY;
        }
        // One pair needs no table, because get compares against slot 0 directly.
        if (n == 1) {
            Collections2.checkEntryNotNull(alternatingKeysAndValues[0], alternatingKeysAndValues[1]);
            return new ImmutableMapOf<K, V>(null, alternatingKeysAndValues, 1);
        }
        final int tableSize = ImmutableSet.chooseTableSize(n);
        final int mask = tableSize - 1;
        final int[] hashTable = new int[tableSize];
        // -1 marks an empty slot, and a probe ends at the first one it meets.
        Arrays.fill(hashTable, -1);
        for (int entry = 0; entry < n; entry++) {
            final Object key = alternatingKeysAndValues[2 * entry];
            final Object value = alternatingKeysAndValues[2 * entry + 1];
            Collections2.checkEntryNotNull(key, value);
            // Linear probing starts at the smeared hash and steps one slot on each collision,
            // wrapping around through the mask.
            for (int h = Collections2.smearedHash(key.hashCode()); ; h++) {
                h &= mask;
                final int previous = hashTable[h];
                if (previous == -1) {
                    hashTable[h] = entry;
                    break;
                }
                // The same key is already placed at index previous, so conflict records the key,
                // the earlier value and this value.
                if (key.equals(alternatingKeysAndValues[2 * previous])) {
                    final ImmutableMap.Builder.KeyConflict conflict = new ImmutableMap.Builder.KeyConflict(key, alternatingKeysAndValues[2 * previous + 1], value);
                    if (builder == null) {
                        throw conflict.toException();
                    }
                    builder.error = conflict;
                    // With a builder, the map is cut at entry and holds only the pairs before the
                    // repeat. Example: pairs a, b, a conflict at entry 2, which gives size 2.
                    return new ImmutableMapOf<K, V>(hashTable, alternatingKeysAndValues, entry);
                }
            }
        }
        return new ImmutableMapOf<K, V>(hashTable, alternatingKeysAndValues, n);
    }

    @Override
    @SuppressWarnings("unchecked")
    public V get(final Object key) {
        // construct rejects null keys, so a null key is not found. Returning early also avoids
        // calling hashCode on null.
        if (key == null) {
            return null;
        }
        final Object[] keysAndValues = this.alternatingKeysAndValues;
        // Single-entry maps have no table, so the key is compared with the one stored key.
        if (this.size == 1) {
            return key.equals(keysAndValues[0]) ? (V) keysAndValues[1] : null;
        }
        final int[] table = this.hashTable;
        // For maps from construct, only EMPTY reaches this point with a null table.
        if (table == null) {
            return null;
        }
        final int mask = table.length - 1;
        // This uses the same probe order as construct, so a stored key is met before the first
        // empty slot after its home slot.
        for (int h = Collections2.smearedHash(key.hashCode()); ; h++) {
            final int entry = table[h & mask];
            if (entry == -1) {
                return null;
            }
            if (key.equals(keysAndValues[2 * entry])) {
                return (V) keysAndValues[2 * entry + 1];
            }
        }
    }

    @Override
    public int size() {
        return this.size;
    }

    /**
     * Nothing to do: the map never changes.
     */
    @Override
    public void freeze() {
    }

    @Override
    public EntrySet createEntrySet() {
        return new EntrySet<K, V>(this);
    }

    @Override
    public KeySet createKeySet() {
        return new KeySet<K>(this);
    }

    @Override
    public Values createValues() {
        return new Values<V>(this);
    }

    /**
     * Iterates slot offset, offset + 2, ... of the map's array, size times.
     */
    static <T> UnmodifiableIterator<T> slots(final ImmutableMapOf<?, ?> map, final int offset) {
        // Example: offset 1 and index 2 read slot 5, which is the third value; keys use offset 0.
        return new UnmodifiableIterator<T>() {
            private int index;

            @Override
            public boolean hasNext() {
                // The walk stops at size rather than at the array length, so pairs after a
                // repeated key are never walked.
                return this.index < map.size;
            }

            @Override
            @SuppressWarnings("unchecked")
            public T next() {
                if (!this.hasNext()) {
                    throw new NoSuchElementException();
                }
                return (T) map.alternatingKeysAndValues[2 * this.index++ + offset];
            }
        };
    }

    public static final class EntrySet<K, V> extends ImmutableSet<Map.Entry<K, V>> {
        public final ImmutableMapOf<K, V> map;

        public EntrySet(final ImmutableMapOf<K, V> map) {
            this.map = map;
        }

        @Override
        public UnmodifiableIterator<Map.Entry<K, V>> createIterator() {
            // The two walks cover the same size and stay in step, so each entry pairs a key with
            // its own value.
            final UnmodifiableIterator<K> keys = slots(this.map, 0);
            final UnmodifiableIterator<V> values = slots(this.map, 1);
            return new UnmodifiableIterator<Map.Entry<K, V>>() {
                @Override
                public boolean hasNext() {
                    // Keys and values have the same count, so checking the keys is enough.
                    return keys.hasNext();
                }

                @Override
                public Map.Entry<K, V> next() {
                    return new AbstractMap.SimpleImmutableEntry<K, V>(keys.next(), values.next());
                }
            };
        }

        @Override
        public boolean contains(final Object o) {
            if (o instanceof Map.Entry) {
                final Map.Entry<?, ?> entry = (Map.Entry<?, ?>) o;
                final Object value = entry.getValue();
                // construct rejects null values, so a null value, or a missing key for which get
                // gives null, yields false.
                return value != null && value.equals(this.map.get(entry.getKey()));
            }
            return false;
        }

        @Override
        public boolean isPartialView() {
            return true;
        }

        @Override
        public int size() {
            return this.map.size;
        }
    }

    public static final class KeySet<K> extends ImmutableSet<K> {
        public final ImmutableMapOf<K, ?> map;

        public KeySet(final ImmutableMapOf<K, ?> map) {
            this.map = map;
        }

        @Override
        public UnmodifiableIterator<K> createIterator() {
            return slots(this.map, 0);
        }

        @Override
        public boolean contains(final Object o) {
            // This works because construct rejects null values, so get returns null only for an
            // absent key.
            return this.map.get(o) != null;
        }

        @Override
        public boolean isPartialView() {
            return true;
        }

        @Override
        public int size() {
            return this.map.size;
        }
    }

    public static final class Values<V> extends ImmutableCollection<V> {
        public final ImmutableMapOf<?, V> map;

        public Values(final ImmutableMapOf<?, V> map) {
            this.map = map;
        }

        @Override
        public UnmodifiableIterator<V> createIterator() {
            return slots(this.map, 1);
        }

        @Override
        public boolean isPartialView() {
            return true;
        }

        @Override
        public int size() {
            return this.map.size;
        }
    }
}
