package com.taltato.glyph.composer;

import androidx.work.Configuration;

import app.di.ComposerApplicationBase;

import com.taltato.glyph.composer.worker.LoadSoundWorker;

import java.util.Collections;

import runtime.Checks;

import workfactory.InjectingWorkerFactory;

import workrequest.OneTimeWork;
import workrequest.QueuedWork;

import workscheduler.WorkScheduler;

/**
 * Supplies WorkManager's configuration itself, so that worker creation goes through the injected
 * InjectingWorkerFactory.
 */
public final class ComposerApplication extends ComposerApplicationBase implements Configuration.Provider {
    public InjectingWorkerFactory workerFactory;

    @Override
    public final Configuration getWorkManagerConfiguration() {
        Configuration.Builder builder = new Configuration.Builder();
        builder.b = 2;
        InjectingWorkerFactory workerFactory = this.workerFactory;
        // workerFactory must be injected before WorkManager first asks for its configuration. If
        // it is still null, this throws.
        if (workerFactory == null) {
            Checks.throwUninitialized("workerFactory");
            throw null;
        }
        builder.a = workerFactory;
        return new Configuration(builder);
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        // Every process start queues another one-time LoadSoundWorker. Nothing here deduplicates
        // requests across launches.
        WorkScheduler scheduler = WorkScheduler.getInstance(this);
        QueuedWork work = new OneTimeWork.Builder(LoadSoundWorker.class).build();
        scheduler.enqueue(Collections.singletonList(work));
    }
}
