package channel

import glyph.composer.RecordKey
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * One light channel of the player: the key whose frames feed it, the column it takes from them,
 * and the frames still to show.
 */
class KeyChannel(val panel: RecordKey, val index: Int) {
    val queue: Queue<List<Int>> = ConcurrentLinkedQueue()
}
