/*
 * Checks under Robolectric that the main activity keeps showing the welcome screen on each launch
 * until its start button is pressed, and goes straight to the record screen after that. The test
 * relaunches the activity in the same process and reads the nav host's current destination after
 * each step.
 */
package com.taltato.glyph.composer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.navigation.Navigation;
import com.taltato.glyph.composer.R;
import host.HostStandIns;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Returns the current destination id of the main nav host.
     */
    private static int screen(MainActivity activity) {
        return Navigation.findNavController(activity, R.id.nav_host_fragment_content_main).getCurrentDestination().getId();
    }

    @Test
    public void firstLaunchShowsTheWelcomeScreenUntilItsStartButtonIsPressed() throws Exception {
        HostStandIns.install();
        List<Throwable> uncaught = new ArrayList<>();
        // Errors thrown on the test thread are collected rather than lost, so the check at the end
        // can show them.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        HostStandIns.runFor(500);
        // A first launch opens on the welcome screen.
        assertEquals(R.id.welcomeFragment, screen(first.get()));

        // back out of the welcome and record screens; a relaunch in the same process welcomes again
        first.get().getOnBackPressedDispatcher().onBackPressed();
        HostStandIns.runFor(100);
        // Backing out of the welcome screen shows the record screen beneath it.
        assertEquals(R.id.recordFragment, screen(first.get()));
        first.get().getOnBackPressedDispatcher().onBackPressed();
        first.pause().stop().destroy();
        // the stored setting, already read in this process, may arrive before the activity starts
        first = Robolectric.buildActivity(MainActivity.class).create();
        // The activity is only created at this point, so a stored setting that arrives during this
        // wait lands before start.
        HostStandIns.runFor(200);
        first.start().postCreate(null).resume().visible();
        HostStandIns.runFor(500);
        // The collected errors form the failure message, so a failing run shows what was thrown.
        assertTrue(uncaught.toString(), uncaught.isEmpty());
        assertEquals(R.id.welcomeFragment, screen(first.get()));

        // Pressing start leaves the welcome screen for the record screen.
        first.get().findViewById(R.id.btn_start).performClick();
        HostStandIns.runFor(500);
        assertEquals(R.id.recordFragment, screen(first.get()));

        first.pause().stop().destroy();
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        HostStandIns.runFor(500);
        // Once start has been pressed, a fresh launch skips the welcome screen.
        assertEquals(R.id.recordFragment, screen(again.get()));
    }
}
