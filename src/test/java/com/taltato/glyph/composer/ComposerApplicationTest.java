package com.taltato.glyph.composer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import com.taltato.glyph.composer.worker.LoadSoundWorker;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start builds the graph, hands WorkManager its own factory and runs the import. */
@RunWith(RobolectricTestRunner.class)
public class ComposerApplicationTest {

    @Test
    public void startQueuesTheSoundImportAndRunsItThroughTheInjectedFactory() throws Exception {
        ComposerApplication app = (ComposerApplication) RuntimeEnvironment.getApplication();
        assertSame(app.workerFactory, WorkManagerImpl.getInstance(app).getConfiguration().getWorkerFactory());

        List<WorkInfo> queued = WorkManager.getInstance(app).getWorkInfosByTag(LoadSoundWorker.class.getName()).get();
        assertEquals(1, queued.size());
        // WorkManager's default factory cannot build LoadSoundWorker (it takes injected arguments),
        // so only the app's factory lets the work succeed.
        WorkInfo info = queued.get(0);
        for (int i = 0; i < 400 && !info.getState().isFinished(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            info = WorkManager.getInstance(app).getWorkInfoById(info.getId()).get();
        }
        assertEquals(WorkInfo.State.SUCCEEDED, info.getState());
    }
}
