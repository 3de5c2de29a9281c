package common

import android.view.View

object ViewUtils {
    /**
     * Whether the screen point (rawX, rawY) lies on the view where it is drawn, its translation
     * included.
     */
    @JvmStatic
    fun isPointInView(view: View, rawX: Int, rawY: Int): Boolean {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return rawX >= location[0] && rawX < location[0] + view.width &&
            rawY >= location[1] && rawY < location[1] + view.height
    }
}
