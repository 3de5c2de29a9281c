package com.taltato.glyph.composer.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import com.taltato.glyph.composer.R;
import glyph.GlyphFile;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The list button opens the saved compositions, newest first, with title, pack and date; a
 * tap opens one on the play screen; back returns.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordListTest {
    @Test
    public void listShowsTheCompositionsNewestFirstAndBackReturns() throws Exception {
        ListScreen screen = new ListScreen();
        RecordListFragment list = screen.openList();
        List<GlyphFile> rows = ListScreen.rows(list);
        for (int i = 1; i < rows.size(); i++) {
            assertTrue(rows.get(i - 1).date >= rows.get(i).date);
        }
        View first = screen.row(list, 0);
        assertEquals(rows.get(0).title, ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.album_and_date)).getText().toString().endsWith(" - " + rows.get(0).album));

        // A tap opens the play screen with that composition; back returns to the list, then to
        // the record screen.
        first.findViewById(R.id.content).performClick();
        ListScreen.waitFor(() -> screen.current() instanceof PlayFragment);
        assertEquals(rows.get(0).id, list.getSharedViewModel().fileToPlay.id);
        screen.activity.getOnBackPressedDispatcher().onBackPressed();
        ListScreen.waitFor(() -> screen.current() instanceof RecordListFragment);
        screen.activity.getOnBackPressedDispatcher().onBackPressed();
        ListScreen.waitFor(() -> screen.current() instanceof RecordFragment);
    }
}
