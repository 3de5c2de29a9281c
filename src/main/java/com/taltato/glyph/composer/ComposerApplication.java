/*
 * Starts the app process, hands WorkManager a worker factory held in a field, and queues a
 * one-time LoadSoundWorker job on every launch. WorkManager reads getWorkManagerConfiguration when
 * it needs its settings, so workerFactory has to be set before then.
 */
package com.taltato.glyph.composer;

import android.util.Log;

import androidx.work.Configuration;

import app.di.ComposerApplicationBase;

import com.taltato.glyph.composer.worker.LoadSoundWorker;

import java.util.Collections;

import kotlin.jvm.internal.Intrinsics;

import workfactory.InjectingWorkerFactory;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;

import androidx.work.WorkManager;

public final class ComposerApplication extends ComposerApplicationBase implements Configuration.Provider {
    public InjectingWorkerFactory workerFactory;

    @Override
    public final Configuration getWorkManagerConfiguration() {
        Configuration.Builder builder = new Configuration.Builder();
        builder.setMinimumLoggingLevel(Log.VERBOSE);
        InjectingWorkerFactory workerFactory = this.workerFactory;
        // An unset factory fails at once with Kotlin's uninitialized-property error instead of
        // passing null to WorkManager.
        if (workerFactory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("workerFactory");
            throw null;
        }
        builder.setWorkerFactory(workerFactory);
        return new Configuration(builder);
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        WorkManager scheduler = WorkManager.getInstance(this);
        WorkRequest work = new OneTimeWorkRequest.Builder(LoadSoundWorker.class).build();
        // Each launch enqueues a fresh request, and nothing here checks for one already queued.
        scheduler.enqueue(Collections.singletonList(work));
    }
}
