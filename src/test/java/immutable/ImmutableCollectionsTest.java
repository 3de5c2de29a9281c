/*
 * Plain JUnit checks of the ImmutableSet and ImmutableMapOf factories, with no Android runner. The
 * set keeps the order elements are first seen in and drops repeats. The map's construct takes a
 * count and a flat array of key, value pairs, and the exact messages of the exceptions for a
 * repeated key and a null value are checked.
 */
package immutable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import org.junit.Test;

/** The lookups the DI graph rests on: view-model names in a set, creators in a map. */
public class ImmutableCollectionsTest {

    @Test
    public void setDropsRepeatsAndFindsEachElement() {
        // Four elements, one of them repeated, give three, kept in first-seen order a, b, c.
        ImmutableSet<Object> set = ImmutableSet.construct(4, "a", "b", "a", "c");
        assertEquals(3, set.size());
        assertTrue(set.contains("a") && set.contains("b") && set.contains("c"));
        assertFalse(set.contains("d"));
        assertEquals(Arrays.asList("a", "b", "c"), Arrays.asList(set.toArray()));
        assertEquals(1, ImmutableSet.construct(2, "x", "x").size());
    }

    @Test
    public void mapGetsByKeyAndRefusesRepeatedOrNullEntries() {
        // Entries are read in pairs from the array: "a" to 1, "b" to 2, "c" to 3, with the count 3
        // matching the number of pairs.
        ImmutableMapOf<Object, Object> map = ImmutableMapOf.construct(3, new Object[] {"a", 1, "b", 2, "c", 3}, null);
        assertEquals(2, map.get("b"));
        assertNull(map.get("d"));
        assertEquals(1, ImmutableMapOf.construct(1, new Object[] {"w", 1}, null).get("w"));
        try {
            ImmutableMapOf.construct(2, new Object[] {"a", 1, "a", 2}, null);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Multiple entries with same key: a=1 and a=2", e.getMessage());
        }
        try {
            ImmutableMapOf.construct(2, new Object[] {"a", 1, "b", null}, null);
            fail();
        } catch (NullPointerException e) {
            assertEquals("null value in entry: b=null", e.getMessage());
        }
    }
}
