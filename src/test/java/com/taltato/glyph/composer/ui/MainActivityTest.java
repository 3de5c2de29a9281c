package com.taltato.glyph.composer.ui;

import static org.junit.Assert.assertEquals;

import androidx.navigation.Navigation;
import com.taltato.glyph.composer.R;
import host.HostStandIns;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static int screen(MainActivity activity) {
        return Navigation.findNavController(activity, R.id.nav_host_fragment_content_main).getCurrentDestination().getId();
    }

    @Test
    public void firstLaunchShowsTheWelcomeScreenUntilItsStartButtonIsPressed() throws Exception {
        HostStandIns.install();
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        HostStandIns.runFor(500);
        assertEquals(R.id.welcomeFragment, screen(first.get()));

        first.get().findViewById(R.id.btn_start).performClick();
        HostStandIns.runFor(500);
        assertEquals(R.id.recordFragment, screen(first.get()));

        first.pause().stop().destroy();
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        HostStandIns.runFor(500);
        assertEquals(R.id.recordFragment, screen(again.get()));
    }
}
