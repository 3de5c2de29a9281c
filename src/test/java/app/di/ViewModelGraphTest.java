/*
 * Checks under Robolectric that Hilt's default view-model factories build SharedViewModel for an
 * activity and for a fragment it hosts. Each owner gets its own instance, both instances hold the
 * same settingsDataSource, and asking the activity again returns the instance it already made.
 * HostFragment wires the fragment factory by hand through a FragmentComponentManager. The test
 * ends by driving the activity through pause, stop and destroy.
 */
package app.di;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import com.taltato.glyph.composer.ui.BaseActivity;
import com.taltato.glyph.composer.ui.viewmodels.SharedViewModel;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** View models come from the graph through Hilt's factories, for an activity and its fragments. */
@RunWith(RobolectricTestRunner.class)
public class ViewModelGraphTest {

    public static class HostActivity extends BaseActivity {
    }

    /** What the app's base fragment does for its view-model factory. */
    public static class HostFragment extends Fragment implements GeneratedComponentManagerHolder {
        /**
         * Holds this fragment's Hilt component; the first view model is only requested after
         * commitNow has attached the fragment.
         */
        private final FragmentComponentManager componentManager = new FragmentComponentManager(this);

        @Override
        public GeneratedComponentManager<?> componentManager() {
            return componentManager;
        }

        @Override
        public Object generatedComponent() {
            return componentManager.generatedComponent();
        }

        @Override
        public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
            // Hilt's factory wraps the framework default here, which is how a fragment's view
            // model reaches the graph.
            return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
        }
    }

    @Test
    public void activityAndFragmentViewModelsShareTheApplicationSingletonsUntilTheActivityEnds() {
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        HostActivity activity = controller.get();
        HostFragment fragment = new HostFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();

        SharedViewModel ofActivity = new ViewModelProvider(activity).get(SharedViewModel.class);
        SharedViewModel ofFragment = new ViewModelProvider(fragment).get(SharedViewModel.class);
        // Activity and fragment keep separate view-model stores, so each gets its own
        // SharedViewModel, yet both get the one settingsDataSource.
        assertNotSame(ofActivity, ofFragment);
        assertSame(ofActivity.settingsDataSource, ofFragment.settingsDataSource);
        // A second request on the activity returns the instance its store already keeps.
        assertSame(ofActivity, new ViewModelProvider(activity).get(SharedViewModel.class));
        // Hilt clears the retained component through its own lifecycle type when the activity ends.
        controller.pause().stop().destroy();
    }
}
