/*
 * The base of a read-only map. Subclasses supply get, size, freeze and factory methods for the
 * entry, key and value views. Each view is created on first use and cached in a transient field,
 * so it is not serialized and is rebuilt on demand. Every mutating Map method throws
 * UnsupportedOperationException. copyOf either reuses an existing ImmutableMap after calling
 * freeze on it, or copies the entries into a Builder. The Builder stores keys and values side by
 * side in one flat array and passes that array to ImmutableMapOf.construct, which can record a key
 * conflict that build then throws.
 */
package immutable;

import app.util.Collections2;

import com.google.j2objc.annotations.RetainedWith;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;

public abstract class ImmutableMap<K, V> implements Map<K, V>, Serializable {

    @RetainedWith
    public transient ImmutableSet<Entry<K, V>> entrySetCache;
    @RetainedWith
    public transient ImmutableSet<K> keySetCache;
    @RetainedWith
    public transient ImmutableCollection<V> valuesCache;

    public abstract ImmutableMapOf.EntrySet createEntrySet();

    public abstract ImmutableMapOf.KeySet createKeySet();

    public abstract ImmutableMapOf.Values createValues();

    public abstract void freeze();

    public static <K, V> ImmutableMap<K, V> copyOf(final Map<? extends K, ? extends V> map) {
        // Sorted maps are copied even when they are ImmutableMap instances; only unsorted
        // immutable maps are returned as they are.
        if (map instanceof ImmutableMap && !(map instanceof SortedMap)) {
            ImmutableMap immutableMap = (ImmutableMap) map;
            immutableMap.freeze();
            return (ImmutableMap<K, V>) immutableMap;
        }
        final Set<? extends Entry<? extends K, ? extends V>> entries = map.entrySet();
        final boolean collection = entries instanceof Collection<?>;
        int expectedSize = 4;
        if (collection) {
            // The builder is sized to the entry count; for 5 entries its table gets 10 slots, one
            // key slot and one value slot per entry.
            expectedSize = entries.size();
        }
        final Builder<K, V> builder = new Builder<K, V>(expectedSize);
        if (collection) {
            // make room for all entries up front
            final int needed = (entries.size() + builder.size) * 2;
            final Object[] table = builder.table;
            if (needed > table.length) {
                builder.table = Arrays.copyOf(table, ImmutableCollection.ElementBuilder.grow(table.length, needed));
            }
        }
        // Entries are added in the source map's iteration order; a null key or value fails in put
        // before that entry is stored.
        for (final Map.Entry entry : entries) {
            builder.put(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    @Override
    @Deprecated
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean containsKey(final Object key) {
        // A key counts as present exactly when get returns a non-null value for it.
        return this.get(key) != null;
    }

    @Override
    public final boolean containsValue(final Object value) {
        ImmutableCollection<V> valuesCache;
        if ((valuesCache = this.valuesCache) == null) {
            valuesCache = (this.valuesCache = this.createValues());
        }
        return valuesCache.contains(value);
    }

    @Override
    public final Set<Entry<K, V>> entrySet() {
        ImmutableSet<Entry<K, V>> entrySetCache;
        if ((entrySetCache = this.entrySetCache) == null) {
            entrySetCache = (this.entrySetCache = this.createEntrySet());
        }
        return entrySetCache;
    }

    @Override
    public final boolean equals(final Object o) {
        return Maps.equalsOf(this, o);
    }

    @Override
    public abstract V get(final Object key);

    @Override
    public final V getOrDefault(final Object key, final V defaultValue) {
        final V value = this.get(key);
        // A non-null mapped value always wins; defaultValue is returned only when get gives null.
        return (value != null) ? value : defaultValue;
    }

    @Override
    public final int hashCode() {
        ImmutableSet<Entry<K, V>> entrySetCache;
        if ((entrySetCache = this.entrySetCache) == null) {
            entrySetCache = (this.entrySetCache = this.createEntrySet());
        }
        return Sets.hashOf(entrySetCache);
    }

    @Override
    public final boolean isEmpty() {
        return this.size() == 0;
    }

    @Override
    public final Set<K> keySet() {
        ImmutableSet<K> keySetCache;
        if ((keySetCache = this.keySetCache) == null) {
            keySetCache = (this.keySetCache = this.createKeySet());
        }
        return keySetCache;
    }

    @Override
    @Deprecated
    public final V put(final K key, final V value) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final void putAll(final Map<? extends K, ? extends V> map) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final V remove(final Object o) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString() {
        final int size = this.size();
        Collections2.checkNonNegative("size", size);
        // The builder is presized at 8 characters per entry and capped at 2^30, so 3 entries start
        // at 24 characters. The output looks like {a=1, b=2}, and the first flag keeps the
        // separator off the front.
        final StringBuilder sb = new StringBuilder((int)Math.min(size * 8L, 1073741824L));
        sb.append('{');
        boolean first = true;
        for (final Entry<K, V> entry : this.entrySet()) {
            if (!first) {
                sb.append(", ");
            }
            first = false;
            sb.append(entry.getKey());
            sb.append('=');
            sb.append(entry.getValue());
        }
        sb.append('}');
        return sb.toString();
    }

    @Override
    public final Collection<V> values() {
        ImmutableCollection<V> valuesCache;
        if ((valuesCache = this.valuesCache) == null) {
            valuesCache = (this.valuesCache = this.createValues());
        }
        return valuesCache;
    }

    public static final class Builder<K, V>
    {
        /**
         * Entry i takes two slots: its key at index 2*i and its value at 2*i+1. Only the first
         * 2*size slots are meaningful.
         */
        public Object[] table;
        public int size;

        public Builder(final int capacity) {
            this.table = new Object[capacity * 2];
            this.size = 0;
        }

        public final void put(final Object key, final Object value) {
            // Growth happens before the null check, so a rejected entry can enlarge the table but
            // never changes size. For example, with size 2 and a table of 4 slots, needed is 6, so
            // the table is enlarged before the write.
            final int needed = (this.size + 1) * 2;
            final Object[] table = this.table;
            if (needed > table.length) {
                this.table = Arrays.copyOf(table, ImmutableCollection.ElementBuilder.grow(table.length, needed));
            }
            Collections2.checkEntryNotNull(key, value);
            this.table[this.size * 2] = key;
            this.table[this.size * 2 + 1] = value;
            ++this.size;
        }

        /**
         * construct receives this builder and may record a KeyConflict in error, so error is checked
         * both before and after the call.
         */
        public final ImmutableMapOf build() {
            KeyConflict error = this.error;
            if (error != null) {
                throw error.toException();
            }
            ImmutableMapOf map = ImmutableMapOf.construct(this.size, this.table, this);
            KeyConflict laterError = this.error;
            if (laterError != null) {
                throw laterError.toException();
            }
            return map;
        }

        /**
         * Stays null until construct finds a duplicate key; build throws based on this field.
         */
        public KeyConflict error;

        public static final class KeyConflict
        {
            /**
             * Holds the repeated key and the two values that were given for it.
             */
            public final Object key;
            public final Object firstValue;
            public final Object secondValue;

            public KeyConflict(final Object key, final Object firstValue, final Object secondValue) {
                this.key = key;
                this.firstValue = firstValue;
                this.secondValue = secondValue;
            }

            public final IllegalArgumentException toException() {
                final String keyString = String.valueOf(this.key);
                final String firstValueString = String.valueOf(this.firstValue);
                final String keyString2 = String.valueOf(this.key);
                final String secondValueString = String.valueOf(this.secondValue);
                // The 39 added to the capacity is the length of the fixed text: the 32-character
                // prefix, two "=" signs and " and ". The message reads, for example, "Multiple
                // entries with same key: k=1 and k=2".
                return new IllegalArgumentException(new StringBuilder(keyString.length() + 39 + firstValueString.length() + keyString2.length() + secondValueString.length()).append("Multiple entries with same key: ").append(keyString).append("=").append(firstValueString).append(" and ").append(keyString2).append("=").append(secondValueString).toString());
            }
        }
    }
}
