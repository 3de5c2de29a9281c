package app.foreground;

import androidx.work.impl.model.WorkSpecKt;

import androidx.work.impl.WorkManagerImpl;

import androidx.work.impl.model.WorkSpec;

import androidx.work.impl.Processor;

/**
 * Registers a work spec with the dispatcher if the processor knows it and it is a foreground spec.
 */
public final class ForegroundTrackerRunnable
implements Runnable
{

	public final SystemForegroundDispatcher dispatcher;
    public final String workSpecId;

    public ForegroundTrackerRunnable(SystemForegroundDispatcher dispatcher, String id)
    {
        this.dispatcher = dispatcher;
        workSpecId = id;
    }

	@Override
	public final void run()
	{
		final WorkSpec spec;
		final Processor workProcessor = WorkManagerImpl.getInstance().getProcessor();
		final String workSpecId = this.workSpecId;
		// The spec is read under the processor lock, and that lock is released before mLock is taken.
		// The two locks are never held together.
			// The foreground map is checked first, and the enqueued map only on a miss. If both
			// miss, nothing changes.
		spec = workProcessor.getRunningWorkSpec(workSpecId);
		if (spec != null && spec.hasConstraints())
		{
			// mWorkSpecById, mTrackedWorkSpecs and the call to replace are all updated together under mLock.
			synchronized (this.dispatcher.mLock)
			{
				this.dispatcher.mWorkSpecById.put(WorkSpecKt.generationalId(spec), spec);
				this.dispatcher.mTrackedWorkSpecs.add(spec);

				this.dispatcher.mConstraintsTracker.replace(this.dispatcher.mTrackedWorkSpecs);
			}
		}
	}
}
