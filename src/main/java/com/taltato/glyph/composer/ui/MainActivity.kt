/*
 * Sets up an edge-to-edge window, inflates the main layout and, only on a fresh start, waits for
 * the first value of the shared view model's launchCountFlow. When that value is true, it
 * navigates from the record screen to the welcome screen.
 */
package com.taltato.glyph.composer.ui

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import com.taltato.glyph.composer.R
import com.taltato.glyph.composer.ui.viewmodels.SharedViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class MainActivity : BaseActivity() {
    private val viewModel: SharedViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Turns off system-bar fitting so the content can draw behind the status and navigation
        // bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        super.onCreate(savedInstanceState)
        val rootView: View = layoutInflater.inflate(R.layout.content_main, null, false)
            ?: throw NullPointerException("rootView")
        setContentView(rootView as ConstraintLayout)

        // Skipped on recreation, such as a rotation, where the nav controller restores its own
        // back stack and would otherwise get the welcome screen pushed a second time.
        if (savedInstanceState == null) {
            lifecycleScope.launch {
                if (viewModel.launchCountFlow.first()) {
                    Navigation.findNavController(this@MainActivity, R.id.nav_host_fragment_content_main)
                        .navigate(R.id.action_recordFragment_to_welcomeFragment)
                }
            }
        }
    }
}
