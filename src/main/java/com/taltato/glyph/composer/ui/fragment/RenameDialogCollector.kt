/*
 * Suspends until the play view model's first glyph file arrives, then shows the rename dialog with
 * its title under a fixed tag.
 */
package com.taltato.glyph.composer.ui.fragment

import kotlinx.coroutines.flow.first
import app.dialog.RenameDialogFragment

internal suspend fun PlayFragment.collectRenameDialog() {
    val glyphFile = playViewModel.glyphFileFlow.first()
    RenameDialogFragment(glyphFile.title).show(
        childFragmentManager,
        "RenameDialogFragment"
    )
}
