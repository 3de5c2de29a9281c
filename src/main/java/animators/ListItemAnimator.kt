package animators

import androidx.recyclerview.widget.DefaultItemAnimator

/**
 * The list's item animator: rows fade and move as added or removed; a changed row (title, check
 * box) is rebound in place without the cross-fade.
 */
class ListItemAnimator : DefaultItemAnimator() {
    init {
        supportsChangeAnimations = false
    }
}
