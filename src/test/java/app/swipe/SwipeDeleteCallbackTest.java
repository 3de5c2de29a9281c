/*
 * Tests how SwipeDeleteCallback treats list rows: the swipe threshold, which shrinks by the share
 * of the row an open delete button uses, the fling speed, and the movement flags, which depend on
 * whether a row is open and whether swiping is enabled.
 */
package app.swipe;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.taltato.glyph.composer.R;
import glyph.GlyphFile;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The swipe rules of the list rows: thresholds, fling speed and the directions a row may move. */
@RunWith(RobolectricTestRunner.class)
public class SwipeDeleteCallbackTest {
    /**
     * The callback keeps no per-row state here, so one instance serves every test.
     */
    private final SwipeDeleteCallback callback = new SwipeDeleteCallback();

    @Test
    public void anOpenRowNeedsLessOfTheWidthToBeSwipedAway() {
        Row closed = new Row(true);
        assertEquals(0.5f, callback.getSwipeThreshold(closed), 1e-6f);
        Row open = new Row(true);
        // A content tag of -200 marks the row as open by its 200 px delete button.
        open.content.setTag(-200f);
        // A 200 px button on a 1000 px row: 0.5 - 0.2.
        assertEquals(0.3f, callback.getSwipeThreshold(open), 1e-6f);
        // The escape velocity is eight times the default: 120 × 8 = 960.
        assertEquals(960f, callback.getSwipeEscapeVelocity(120f), 1e-3f);
    }

    @Test
    public void aClosedRowMovesTowardStartOnlyAndARowInSelectionNotAtAll() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        Row row = new Row(true);
        // The flags pack idle directions in bits 0–7 and swipe directions in bits 8–15; 16 is
        // START, so a closed row may only be swiped toward start.
        assertEquals(16 | 16 << 8, callback.getMovementFlags(list, row));
        row.content.setTranslationX(-200f);
        // Once the content sits 200 px to the left, the row is open and may move both ways: 48 is
        // START | END.
        assertEquals(48 | 48 << 8, callback.getMovementFlags(list, row));
        // A row whose swipe is disabled gets no directions.
        assertEquals(0, callback.getMovementFlags(list, new Row(false)));
    }

    /** A list row laid out 1000 px wide, with its 200 px delete button past its end. */
    private static final class Row extends RecyclerView.ViewHolder implements SwipeableHolder {
        final View content;
        final boolean swipeEnabled;

        Row(boolean swipeEnabled) {
            super(new LinearLayout(RuntimeEnvironment.getApplication()));
            this.swipeEnabled = swipeEnabled;
            LinearLayout root = (LinearLayout) itemView;
            content = new View(root.getContext());
            content.setId(R.id.content);
            View delete = new View(root.getContext());
            delete.setId(R.id.delete_ll);
            root.addView(content);
            root.addView(delete);
            // The views are never attached to a window, so sizes are set by hand: 1000 px of
            // content, then a 200 px delete button.
            root.layout(0, 0, 1200, 100);
            content.layout(0, 0, 1000, 100);
            delete.layout(1000, 0, 1200, 100);
        }

        @Override
        public boolean isSwipeEnabled() {
            return swipeEnabled;
        }

        @Override
        public GlyphFile getItemData() {
            return null;
        }
    }
}
