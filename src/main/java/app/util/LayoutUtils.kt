package app.util

import android.content.Context
import android.view.View

object LayoutUtils {
    /**
     * The sign of the way a list row opens: -1 in a left-to-right layout (rows slide toward the
     * left), +1 in a right-to-left one.
     */
    @JvmStatic
    fun openDirection(context: Context): Int =
        if (context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) 1 else -1
}
