package fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.MaterialToolbar
import com.taltato.glyph.composer.R
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * The screens' base: a title bar (toolbar with a title text, hidden when showsTitleBar is false)
 * above the screen's own binding, a back-pressed callback that lives as long as the view, and the
 * fragment component's Hilt view-model factory for `by viewModels()`.
 */
abstract class BaseFragment : Fragment(), GeneratedComponentManagerHolder {

    private var _binding: ViewBinding? = null
    private var _toolbar: MaterialToolbar? = null
    private var _toolbarTitle: TextView? = null

    /** The screen's binding, from createBinding; valid between onCreateView and onDestroyView. */
    open val binding: ViewBinding
        get() = _binding!!

    val toolbar: MaterialToolbar
        get() = _toolbar!!

    /** The title text inside the toolbar, hidden until a screen sets it. */
    val toolbarTitle: TextView
        get() = _toolbarTitle!!

    open val showsTitleBar: Boolean
        get() = true

    /** The toolbar's navigation icon; 0 leaves the toolbar without one. */
    open val navigationIconRes: Int
        get() = playNavIconRes

    /** The navigation icon and its description of a screen that plays a composition. */
    val playNavIconRes: Int
        get() = R.drawable.ic_nav_back

    val playNavTitleRes: Int
        get() = R.string.back_description

    /** Added to the activity's dispatcher for the lifetime of the view when not null. */
    open val onBackPressedCallback: OnBackPressedCallback?
        get() = null

    /** Inflates the screen's own layout; screens that build their whole view themselves skip it. */
    open fun createBinding(): ViewBinding {
        throw UnsupportedOperationException("${javaClass.simpleName} does not create a binding")
    }

    /** Called from onViewCreated, after the toolbar is set up and the back callback added. */
    open fun initView(savedInstanceState: Bundle?) {}

    /** The toolbar's navigation button; by default it acts as the back button. */
    open fun onMenuButtonClick() {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    /** Pops this screen, or finishes the activity when there is nothing to go back to. */
    fun navigateBack() {
        if (!NavHostFragment.findNavController(this).popBackStack()) {
            requireActivity().finish()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.base_fragment, container, false)
        _toolbar = root.findViewById(R.id.toolbar)
        _toolbarTitle = root.findViewById(R.id.toolbar_title)
        val content = createBinding()
        _binding = content
        root.findViewById<FrameLayout>(R.id.base_container).addView(content.root)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar.visibility = if (showsTitleBar) View.VISIBLE else View.GONE
        val iconRes = navigationIconRes
        if (iconRes > 0) {
            toolbar.setNavigationIcon(iconRes)
        } else {
            toolbar.navigationIcon = null
        }
        toolbar.setNavigationOnClickListener { onMenuButtonClick() }
        onBackPressedCallback?.let {
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, it)
        }
        initView(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        _toolbar = null
        _toolbarTitle = null
    }

    private val fragmentComponentManager by lazy { FragmentComponentManager(this) }

    override fun componentManager(): FragmentComponentManager = fragmentComponentManager

    override fun generatedComponent(): Any = fragmentComponentManager.generatedComponent()

    /** Hilt's factory through the fragment component, so `by viewModels()` builds the injected view models. */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
}
