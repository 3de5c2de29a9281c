package util

import androidx.navigation.NavController
import com.taltato.glyph.composer.R

object NavigationUtils {
    /**
     * An empty list has nothing left to show (the record screen keeps its list button off at 0
     * compositions), so the list screen closes. Popping it by its id makes a repeated empty
     * emission harmless.
     */
    @JvmStatic
    fun handleEmptyList(navController: NavController) {
        navController.popBackStack(R.id.recordListFragment, true)
    }
}
