/*
 * Lets a ViewHolder opt into swiping and expose its GlyphFile.
 */
package app.swipe;

import glyph.GlyphFile;

public interface SwipeableHolder {
    boolean isSwipeEnabled();
    GlyphFile getItemData();
}
