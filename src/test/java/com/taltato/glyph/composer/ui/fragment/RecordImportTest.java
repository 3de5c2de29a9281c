package com.taltato.glyph.composer.ui.fragment;

import static org.junit.Assert.assertEquals;

import com.taltato.glyph.composer.R;
import glyph.GlyphFile;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Import: the menu's document picker; a composition made on a phone with 5 light columns is laid out
 * again for this one (26) and added; a plain .ogg is refused with its message.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordImportTest {
    @Test
    public void importAddsACompositionAndRefusesAPlainOgg() throws Exception {
        ListScreen screen = new ListScreen();
        RecordListFragment list = screen.openList();
        int size = ListScreen.rows(list).size();
        screen.pick(list, ImportFixtures.sharedComposition(screen.activity, "Shared take", "5cols"));
        ListScreen.waitFor(() -> ListScreen.rows(list).size() == size + 1);
        GlyphFile added = ListScreen.rows(list).stream().filter(f -> f.title.equals("Shared take")).findFirst().get();
        assertEquals("26cols", ImportFixtures.columnsTag(screen.activity, added.uri));

        screen.pick(list, ImportFixtures.plainOgg(screen.activity));
        ListScreen.waitFor(() -> screen.activity.getString(R.string.import_not_support).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(size + 1, ListScreen.rows(list).size());
    }
}
