/*
 * Checks that a sequence seeded with 1 and stepped by i + 1 stops once the step returns null, and
 * that each new iterator starts again from the seed.
 */
package app.sequence;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.junit.Test;

public class GeneratorSequenceTest {
    @Test
    public void endsAtNullAndRestartsForEachIterator() {
        // Traced: 1, then 2, then 3; at 3 the step yields null, so each round sees exactly [1, 2,
        // 3].
        GeneratorSequence<Integer> seq = new GeneratorSequence<>(() -> 1, i -> i < 3 ? i + 1 : null);
        for (int round = 0; round < 2; round++) {
            List<Integer> seen = new ArrayList<>();
            Iterator<Integer> it = seq.iterator();
            while (it.hasNext()) seen.add(it.next());
            assertEquals(List.of(1, 2, 3), seen);
        }
    }
}
